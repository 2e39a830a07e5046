/*
 * Handles the send button of the help page feedback dialog: on click it reads the EditText's
 * current text and passes it, with the activity, to AppUtils.sendFeedback.
 */
package com.daldero.photos.help;

import android.content.DialogInterface;
import android.widget.EditText;

import com.daldero.photos.util.AppUtils;

 final class FeedbackSendListener implements DialogInterface.OnClickListener {
    final HelpPageActivity activity;
    final EditText text;

    FeedbackSendListener(HelpPageActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String msg = this.text.getText().toString();
        // Empty text sends nothing. Text made only of spaces is not empty, so it is still sent.
        if (!msg.isEmpty()) {
            AppUtils.sendFeedback(this.activity, msg);
        }
    }
}
