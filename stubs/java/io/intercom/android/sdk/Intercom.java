/*
 * Stand-in for the Intercom messenger SDK (io.intercom.android.sdk.Intercom), which no reachable
 * registry serves at the version the app calls. It keeps the registered user and the attributes
 * in memory and reaches no server.
 */
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

public class Intercom {

	private static Intercom client;
	private String userId;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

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
		userId = registration.getUserId();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void updateUser(Map attributes) {
		this.attributes.putAll(attributes);
	}

	public void reset() {
		userId = null;
		attributes.clear();
	}
}
