/*
 * Stores string settings by key in one app-private SharedPreferences file, which it reaches
 * through the application context.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app, kept in one SharedPreferences file.
 */
public class BasicCache {
	private SharedPreferences preferences;

	private BasicCache(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("basic_cache", Context.MODE_PRIVATE);
	}

	public static BasicCache getInstance(Context context) {
		// Each call builds a new wrapper, and all of them share the same file.
		return new BasicCache(context);
	}

	public String ReadSharedPreferences(String strKey) {
		// Gives null for a key that was never written.
		return preferences.getString(strKey, null);
	}

	public void WriteSharedPreferences(String strKey, String strValue) {
		preferences.edit().putString(strKey, strValue).commit();
	}
}
