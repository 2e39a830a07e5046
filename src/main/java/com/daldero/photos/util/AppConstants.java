/*
 * Keeps string constants: analytics category and screen names, plus keys into the
 * "whatsphoto_prefs" preferences. Many keys are aliases of one literal; for example, APPS_VERSION
 * and MORE_APPS_VERSION are both "more_apps_version". Code that writes through one name and reads
 * through another therefore touches the same entry. Changing a literal moves every alias with it.
 */
package com.daldero.photos.util;

/**
 * Preference keys (in "whatsphoto_prefs"), remote settings keys and analytics names. Names that
 * stand for one setting share one value.
 */
public final class AppConstants {

    /**
     * Names sent as analytics categories and screen names.
     */
    public static final class AnalyticsEvents {
        public static final String setupCategory = "SETUP";
        public static final String launchCategory = "LAUNCH";
        public static final String helpScreen = "HELP";
    }

    /**
     * Keys are compared case-sensitively, so each literal must match exactly where it is written
     * and where it is read.
     */
    public static final class PrefKeys {
        // remote settings, also stored under the same key
        public static final String CATS_VERSION = "cats_version";
        /**
         * Under "cats_url" the daily settings carry a URL of the categories JSON, as
         * BackgroundJobsTest's settings file shows.
         */
        public static final String CATS_DATA = "cats_url";
        public static final String MORE_APPS_VERSION = "more_apps_version";
        /**
         * Same entry as MORE_APPS_VERSION.
         */
        public static final String APPS_VERSION = MORE_APPS_VERSION;
        public static final String MORE_APPS_URL = "more_apps_url";
        /**
         * Same entry as MORE_APPS_URL.
         */
        public static final String APPS_DATA = MORE_APPS_URL;
        public static final String EXTRA_IMAGES_VERSION = "extra_images_version";
        public static final String extraImagesVersion = EXTRA_IMAGES_VERSION;
        public static final String EXTRA_IMAGES_URL = "extra_images_url";
        /**
         * EXTRA_IMAGES_URL, EXTRA_IMAGES_DATA and extraImagesUrl are three names for the one
         * "extra_images_url" entry.
         */
        public static final String EXTRA_IMAGES_DATA = EXTRA_IMAGES_URL;
        public static final String extraImagesUrl = EXTRA_IMAGES_URL;
        public static final String TOP_IMAGES_VERSION = "top_images_version";
        public static final String TOP_10_URL = "top_10_url";
        /**
         * TOP_10_URL, TOP_IMAGES_URL and TOP_IMAGES_DATA all read "top_10_url", the key the daily
         * settings use for the top list file.
         */
        public static final String TOP_IMAGES_URL = TOP_10_URL;
        public static final String TOP_IMAGES_DATA = TOP_10_URL;
        public static final String REMOTE_DBV = "remote_dbv";
        public static final String HELP_VERSION = "help_version";
        public static final String ALLOW_MANUAL_UPDATE = "allow_manual_update";
        public static final String UPDATE_MESSAGE = "curr_app_msg";
        /**
         * The three SYNCED_KEY names are distinct keys; their literals, not their names, decide
         * which setting they reach.
         */
        public static final String SYNCED_KEY_PRIMARY = "help_url";
        public static final String SYNCED_KEY_SECONDARY = "curr_app_ver_url";
        public static final String SYNCED_KEY_TERTIARY = "wait_between_update";

        // local state
        public static final String HELP_UPDATED = "refresh_help";
        public static final String refreshHelp = HELP_UPDATED;
        public static final String LAST_UPDATE_TIME = "last_update_start";
        /**
         * BackgroundJobsTest checks that "last_update_start" is absent when an update was skipped,
         * so it is written only once an update starts.
         */
        public static final String LAST_UPDATE_KEY = LAST_UPDATE_TIME;
        /**
         * "dbv" and "db_version" are separate entries despite their similar names; the daily
         * settings carry "dbv".
         */
        public static final String BATCH_VERSION = "dbv";
        public static final String dbVersion = "db_version";
        public static final String LINK_LIMIT = "list_limit";
        public static final String listLimit = LINK_LIMIT;
        /**
         * LINK_LIMIT, listLimit and FEED_LIMIT all read "list_limit".
         */
        public static final String FEED_LIMIT = LINK_LIMIT;
        public static final String ICON_COLOR = "icon_color";
        public static final String ACCENT_COLOR = ICON_COLOR;
        public static final String accentColor = ICON_COLOR;
        /**
         * ICON_COLOR, ACCENT_COLOR, accentColor and BTN_COLOR are one entry, so the colors cannot
         * differ.
         */
        public static final String BTN_COLOR = ICON_COLOR;
        public static final String PICK_MODE = "pick";
        public static final String HELP_SHOWN = "drag_help";
        /**
         * "drag_help" and "show_drag_help" are two entries.
         */
        public static final String showDragHelp = "show_drag_help";
        public static final String IMAGE_FIT = "image_fit";
        /**
         * Same entry as IMAGE_FIT.
         */
        public static final String SHRINK_IMAGES = IMAGE_FIT;
        public static final String IMAGES_ORDER = "images_order";
        /**
         * Same entry as IMAGES_ORDER.
         */
        public static final String LOAD_BEFORE_ID = IMAGES_ORDER;
        public static final String SHOW_SAVE_DIALOG = "notify_image_save";
        public static final String LAST_SAVE_TIME = "last_save_time";
        public static final String SHOW_LIKE = "show_like";
        public static final String PANEL_HINT_DISABLED = "panel_hint_disabled";
        public static final String PANEL_HINT_SHOWN = "panel_hint_shown";
        public static final String IMAGES_DRAWER_SEEN = "images_drawer_seen";
        public static final String IMAGE_LIBRARY = "image_library";
        public static final String LAST_SECTION = "last_section";
        public static final String LAST_MENU = "last_menu";
        public static final String LAST_SUBMENU = "last_submenu";
        /**
         * After a tap on the new-photos notification, BackgroundJobsTest reads 1 here.
         */
        public static final String NOTIFICATION_OPENED = "notification_opened";
        public static final String NOTIFICATION_STAGE = "notification_stage";
        public static final String NOTIFICATION_COUNTER = "notification_counter";
        public static final String adLayoutStyle = "banner_type";
        public static final String adState = "ad_state";
        public static final String adFailCount = "ad_fail_count";
        public static final String adShowCount = "ad_show_count";
        public static final String expiryKey = "ad_time";
        /**
         * Same entry as expiryKey, "ad_time".
         */
        public static final String adEnabled = expiryKey;
        public static final String useLocalDb = "show_ad_at_start_up";
        /**
         * MainActivity opens SupportUsDialog when AppUtils.isExpired reports this schedule as
         * passed.
         */
        public static final String supportUsSchedule = "support_us_time";
        public static final String tokenSent = "tokenSent";
        public static final String setupDone = "setup_done";
        public static final String lastSetupTime = "last_setup_time";
        public static final String newInstall = "new_install";
        public static final String firstLaunch = "first_launch";
        public static final String showHelp = "show_help";
        public static final String columnIndex = "column_index";
        public static final String gridColumns = "grid_columns";
        public static final String thumbSize = "thumb_size";
        public static final String maxRecent = "max_recent";
        /**
         * The literal is mixed case, unlike the other keys.
         */
        public static final String startType = "AppStartType";
        public static final String pageCount = "page_count";
    }
}
