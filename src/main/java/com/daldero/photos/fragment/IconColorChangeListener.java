/*
 * Saves the icon color picked on the settings screen under AppConstants.PrefKeys.ICON_COLOR, after
 * sending a SETTINGS event with the previously stored color; SaveDialogFragment reads this key to
 * tint its buttons.
 */
package com.daldero.photos.fragment;

import android.graphics.Color;
import android.preference.Preference;

import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;

final class IconColorChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;

	IconColorChangeListener(SettingsFragment settingsFragment) {
		super();
		this.fragment = settingsFragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		try {

			// Read before the save so the event carries the old color, #2196f3 if none was stored;
			// failures, such as a non-integer newValue, are printed and the change is still
			// accepted.
			final int stringPref = AppUtils.getIntPref(this.fragment.getActivity(), AppConstants.PrefKeys.ICON_COLOR,
					Color.parseColor("#2196f3"));
			AppUtils.sendEvent("SETTINGS", "CHANGE_COLOR", "ICON_COLOR", String.valueOf(stringPref));

			/**
			 * Save and verall the preferences for next open
			 */
			AppUtils.setIntPref(AppConstants.PrefKeys.ICON_COLOR, (int) newValue);

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return true;
	}
}
