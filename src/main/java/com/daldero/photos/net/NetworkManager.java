/*
 * Reacts to broadcasts by deciding whether to refresh remote content, loading a tag container
 * whose result starts the update. onReceive logs the network type, then stops in any of four
 * cases: no categories are stored, the intent has no extras, the active network is not connected,
 * or less than one day has passed since the last update. Otherwise it builds a pending container
 * load through the tagmanager classes. It registers a callback that stores the container in
 * ContainerStore and attaches a ContainerCallback, which runs the UpdateChecker. Exceptions are
 * printed, not thrown.
 */
package com.daldero.photos.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.daldero.photos.database.LinkDao;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.util.AppUtils;
import com.daldero.photos.util.ContainerStore;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.fm;
import com.google.android.gms.tagmanager.fp;
import com.google.android.gms.tagmanager.i;
import com.google.android.gms.internal.g.ea;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NetworkManager extends BroadcastReceiver {

    // Local Vars
    Context context = null;
    UpdateChecker updater = new UpdateChecker();

    // Handler and Runnables
    Handler handler = new Handler();
    Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updater.start(context);
        }
    };

    @Override
    public void onReceive(Context ct, Intent intent) {

        // Saves the receiver's context and also overwrites AppUtils.appContext, which
        // ContainerCallback later reads to start the UpdateChecker.
        context = ct;
        AppUtils.appContext = ct;

        try {
            // The mobile and Wi-Fi flags are only logged; neither decides whether an update runs.
            Boolean isMobile = false;
            NetworkInfo info = NetworkUtil.currentNetworkInfo(context);
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        isMobile = true;
                    }
                }
            }

            AppUtils.logDebug("Mobile Connection: " + Boolean.toString(isMobile));

            Boolean isWifi = false;
            NetworkInfo info2 = NetworkUtil.currentNetworkInfo(context);
            if (info2 != null) {
                if (info2.isConnected()) {
                    if (info2.getType() == ConnectivityManager.TYPE_WIFI) {
                        isWifi = true;
                    }
                }
            }

            AppUtils.logDebug("Wifi Connection: " + Boolean.toString(isWifi));

            List<FavoriteItem> dvList = LinkDao.getCategories(context);
            // wait until data is available before performing an update
            if (dvList.size() == 0) {
                return;
            }

            // A broadcast without extras ends here and, unlike the early returns above and below,
            // still reaches the exit log.
            if (intent.getExtras() != null) {

                // The active network is queried again and must be in the CONNECTED state before
                // the update check.
                @SuppressLint("WrongConstant") NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {

                    // Make sure it is time for an update
                    if (AppUtils.daysSinceUpdate(context) < 1) {
                        AppUtils.logDebug("Not time for update");
                        return;
                    }

                    //Start the updates and get remote tags
                    com.google.android.gms.f.d tagManager = com.google.android.gms.f.d.a(context);
                    // Set to null when any setup step throws, which skips registering the result
                    // callback.
                    fp pending;
                    try {
                        // Load the tag container and wire up its internal callbacks
                        pending = tagManager.a.a(tagManager.b, tagManager, "GTM-XXXXXXX", tagManager.f);
                        pending.h_4.a(new com.google.android.gms.f.h(pending, (byte) 0));
                        pending.j.a(new i(pending, (byte) 0));
                        ea resource = pending.h_4.a(pending.d);
                        // A new fm is built only when h_4.a(pending.d) returns a resource;
                        // otherwise pending.i is left as it was.
                        if (resource != null) {
                            pending.i = new fm(pending.f, pending.b,
                                    new com.google.android.gms.f.a(pending.e, pending.f.c, pending.g, resource),
                                    pending.a);
                        }
                        pending.k = new com.google.android.gms.f.f(pending);
                        if (pending.g()) {
                            pending.j.a(0L, "");
                        } else {
                            pending.h_4.b();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pending = null;
                    }

                    if (pending != null) {
                        // The callback can run after onReceive has returned; it casts the Result
                        // to the container holder type.
                        pending.a(new ResultCallback() {
                            @Override
                            public final void onResult(Result result) {

                                com.google.android.gms.f.b containerHolder = (com.google.android.gms.f.b) result;

                                try {
                                    AppUtils.logDebug("onResult loading container");

                                    // Stored before the success check, so ContainerStore keeps
                                    // even a container that failed to load.
                                    ContainerStore.container = containerHolder;

                                    containerHolder.c();
                                    // When b().a() is false, the return skips both attaching
                                    // ContainerCallback and the d() call below, so no update
                                    // starts.
                                    if (!containerHolder.b().a()) {
                                        AppUtils.logDebug("failure loading container");
                                        return;
                                    }
                                    // ContainerCallback stores the holder again and starts the
                                    // UpdateChecker with containerHolder.c() as its remote config.
                                    containerHolder.a(new ContainerCallback());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Called on the ContainerStore copy rather than the local
                                    // variable; it also runs when the block above threw, and its
                                    // own failures are printed.
                                    ContainerStore.container.d();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, TimeUnit.MILLISECONDS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.logDebug("Exit Network Manager");
    }
}
