// Stand-in for Tag Manager's install-referrer lookup: the referrer kept in the "gtm_install_referrer" preferences.
package com.google.android.gms.f;

import android.content.Context;
import android.net.Uri;

final class bf {
    /**
     * The whole referrer for a null component, else that query parameter of it; null when there is none.
     */
    static String a(Context context, String component) {
        String referrer = context.getSharedPreferences("gtm_install_referrer", Context.MODE_PRIVATE).getString("referrer", "");
        if (referrer.isEmpty()) {
            return null;
        }
        return component == null ? referrer : Uri.parse("http://hostname/?" + referrer).getQueryParameter(component);
    }
}
