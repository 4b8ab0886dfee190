package com.eldator.topschool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldator.schoolserver.SchoolServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Starts the school server stand-in (stubs/server) once in this JVM and points the app at it
 * through the standard Java proxy settings; the device is online on Wi-Fi. As a rule it also
 * reloads the server's data before each test:
 * {@code @Rule public SchoolServerRule server = new SchoolServerRule();}
 */
public class SchoolServerRule extends ExternalResource {

	@Override
	protected void before() {
		start();
		SchoolServer.reset();
	}

	/** Starts the server if needed, sets the proxy settings to it and gives its port. */
	public static int start() {
		String trustStore = System.getProperty("javax.net.ssl.trustStore");
		if (trustStore == null || !new File(trustStore).isFile()) {
			throw new IllegalStateException("javax.net.ssl.trustStore must name the stand-in's key file (set by pom.xml)");
		}
		int port;
		try {
			port = SchoolServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", host);
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
		setOnline(true);
		return port;
	}

	/**
	 * The host's part: a connected Wi-Fi, or no network at all. Robolectric's networks have no
	 * type name, which the app's network checks read.
	 */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			boolean up = online && type == ConnectivityManager.TYPE_WIFI;
			NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up ? NetworkInfo.State.CONNECTED
					: NetworkInfo.State.DISCONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(cm).setNetworkInfo(type, info);
		}
	}

	/** The server can't be reached: the proxy settings name a loopback port nothing listens on. */
	public static void setUnreachable() throws IOException {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	/** The one-time password the server made last (it also prints "OTP for <mobile>: <otp>"). */
	public static String lastOtp() {
		return SchoolServer.lastOtp();
	}
}
