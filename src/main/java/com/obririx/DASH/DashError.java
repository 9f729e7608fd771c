package com.obririx.DASH;

/**
 * The engine's error log: errors are printed as they are appended.
 */
public class DashError {

	/**
	 * Nothing is kept; each error only goes to standard output.
	 */
	public static void appendError(String error) {
		System.out.println(error);
	}
}
