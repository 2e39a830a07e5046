/*
 * Holds one WP_IMGS row as read and written by PhotoDao.
 */
package com.daldero.photos.model;

public final class ImageItem {
    public String id;
    public String name;
    public String url;
    public String type;

}
