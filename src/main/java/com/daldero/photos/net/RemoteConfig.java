/*
 * Holds the content URL and database version that ContentDownloader.syncFromRemote reads.
 */
package com.daldero.photos.net;

public final class RemoteConfig {
    public String url = "";
    //DB version
    public int dbVersion = 0;
}
