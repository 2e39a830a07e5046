/*
 * A dialog button handler that cancels the dialog it belongs to, whichever button value it
 * receives.
 */
package com.daldero.photos.help;

import android.content.DialogInterface;

 final class CancelListener implements DialogInterface.OnClickListener {
    final HelpPageActivity activity;

    CancelListener(HelpPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
