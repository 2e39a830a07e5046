// Stand-in for Facebook Audience Network's error logger (shrunk): writes the record to the log.
package com.facebook.ads.internal.k;

import android.util.Log;

public final class b {
    public static void a(a_2 record) {
        Log.e("FBAudienceNetwork", record.message, record.error);
    }
}
