package com.zenlafen.utilities;

public class InputValidator {
	
	/**
	 * True for a whole number of digits, such as a numeric page id; false for names.
	 */
	public static boolean isNumeric(String str) {
		// matches() needs the whole string to be digits; a sign, a space or a decimal point gives
		// false.
		return str.matches("\\d+");
	}
}
