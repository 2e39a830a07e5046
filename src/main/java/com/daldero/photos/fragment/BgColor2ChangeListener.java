/*
 * Saves the second background color picked on the settings screen, after sending a
 * SETTINGS/CHANGE_COLOR event that carries the previously stored color.
 */
package com.daldero.photos.fragment;

import android.graphics.Color;
import android.preference.Preference;

import com.daldero.photos.util.AppUtils;

final class BgColor2ChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;

	BgColor2ChangeListener(SettingsFragment settingsFragment) {
		super();
		this.fragment = settingsFragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			// Read before the save below, so the event reports the old color, or #f9f9e1 if none
			// was stored; any exception, including a non-integer newValue, is only printed.
			final int stringPref2 = AppUtils.getIntPref(this.fragment.getActivity(), "bg_color2",
					Color.parseColor("#f9f9e1"));
			AppUtils.sendEvent("SETTINGS", "CHANGE_COLOR", "BG_COLOR2", String.valueOf(stringPref2));

			/**
			 * Save and verall the preferences for next open
			 */
			AppUtils.setIntPref("bg_color2", (int) newValue);

		} catch (final Exception e) {
			e.printStackTrace();
		}

		// True even when saving failed, so the preference still accepts the new value.
		return true;
	}
}
