package com.garsaro.app.util;

import android.content.SharedPreferences;

/**
 * Changes to one preferences file; nothing is stored until commit.
 */
public class PrefsEditor {
	private final SharedPreferences.Editor editor;

	PrefsEditor(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
	}

	public boolean commit() {
		return editor.commit();
	}
}
