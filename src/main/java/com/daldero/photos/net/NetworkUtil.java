/*
 * Returns the active network's NetworkInfo from ConnectivityManager, or null when no network is
 * active; NetworkManager checks for that.
 */
package com.daldero.photos.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    public static NetworkInfo currentNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
