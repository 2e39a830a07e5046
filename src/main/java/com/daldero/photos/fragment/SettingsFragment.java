/*
 * Builds the app's preference screen from R.xml.pref_notification and wires each entry to AppUtils
 * storage. onCreate finds each preference by key, seeds its shown value from AppUtils and attaches
 * a listener that writes changes back; the color entries use the dedicated listener classes. A
 * static summaryListener keeps the ringtone summary readable. updateCacheSummary shows the image
 * loader's disk-cache size and opens a confirmation dialog whose OK handler clears the cache and
 * calls it again, so the summary stays current. A feedback dialog hands its text to
 * EmailFeedbackClickListener.
 */
package com.daldero.photos.fragment;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.daldero.photos.R;
import com.daldero.photos.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

/**
 * Preference screen of the app's settings.
 */
public final class SettingsFragment extends PreferenceFragment {

	/**
	 * Static and stateless, so one instance serves any preference; it only sets the summary and
	 * returns true, leaving storage to the caller.
	 */
	private static Preference.OnPreferenceChangeListener summaryListener = new Preference.OnPreferenceChangeListener() {

        @Override
		public final boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // This is -1 when the value is not among the entry values, which clears the
                // summary.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

            } else if (preference instanceof RingtonePreference) {
                // For ringtone preferences, look up the correct display value
                // using RingtoneManager.
                if (TextUtils.isEmpty(stringValue)) {
                    // Empty values correspond to 'silent' (no ringtone).
                    preference.setSummary(R.string.pref_ringtone_silent);

                } else {
                    // Parses the stored value as a ringtone uri; a lookup that returns null clears
                    // the summary.
                    Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));

