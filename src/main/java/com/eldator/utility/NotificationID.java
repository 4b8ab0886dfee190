package com.eldator.utility;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out a new id on every call, for notifications and the request codes of their
 * PendingIntents. Ids start from the clock so that a restarted app does not reuse the ids of
 * alarms it set before.
 */
public class NotificationID {

	private static final AtomicInteger nextId = new AtomicInteger((int) (System.currentTimeMillis() / 1000L % 1000000000L));

	public int getID() {
		return nextId.incrementAndGet();
	}
}
