/*
 * Generates random strings of a fixed length, drawing each character from
 * SettingsActivity.BASE36_DIGITS.
 */
package com.garsaro.app;

import java.util.Random;

class RandomString {
	final SettingsActivity activity;
	
	public RandomString(SettingsActivity act, int length) {
		activity = act;
		random = new Random();
		if (length < 1) throw new IllegalArgumentException("length < 1: " + length);
		chars = new char[length];
	}

	/**
	 * Reuses one char array, so each call overwrites it; the returned String is a separate copy.
	 */
	public String nextString() {
		for (int idx = 0; idx < chars.length; ++idx)
			chars[idx] = SettingsActivity.BASE36_DIGITS[random.nextInt(SettingsActivity.BASE36_DIGITS.length)];
		return new String(chars);
	}

	private final Random random;
	private final char[] chars;
}
