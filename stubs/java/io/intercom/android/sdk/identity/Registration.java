/*
 * Stand-in for the Intercom SDK's Registration (io.intercom.android.sdk.identity): the identity of
 * a registered user.
 */
package io.intercom.android.sdk.identity;

public class Registration {

	public Registration withUserId(String userId) {
		return this;
	}
}
