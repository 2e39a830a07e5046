// Stand-in for Facebook Audience Network's AdView: no ad service here, so each load reports "No fill" to the listener.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public com.facebook.ads.internal.a_2 a;
    public Object b_3;
    public View c;
    public DebugOverlay d_3;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // placementId and adSize are ignored here; the Audience Network view requests that
        // placement at that size.
        a = new com.facebook.ads.internal.a_2(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        a.c_3.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new AdError("No fill"));
                }
            }
        });
    }

    public abstract static class DebugOverlay extends Drawable {
        public abstract void a();
    }
}
