// Stand-in for Firebase Instance ID's Metadata: the default sender id is the app's gcm_defaultSenderId string, or null without one.
package com.google.firebase.iid;

import android.content.Context;

public final class Metadata {
    public static String getDefaultSenderId(Context context) {
        int id = context.getResources().getIdentifier("gcm_defaultSenderId", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
