package com.daldero.photos.model;

/**
 * Plain holder for one WP_APPS row; title is never stored there.
 */
public final class AppEntry {
    public String id = "0";
    public String desc = "1";
    public String appUrl;
    public String title = "";
    public String logoUrl = "";

}
