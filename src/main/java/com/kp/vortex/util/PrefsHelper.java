/*
 * Keeps one process-wide SharedPreferences reference that both methods replace.
 */
package com.kp.vortex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	static SharedPreferences prefs;
	public static SharedPreferences openPrefs(Context context, String name){
		if (prefs == null) {
			prefs = context.getSharedPreferences(name, 0);
		} else {
			// Clears the previously held file, not necessarily the new one, before switching;
			// commit writes synchronously.
			prefs.edit().clear().commit();
			prefs = context.getSharedPreferences(name, 0);
		}
		return prefs;
	}
	
	public static SharedPreferences switchPrefs(Context context, String name){
		prefs = context.getSharedPreferences(name, 0);
		return prefs;
	}

}
