package com.garsaro.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads one named preferences file.
 */
public class PrefsHelper {
	private final SharedPreferences prefs;

	private PrefsHelper(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static PrefsHelper getPreferences(Context context, String name, int mode) {
		return new PrefsHelper(context.getSharedPreferences(name, mode));
	}

	public boolean contains(String key) {
		return prefs.contains(key);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public PrefsEditor edit() {
		return new PrefsEditor(prefs.edit());
	}
}
