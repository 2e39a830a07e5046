// Stand-in for Firebase's sender-id lookup (shrunk): the app's gcm_defaultSenderId string, or null without one.
package com.google.firebase.iid;

import android.content.Context;

public final class o {
    public static String a(Context context) {
        int id = context.getResources().getIdentifier("gcm_defaultSenderId", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
