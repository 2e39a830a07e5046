package com.daldero.photos.util;

/**
 * Toast styles for AppUtils.showNoticeWithStyle: 1 is the red card, STYLE_ORANGE the orange card,
 * any other value the plain toast_item look.
 */
public final class LogConstants {
    public static final int STYLE_ORANGE = 2;
    /**
     * A_OK, CH_OK and NOTICE_STYLE are all 0, so each gives the plain toast_item look.
     */
    public static final int A_OK = 0;
    public static final int CH_OK = 0;
    public static final int NOTICE_STYLE = 0;
}
