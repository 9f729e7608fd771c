package com.openfeint.api;

import android.content.Context;

/**
 * Stand-in for OpenFeint (the OpenFeint service cannot be reached here): it is always offline.
 */
public class OpenFeint {

	public static void initializeWithoutLoggingIn(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
	}

	/**
	 * Fixed false, unlike the real network check.
	 */
	public static boolean isNetworkConnected() {
		return false;
	}
}
