/*
 * Saves the primary background color picked on the settings screen and sends a SETTINGS event for
 * it, like the second-color listener but without exception handling.
 */
package com.daldero.photos.fragment;

import android.graphics.Color;
import android.preference.Preference;

import com.daldero.photos.util.AppUtils;

final class BgColorChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;

	BgColorChangeListener(SettingsFragment settingsFragment) {
		super();
		this.fragment = settingsFragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Captured before the new value is written, so the event sent after saving still carries
		// the previous color (#2196f3 when unset).
		final int stringPref = AppUtils.getIntPref(this.fragment.getActivity(), "bg_color", Color.parseColor("#2196f3"));

		/**
		 * Save and verall the preferences for next open
		 */
		AppUtils.setIntPref("bg_color", (int) newValue);

		AppUtils.sendEvent("SETTINGS", "CHANGE_COLOR", "BG_COLOR", String.valueOf(stringPref));

		return true;
	}
}
