/*
 * Holds a seen entry; loadSeen fills only id, and the other fields keep their defaults.
 */
package com.daldero.photos.model;

public final class SeenItem {
    public String id = "0";
    public String imageType = "1";
    public String tags = "";
    public String thumbWidth = "120";
    public String thumbHeight = "120";
    public String catId;
    public String url;

}
