/*
 * Stores the container holder that NetworkManager's result callback attaches it to in
 * ContainerStore. Then it starts an UpdateChecker with containerHolder.c() as its remote config,
 * using AppUtils.appContext.
 */
package com.daldero.photos.net;

import com.daldero.photos.util.AppUtils;
import com.daldero.photos.util.ContainerStore;

public final class ContainerCallback implements com.google.android.gms.f.b.a {
    @Override
    public final void a(com.google.android.gms.f.b containerHolder) {
        ContainerStore.container = containerHolder;
        //Run the updater
        UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.remoteConfig = containerHolder.c();
        AppUtils.logDebug("Tags Start Update");
        updateChecker.start(AppUtils.appContext);
    }
}
