/*
 * Stand-in for the Intercom messenger SDK (io.intercom.android.sdk.Intercom), which no reachable
 * registry serves at the version the app calls. It takes the user and the attributes and reaches
 * no server.
 */
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.Map;

public class Intercom {

	private static Intercom client;

	public static void initialize(Application application, String apiKey, String appId) {
		client();
	}

	public static synchronized Intercom client() {
		if (client == null) {
			client = new Intercom();
		}
		return client;
	}

	public void registerIdentifiedUser(Registration registration) {
	}

	@SuppressWarnings("rawtypes")
	public void updateUser(Map attributes) {
	}

	public void reset() {
	}
}
