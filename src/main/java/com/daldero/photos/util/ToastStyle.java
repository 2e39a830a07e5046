package com.daldero.photos.util;

/**
 * Toast style for a confirmation: the plain toast_item look (see LogConstants).
 */
public final class ToastStyle {
    /**
     * A_OK is 0, so a confirmation uses the plain look.
     */
    public static final int CONFIRM = LogConstants.A_OK;
}
