package com.openfeint.api;

/**
 * Stand-in for OpenFeint's settings (the OpenFeint service cannot be reached here).
 */
public class OpenFeintSettings {

	public OpenFeintSettings(String name, String key, String secret, String id) {
	}
}
