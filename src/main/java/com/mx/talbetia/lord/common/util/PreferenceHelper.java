/*
 * Hands out the app's private "setting" preferences through one shared helper, reached via
 * MyApplication.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mx.talbetia.lord.common.exception.MyApplication;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class PreferenceHelper {
	private static final PreferenceHelper myPreference = new PreferenceHelper();

	public static PreferenceHelper getMyPreference() {
		return myPreference;
	}

	public SharedPreferences getSetting() {
		return MyApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getEditor() {
		// Each call returns a new Editor, so changes need commit or apply on that same Editor.
		return getSetting().edit();
	}
}
