package com.openfeint.api.ui;

/**
 * Stand-in for OpenFeint's dashboard (the OpenFeint service cannot be reached here): it opens nothing.
 */
public class Dashboard {

	public static void open() {
	}
}
