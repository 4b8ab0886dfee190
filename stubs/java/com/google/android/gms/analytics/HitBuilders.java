/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics): the event
 * builder makes the parameter map of one event hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> params = new HashMap<String, String>();

		public EventBuilder setCategory(String category) {
			params.put("ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			params.put("ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			params.put("el", label);
			return this;
		}

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>(params);
			hit.put("t", "event");
			return hit;
		}
	}
}
