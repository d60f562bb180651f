package com.selledor.ecodrive.util;

import android.content.Context;

import com.selledor.ecodrive.constants.RuntimePreference;
import com.torlelor.common.util.SecurePreferencesHelper;

/**
 * Runtime preferences of the module.
 */
public class RuntimePreferenceUtils {

	/**
	 * Forgets the "remember me" choice of the login, so the next start asks for credentials.
	 */
	public static void clearRememberMe(Context context) {
		SecurePreferencesHelper.getInstance().getSecurePrefs().edit()
				.remove(RuntimePreference.ECO_DRIVE_REMEMBER_ME_CHECK).apply();
	}
}
