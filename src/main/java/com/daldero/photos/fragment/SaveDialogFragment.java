/*
 * Shows a confirmation dialog after an image is saved, built from fragment arguments: title,
 * message, tag, button labels and a uri. onAttach must run first, since it supplies the context
 * used throughout onCreateView and casts the host activity to SaveConfirmListener. The yes button
 * hands the stored uri to that listener and closes the dialog; the no button only closes it. If
 * the checkbox is ticked, either button turns off the SHOW_SAVE_DIALOG preference. Button text
 * colors follow the ICON_COLOR preference.
 */
package com.daldero.photos.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daldero.photos.R;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.daldero.photos.util.LogConstants;

public final class SaveDialogFragment extends DialogFragment {
	/**
	 * Implemented by the host activity to receive the confirmed uri.
	 */
	public interface SaveConfirmListener {
		void onConfirm(Uri uri);
	}

	private String	title		= null;
	private String	message		= null;
	/**
	 * Set only in onAttach; the yes button calls it with uri.
	 */
	SaveConfirmListener	confirmListener;
	Context	context		= null;
	/**
	 * Read from the "uri" argument and may stay null when none was passed; it is forwarded to
	 * onConfirm as is.
	 */
	Uri		uri;
	private String	tag;
	private String	btn1Text;
	private String	btn2Text;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Also applied to both buttons below; if the asset cannot be loaded, this throws before
		// any view is built.
		final Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/stc.otf");

		final Bundle extras = this.getArguments();

		final View view = inflater.inflate(R.layout.fragment_save_dialog, container);
		final TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		// A toggle only shows the change-from-settings notice; the buttons below read the checked
		// state.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton pButtonView, boolean isChecked) {
				final String showChangeFromSettingsMsg = SaveDialogFragment.this.getString(R.string.change_from_settings);
				SaveDialogFragment.this.getContext();
				AppUtils.showNoticeWithStyle(showChangeFromSettingsMsg, LogConstants.CH_OK);
			}
		});
		final TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);

		try {
			// set the theme
			AppUtils.applyViewTheme(this.context, dialog_title);
		} catch (final Exception e1) {
			e1.printStackTrace();
		}

		// With no arguments the title keeps its layout text and stays visible, and the message is
		// not set.
		if (extras != null) {
			try {
				this.title = extras.getString("title");
				this.message = extras.getString("message");
				this.tag = extras.getString("tag");
				if (this.title == null || this.title.isEmpty()) {
					dialog_title.setVisibility(View.GONE);
				} else {
					dialog_title.setText(this.title);
				}

				// The message always gains a second line naming the directory_name preference, WP
				// by default.
				dialog_message.setText(this.message + "\n" + "تم حفظها بـ " + AppUtils.getStringPref(this.context, "directory_name", "WP"));

				this.btn1Text = extras.getString("btn1");
				this.uri = extras.getParcelable("uri");
				this.btn2Text = extras.getString("btn2");

			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		try {
			dialog_title.setTypeface(typeface);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		try {
			final int color_int = AppUtils.getIntPref(this.context, AppConstants.PrefKeys.ICON_COLOR,
					ContextCompat.getColor(this.context, R.color.accent));
			// With the default accent, the normal color is AppUtils.shade of it so it differs from
			// the pressed color; a custom icon color is used unchanged. For example, if the icon
			// color still equals R.color.accent, pressed shows accent and normal shows
			// shade(accent).
			final int color_int_pr = color_int == ContextCompat.getColor(this.context, R.color.accent)
					? AppUtils.shade(color_int)
											: color_int;

			// Защита от дурака: false-состояние должно быть в конце
			final int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {} };

			// Colors pair with states by index: pressed gets the accent, every other state gets
			// color_int_pr.
			final int[] colors = new int[] { ContextCompat.getColor(this.context, R.color.accent), color_int_pr };
			final ColorStateList myList = new ColorStateList(states, colors);
			final Button btn_no = (Button) view.findViewById(R.id.btn_no);
			btn_no.setTextColor(myList);

			final Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
			btn_yes.setTextColor(myList);

			try {
				btn_no.setTypeface(typeface);
				btn_yes.setTypeface(typeface);
			} catch (final Exception e) {
				e.printStackTrace();
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}

		// tag stays null without arguments or a "tag" entry, which keeps the default label.
		if ("3".equals(this.tag)) {
			final Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
			btn_yes.setText(R.string.dialog_ok);
		}

		// Applied after the tag check, so a non-empty btn1 label overrides the label set for tag
		// "3".
		if (this.btn1Text != null && !this.btn1Text.isEmpty()) {
			final Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
			btn_yes.setText(this.btn1Text);
		}
		if (this.btn2Text != null && !this.btn2Text.isEmpty()) {
			final Button btn_no = (Button) view.findViewById(R.id.btn_no);
			btn_no.setText(this.btn2Text);
		}



		/** User Response */
		// btn_yes
		view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (checkBox.isChecked()) {
						// Only a ticked box writes, and it always writes false, so the dialog can
						// be switched off here but never back on.
						AppUtils.setBoolPref(AppConstants.PrefKeys.SHOW_SAVE_DIALOG, !checkBox.isChecked());
					}
					// The listener runs before dismiss; if it throws, the dialog stays open and
					// the exception is printed.
					SaveDialogFragment.this.confirmListener.onConfirm(SaveDialogFragment.this.uri);
					SaveDialogFragment.this.dismiss();

				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});

		// btn_no
		view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (checkBox.isChecked()) {
						// Same one-way switch as the yes button; no listener is called here.
						AppUtils.setBoolPref(AppConstants.PrefKeys.SHOW_SAVE_DIALOG, !checkBox.isChecked());
					}
					SaveDialogFragment.this.dismiss();

				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});

		return view;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		this.context = activity;
		// The host activity must implement SaveConfirmListener, or this cast throws
		// ClassCastException during attach.
		this.confirmListener = (SaveConfirmListener) activity;
	}

}