                    if (ringtone == null) {
                        // Clear the summary if there was a lookup error.
                        preference.setSummary(null);
                    } else {
                        // Set the summary to reflect the new ringtone display
                        // name.
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

	/**
	 * Sums the byte lengths of the entries directly inside the disk-cache directory; listFiles
	 * does not descend into subdirectories.
	 */
	final void updateCacheSummary() {
		// Show the disk cache size and offer to clear it
		try {
			final Preference deleteCache = this.findPreference("delete_cache");
			double cacheSize = 0;
			final ImageLoader imageLoader = ImageLoader.getInstance();
			// listFiles returns null when the directory is missing or unreadable; the loop then
			// throws, the outer catch prints it, and the summary and click handler are left as
			// they were.
			final File[] fileOnCache = imageLoader.getDiskCache().getDirectory().listFiles();
			for (final File element : fileOnCache) {
				cacheSize += element.length();
			}

			String unit = "بايت";
			// Bytes are shown only for an empty cache; any positive size becomes megabytes. For
			// example, 1,572,864 bytes gives 1.5 shown with the MB unit, 1,000 bytes shows as 0.0
			// MB, and 0 shows as 0.0 with the byte unit.
			if (cacheSize > 0) {
				cacheSize = cacheSize / 1024 / 1024;
				unit = "ميغا بايت";
			}

			// One to two decimals: 2 prints as 2.0 and 1.234 as 1.23.
			final DecimalFormat df = new DecimalFormat("0.0#");

			deleteCache.setSummary("حجم الكاش " + df.format(cacheSize) + " " + unit);

			// Reattached on every refresh; returning false reports the click as not handled, even
			// though the dialog is already shown.
			deleteCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public final boolean onPreferenceClick(Preference preference) {
					final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(
							SettingsFragment.this.getActivity());
					dlgBuilder.setMessage("هل تريد حذف بيانات الذاكرة المؤقتة ؟\nينصح بحذفها مرة كل أسبوع").setTitle("حذف البيانات").setPositiveButton("موافق",new DeleteCacheConfirmListener(SettingsFragment.this))
					.setNegativeButton("لا",new DialogDismissClickListener(SettingsFragment.this));
					final AlertDialog alertDialog = dlgBuilder.create();
					alertDialog.show();

					return false;
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the AppUtils-stored value (default "0") and mirrors each change into AppUtils;
	 * returning true lets the ListPreference persist it too. A missing key or a non-list
	 * preference is only printed.
	 */
	private void setupListPref(final String key) {
		try {
			final ListPreference listPref = (ListPreference) this.findPreference(key);
			listPref.setValue(AppUtils.getStringPref(listPref.getKey(), "0"));
			listPref.setOnPreferenceChangeListener((preference, newValue) -> {
				/**
				 * Save and verall the preferences for next open
				 */
				AppUtils.setStringPref(preference.getKey(), (String) newValue);
				return true;
			});

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern for check boxes, with b as the default when nothing is stored.
	 */
	private void setupCheckBoxPref(final String key, final boolean b) {
		try {
			final CheckBoxPreference notifyImageSave = (CheckBoxPreference) this.findPreference(key);
			notifyImageSave.setChecked(AppUtils.getBoolPref(notifyImageSave.getKey(), b));
			notifyImageSave.setOnPreferenceChangeListener((preference, newValue) -> {
				/**
				 * Save and verall the preferences for next open
				 */
				AppUtils.setBoolPref(preference.getKey(), (boolean) newValue);
				return true;
			});
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: every findPreference below looks up keys defined in this resource.
        addPreferencesFromResource(R.xml.pref_notification);

        ColorPickerPreference bg_color = null;
        ColorPickerPreference bg_color2 = null;
        ColorPickerPreference icon_color = null;
        /**
         * ############################ Apply the colors
         */
       
        try {
            // Each color lookup has its own try, so a missing or mistyped entry does not stop the
            // others.
            bg_color = (ColorPickerPreference) this.findPreference("bg_color");
            bg_color.setOnPreferenceChangeListener(new BgColorChangeListener(this));
        } catch (final Exception e3) {
            e3.printStackTrace();
        }

        try {
            bg_color2 = (ColorPickerPreference) this.findPreference("bg_color2");
            bg_color2.setOnPreferenceChangeListener(new BgColor2ChangeListener(this));
        } catch (final Exception e2) {
            e2.printStackTrace();
        }

        try {
            icon_color = (ColorPickerPreference) this.findPreference("icon_color");

            icon_color.setOnPreferenceChangeListener(new IconColorChangeListener(this));
        } catch (final Exception e1) {
            e1.printStackTrace();
        }

        /**
         * Bind the summary of the ringtone preference to its value.
         */
        Preference notification_new_message_ringtone = null;
        try {
            notification_new_message_ringtone = this.findPreference("notifications_new_message_ringtone");
            notification_new_message_ringtone.setOnPreferenceChangeListener(summaryListener);

            // Called once by hand to fill the summary from the value already in the default shared
            // preferences, since the listener fires only on later changes.
            summaryListener.onPreferenceChange(notification_new_message_ringtone,
                    PreferenceManager.getDefaultSharedPreferences(notification_new_message_ringtone.getContext())
                            .getString(notification_new_message_ringtone.getKey(), ""));

        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Not guarded like the entries above, so directory_name must exist as an
        // EditTextPreference or onCreate fails here.
        final EditTextPreference dirname = (EditTextPreference) this.findPreference("directory_name");
        dirname.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
			public final boolean onPreferenceChange(Preference preference, Object newValue) {
                /**
                 * Save and verall the preferences for next open
                 */
                AppUtils.setStringPref("directory_name", (String) newValue);
                return true;
            }
        });

        // Text comes from AppUtils and defaults to WP, the same default SaveDialogFragment uses in
        // its message.
        dirname.setText(AppUtils.getStringPref(dirname.getKey(), "WP"));

		// show_columns
		this.setupListPref("show_columns");
		// Both column keys share one setup and default to "0".
		this.setupListPref("show_columns2");

        // notify_image_save
		this.setupCheckBoxPref("notify_image_save", true);
		// notifications_new_message
		this.setupCheckBoxPref("notifications_new_message_vibrate", false);
		this.setupCheckBoxPref("notifications_new_message", true);
		this.setupCheckBoxPref("notify_image_save_not", true);

		final RingtonePreference notifications_new_message_ringtone = (RingtonePreference) this
				.findPreference("notifications_new_message_ringtone");
		notifications_new_message_ringtone.setDefaultValue(
				AppUtils.getStringPref(notifications_new_message_ringtone.getKey(), "DEFAULT_SOUND"));
		// Replaces summaryListener set earlier on the same preference, so it hands each change on
		// to it to keep the summary current.
		notifications_new_message_ringtone.setOnPreferenceChangeListener((preference, newValue) -> {
			/**
			 * Save and verall the preferences for next open
			 */
			summaryListener.onPreferenceChange(preference, newValue);
			AppUtils.setStringPref(preference.getKey(), (String) newValue);
			return true;
		});

		final Preference app_ver = this.findPreference("app_ver");
		try {
			app_ver.setSummary("1.0.0.6");
		} catch (final Exception e) {
			e.printStackTrace();
		}

		final Preference batch_ver = this.findPreference("batch_ver");
		try {
			// Shows the stored "dbv" integer, falling back to the R.integer.dbv resource.
			batch_ver.setSummary(Integer.toString(AppUtils.getIntPref(this.getActivity(), "dbv",
					this.getResources().getInteger(R.integer.dbv))));
		} catch (final Exception e) {
			e.printStackTrace();
		}

		final Preference share_app = this.findPreference("share_app");
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				"أحصل على اروع الصور المتجددة يوميا. وشاركها مع أحبائك \n " + "https://play.google.com/store/apps/details?id=com.daldero.photos");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Attached to share_app, so a click on it starts this plain-text send intent.
		share_app.setIntent(shareIntent);

		try {
			final Preference contact_us = this.findPreference("contact_us");
			// Ask for a message, then send it by email
			contact_us.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public final boolean onPreferenceClick(Preference preference) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							SettingsFragment.this.getActivity());
					builder.setTitle("راسلنا");
					builder.setIcon(R.drawable.ic_action_mail);
					final EditText edt_msg_text = new EditText(SettingsFragment.this.getActivity());
					edt_msg_text.setHint("أكتب هنا");
					// The two flags use different bits, so adding them equals OR-ing them: the
					// text class with multi-line input.
					edt_msg_text.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					builder.setView(edt_msg_text);
					builder.setPositiveButton("إرسال", new EmailFeedbackClickListener(SettingsFragment.this, edt_msg_text));
					builder.setNegativeButton("إلغاء", new DialogCancelClickListener(SettingsFragment.this));
					builder.show();
					// Reported as not handled; the dialog has already been shown.
					return false;
				}

			});

		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Called last, after every other entry is set up, to fill the cache summary and attach its
		// clear-cache dialog.
		this.updateCacheSummary();
	}
}
