/*
 * Wraps one private SharedPreferences file: getters return "" or 0 for a missing key, and every
 * put goes through apply(), which updates the in-memory values at once and writes to disk in the
 * background. A key must be read with the same type it was saved with, or SharedPreferences throws
 * ClassCastException.
 */
package com.tasogo.comm;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's saved settings (save_user, save_pass, save_ID, save_uuid, isFirst, ...). */
public class PrefsStore {

	private static final String FILE_NAME = "smarttobacco";

	private final SharedPreferences preferences;

	public PrefsStore(Context context) {
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** The saved text, or "" when none is saved. */
	public String getString(String key) {
		return preferences.getString(key, "");
	}

	/** The saved number, or 0 when none is saved. */
	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	/**
	 * Same as putString; kept so callers can use one overloaded name for text and numbers.
	 */
	public void put(String key, String value) {
		putString(key, value);
	}

	public void put(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
