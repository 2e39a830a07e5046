/*
 * Negative-button handler for the clear-cache dialog that only dismisses it, printing any
 * exception instead of letting it propagate.
 */
package com.daldero.photos.fragment;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
	final SettingsFragment fragment;

	DialogDismissClickListener(SettingsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		try{
			dialog.dismiss();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
