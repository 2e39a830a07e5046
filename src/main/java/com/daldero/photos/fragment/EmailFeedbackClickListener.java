/*
 * Positive-button handler for the feedback dialog: it takes the typed message, appends device
 * details and opens a chooser for an email app addressed to a configurable recipient, with a toast
 * if no app can handle it.
 */
package com.daldero.photos.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.daldero.photos.util.AppUtils;

final class EmailFeedbackClickListener implements DialogInterface.OnClickListener {
	final SettingsFragment fragment;
	final EditText	edt_msg_text;

	EmailFeedbackClickListener(SettingsFragment fragment, EditText edt_msg_text) {
		super();
		this.fragment = fragment;
		this.edt_msg_text = edt_msg_text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		final String msg_text = this.edt_msg_text.getText().toString();
		// An empty message sends nothing; the dialog still closes, since AlertDialog buttons
		// dismiss it after this callback.
		if (!msg_text.isEmpty()) {
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			// Body is the message, a dashed separator, then the text from
			// AppUtils.buildDeviceInfo.
			final String aEmailList = "\n" + msg_text + "\n\n--------------------\n"+ AppUtils.buildDeviceInfo(fragment.getActivity());
			emailIntent.setType("message/rfc822");
			// Recipient comes from the upload_email preference, falling back to the built-in
			// feedback address.
			final String stringPref = AppUtils.getStringPref(this.fragment.getActivity(), "upload_email",
					"feedback@photos.example");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { stringPref });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "راسلنا");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, aEmailList);

			try {
				this.fragment.startActivity(Intent.createChooser(emailIntent, "إرسال بواسطة..."));
			} catch (final ActivityNotFoundException ex) {
				Toast.makeText(this.fragment.getActivity(), "لا يوجد برنامج ايميلات", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
