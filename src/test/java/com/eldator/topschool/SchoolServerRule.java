package com.eldator.topschool;

import com.eldator.schoolserver.SchoolServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

/**
 * Starts the school server stand-in (stubs/server) once in this JVM and points the app at it
 * through the standard Java proxy settings. As a rule it also reloads the server's data before
 * each test: {@code @Rule public SchoolServerRule server = new SchoolServerRule();}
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
		return port;
	}

	/** The one-time password the server made last (it also prints "OTP for <mobile>: <otp>"). */
	public static String lastOtp() {
		return SchoolServer.lastOtp();
	}
}
