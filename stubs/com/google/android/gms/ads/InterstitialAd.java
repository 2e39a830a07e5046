// Stand-in for AdMob's InterstitialAd: no ad service here, so each load reports "no fill" (3) to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    public final State a = new State();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    // Set by a load that succeeds, which none does here.
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        a.loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                a.loading = false;
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Show: never reached with an ad loaded, as no load succeeds.
    public void show() {
    }

    public static final class State {
        volatile boolean loading;

        public boolean a() {
            return loading;
        }
    }
}
