// Stand-in for Tag Manager's container loader factory: a pending holder for one container id.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Looper;

import java.util.Locale;

public final class fo {
    /**
     * The default container is the raw resource named after the id ("GTM-XXXXXXX" -> R.raw.gtm_xxxxxxx); 0 when the app ships none.
     */
    public fp a(Context context, com.google.android.gms.f.d tagManager, String containerId, Object last) {
        fp pending = new fp();
        pending.e = context;
        pending.f = tagManager;
        pending.g = containerId;
        pending.a = last;
        pending.b = Looper.getMainLooper();
        pending.d = context.getResources().getIdentifier(containerId.toLowerCase(Locale.US).replace('-', '_'), "raw",
                context.getPackageName());
        pending.h_4 = new dz(context);
        pending.j = new fn();
        return pending;
    }
}
