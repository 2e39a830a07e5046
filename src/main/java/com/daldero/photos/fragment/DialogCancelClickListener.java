/*
 * Negative-button handler for the feedback dialog; cancelling runs the dialog's cancel listener,
 * if one is set, before the dialog is dismissed.
 */
package com.daldero.photos.fragment;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener {
	final SettingsFragment fragment;

	DialogCancelClickListener(SettingsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
