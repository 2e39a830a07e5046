/*
 * Static helpers for a photo app that share two static fields: appContext, which must be set
 * before any overload that takes no Context is used, and app, which supplies the tracker for
 * analytics hits. Settings live in one private SharedPreferences file, whatsphoto_prefs: the save
 * methods copy server JSON, a remote config container or a map into it key by key, and the
 * theming, toast, e-mail and time helpers read it back. The time helpers compare a stored
 * millisecond timestamp with now to count elapsed or remaining time. Link lists arrive as
 * 'id,link,catId[,imageType]' lines or as JSON and become SeenItem lists; importLinks then inserts
 * them through LinkDao, marks the newest as new and records the highest id as dbv. initImageLoader
 * configures the image loader once, trimImageCache clears its disk cache once the cache passes the
 * same size, and many methods catch and print their own exceptions, so a failure often shows only
 * as a skipped step.
 */
package com.daldero.photos.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.daldero.photos.AppConfig;
import com.daldero.photos.R;
import com.daldero.photos.UILApplication;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.database.PhotosDbHelper;
import com.daldero.photos.model.SeenItem;
import com.daldero.photos.util.AppConstants.PrefKeys;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.c.d$1;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members and static state, so every caller in the process sees the same
 * appContext and app.
 */
public final class AppUtils {

    /**
     * Context behind every overload that takes no Context. It starts null: until it is assigned,
     * setIntPref(key) and setBoolPref(key) return without writing, setStringPref(key) prints the
     * failure, and the plain getters, dpToPx and isExpired throw NullPointerException.
     */
    public static Context appContext = null;
    /**
     * Application whose getDefaultTracker() sends the event hits. While it is null the event
     * senders return without sending, and trackScreen uses it only when no Application is passed
     * in.
     */
    public static UILApplication app;

    /**
     * Adds up the byte lengths of the files listed directly in the image loader's disk cache
     * directory, then clears the whole disk cache once the sum reaches 1.048576E8 bytes. That is
     * 100 * 1024 * 1024, the same disk cache size initImageLoader sets. The cache is emptied, not
     * trimmed down to the limit. Any exception, such as a directory that cannot be listed, is
     * printed and leaves the cache as it is.
     */
    public static void trimImageCache() {
        try {
            File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
            double cacheSize = 0;
            for (File f : cacheDir.listFiles()) {
                cacheSize += f.length();
            }

            logDouble("Cache", cacheSize);
            logDouble("Cache2", 1.048576E8);
            // Example: 60 MiB plus 45 MiB of files sum to 62914560 + 47185920 = 110100480 bytes,
            // which is over the limit, so every cached file is removed.
            if (cacheSize >= 1.048576E8) {
                ImageLoader.getInstance().clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the ad settings from server JSON into preferences in the order written: eleven values
     * as strings and ad_move, ad_click and banner_type as integers. JSONObject.getString throws on
     * a missing key and Integer.parseInt throws on text such as '2.0'. The first such failure
     * stops the copy, so keys written before it keep their new values and later keys keep their
     * old ones.
     */
    public static void saveAdJson(JSONObject j) {
        try {
            setStringPref("admob_banner", j.getString("admob_banner"));
            setStringPref("admob_full", j.getString("admob_full"));
            setStringPref("max_full_ads_count", j.getString("max_full_ads_count"));
            setStringPref("show_ad_after_share", j.getString("show_ad_after_share"));
            setStringPref("admob_banner_size", j.getString("admob_banner_size"));
            setStringPref("show_ad_after_save", j.getString("show_ad_after_save"));
            setStringPref("show_ad_at_start_up", j.getString("show_ad_at_start_up"));
            setStringPref("show_ad_after_exit", j.getString("show_ad_after_exit"));
            setStringPref("show_ad_during_manual_update", j.getString("show_ad_during_manual_update"));
            setStringPref("show_ad_between_navigation", j.getString("show_ad_between_navigation"));
            setStringPref("show_ad_navigation_count", j.getString("show_ad_navigation_count"));
            setIntPref("ad_move", Integer.parseInt(j.getString("ad_move")));
            setIntPref("ad_click", Integer.parseInt(j.getString("ad_click")));
            setIntPref("banner_type", Integer.parseInt(j.getString("banner_type")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands a one-character prefix into a host: a leading 1, 2 or 3 is replaced by its host, and
     * any other string comes back unchanged. The three checks run in turn on the updated string,
     * and each host starts with 'h', so after one replacement the later checks cannot match.
     * Example: '2/a.jpg' becomes the second host followed by '/a.jpg'. A null argument throws, and
     * each caller catches that per line.
     */
    private static String resolveUrl(String l) {
        if (l.startsWith("1")) {
            l = "http://storage.googleapis.com" + l.substring(1);
        }
        if (l.startsWith("2")) {
            l = "http://cdn1.photos.example" + l.substring(1);
        }

        if (l.startsWith("3")) {
            l = "http://cdn2.photos.example" + l.substring(1);
        }

        return l;
    }

    /**
     * Scales each RGB channel to 70 percent, truncating toward zero through the compound
     * assignment, and drops the alpha, so the result is always opaque. Example: #2196f3 has
     * channels 33, 150 and 243, which become 23, 105 and 170.
     */
    public static int darken(int color) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        red *= 0.7;
        blue *= 0.7;
        green *= 0.7;
        return Color.rgb(red, green, blue);
    }

    /**
     * Writes to the verbose log only when AppConfig.DEBUG is true. The other typed log helpers
     * below follow the same rule.
     */
    private static void logDouble(String m, double v) {
        try {
            if (AppConfig.DEBUG)
                Log.v("com.daldero.photos", m + ": " + Double.toString(v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new 300x300 bitmap, with the same config as the icon, that holds a disc of radius
     * 70 at (150, 150) in the saved bg_color (default #2196f3) and the icon drawn on top.
     * setAlpha(70) runs after setColor, so it replaces the colour's own alpha with 70 out of 255.
     * The icon's top-left corner goes at 300 / 2 - 48 = 102 on both axes, so a larger icon reaches
     * further right and down than up and left. Needs appContext.
     */
    public static Bitmap drawOnCircle(Bitmap icon) {
        Bitmap result = Bitmap.createBitmap(300, 300, icon.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getIntPref(appContext, "bg_color", Color.parseColor("#2196f3")));
        paint.setAlpha(70);
        canvas.drawCircle(150, 150, 70, paint);
        // Icon is centered assuming a 96x96 bitmap
        canvas.drawBitmap(icon, canvas.getWidth() / 2 - 48, canvas.getHeight() / 2 - 48, null);
        return result;
    }

    /**
     * Inflates the vector resource against appContext's theme and, when colorRes is non-zero,
     * tints it with that colour resource; 0 keeps the drawable's own colours. Any exception, such
     * as an unknown resource id, makes the method return null, so callers must check the result.
     */
    public static VectorDrawableCompat getTintedVector(int drawableRes, int colorRes) {
        try {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(appContext.getResources(), drawableRes, appContext.getTheme());
            if (colorRes != 0) {
                drawable.setTint(ContextCompat.getColor(appContext, colorRes));
            }
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins the entries as URL-encoded key=value pairs separated by '&'. The order follows the
     * HashMap's iteration order, not the order of insertion. URLEncoder does form encoding, so a
     * space becomes '+': {q: 'a b'} gives 'q=a+b'. An empty map gives an empty string, and a null
     * key or value throws.
     */
    public static String buildQuery(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Paints the toolbar with a top-to-bottom gradient from the saved bg_color to its darkened
     * shade. For an Activity context it then colours the status bar with the darker shade on API
     * 21 and later. The preference is read before anything else, so a null context throws there,
     * the outer handler catches it, and nothing changes. A null toolbar skips only the background.
     */
    public static void applyToolbarTheme(Context context, Toolbar toolbar) {
        try {
            int color = getIntPref(context, "bg_color", Color.parseColor("#2196f3"));
            if (toolbar != null) {
                new ShapeDrawable(new RectShape()).getPaint()
                        .setShader(new LinearGradient(0, 0, 0, toolbar.getHeight(),
                                Color.parseColor("#2196f3"), Color.parseColor("#669900"),
                                Shader.TileMode.REPEAT));
                GradientDrawable gradient =
                        new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{color, darken(color)});
                // Only the default colour #2196f3 gets a border, 1 raw pixel wide rather than dp.
                // Any other saved colour is drawn without one.
                if (color == Color.parseColor("#2196f3"))
                    gradient.setStroke(1, Color.parseColor("#53933f"));
                // View.setBackground exists only from API 16, so older releases take
                // setBackgroundDrawable, which draws the same way.
                if (Build.VERSION.SDK_INT >= 16) {
                    toolbar.setBackground(gradient);
                } else {
                    toolbar.setBackgroundDrawable(gradient);
                }
            }
            try {
                if (context != null && context instanceof Activity) {
                    Window window = ((Activity) context).getWindow();
                    // setStatusBarColor takes effect only when the window draws the system bar
                    // backgrounds and the status bar is not translucent. That is why the
                    // translucent flag is cleared here and the drawing flag is added before the
                    // colour is set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // FLAG_TRANSLUCENT_STATUS
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(darken(color));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one screen-view hit through the default tracker of u, or of app when u is null, and
     * returns silently when both are null. The Application must be a UILApplication: any other
     * type makes the cast throw, and the hit is dropped with a printed trace.
     */
    public static void trackScreen(String screenName, Application u) {
        try {

            Application myApp;
            if (u != null) {
                myApp = u;
            } else {
                myApp = app;
            }

            if (myApp == null) return;
            Tracker t;
            UILApplication y = ((UILApplication) myApp);
            UILApplication.TrackerId tr = UILApplication.TrackerId.GLOBAL_TRACKER;
            t = y.getDefaultTracker();
            GoogleAnalytics.getInstance(AppUtils.appContext);
            GoogleAnalytics.getInstance(AppUtils.appContext);
            // '&cd' is the tracker's screen name field. It stays set on the shared tracker after
            // this hit, so later hits carry it until it is replaced or cleared, as
            // sendAnalyticsEvent does.
            t.set("&cd", screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logBoolean(String m, Boolean v) {
        try {
            if (AppConfig.DEBUG)
                Log.v("com.daldero.photos", m + ": " + Boolean.toString(v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the view a top-to-bottom gradient from bg_color to its darkened shade, with a 1 dp
     * border in that shade and 3 dp corners. Unlike the toolbar version, the border is drawn for
     * every colour and is sized in dp through dpToPx, which needs appContext. A null context
     * returns at once. A null view still gets the drawable built, but it is not attached anywhere.
     */
    public static void applyRoundedTheme(Context a, View c) {
        if (a == null) return;
        int color = getIntPref(a, "bg_color", Color.parseColor("#2196f3"));
        new ShapeDrawable(new RectShape());
        GradientDrawable gradient =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{color, darken(color)});
        int border = AppUtils.darken(color);
        gradient.setStroke(dpToPx(1), border);
        // Set corner radius
        gradient.setCornerRadius(dpToPx(3));
        if (c != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                c.setBackground(gradient);
            } else {
                c.setBackgroundDrawable(gradient);
            }
        }


    }

	/**
	 * Reads the long stored under key as an expiry time in milliseconds, the form scheduleDays
	 * writes, and returns true once that time is not in the future. A missing key defaults to
	 * three days from now, which reads as not expired. Long division cuts the remaining time to
	 * whole minutes before the float steps, so anything under one minute ahead gives 0 and counts
	 * as expired. Example: 36 hours left gives 2160 minutes, 36 hours and 1.5 days, so the result
	 * is false.
	 */
	public static boolean isExpired(String key) {
        Calendar expired = Calendar.getInstance();
        expired.add(Calendar.DAY_OF_MONTH, 3);
        long before = (appContext.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE)).getLong(key, expired.getTimeInMillis());
        Calendar now = Calendar.getInstance();
        float mmlast = ((before - now.getTimeInMillis()) / 1000) / 60;
        float hhlast = mmlast / 60;
        float ddlast = hhlast / 24;
        logDebug(key + " remain: " + Float.toString(ddlast));
        logDebug("Last update before mm: " + Float.toString(mmlast));
        if (ddlast <= 0) {
            return true;
        }
        return false;

    }

    /**
     * Sends one event through app's default tracker, with cat as category, v as both the action
     * text and the value, and today's date as label. The screen name is set to name for this hit
     * only. Returns without sending while app or appContext is null.
     */
    public static void sendAnalyticsEvent(String name, String cat, int v) {
        try {
            Tracker t;
            if (app == null) {
                return;
            }
            if (AppUtils.appContext == null) return;
            GoogleAnalytics g = GoogleAnalytics.getInstance(AppUtils.appContext);
            // The tracker created here is never used; the hit goes through app.getDefaultTracker().
            g.newTracker("UA-00000000-0");
            UILApplication y = app;
            UILApplication.TrackerId tr = UILApplication.TrackerId.GLOBAL_TRACKER;
            t = y.getDefaultTracker();
            t.set("&cd", name);
            // Locale.US keeps the label in ASCII digits whatever the device language, so the
            // labels group the same way for every user.
            SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String dateString = sm.format(new Date());
            t.send(new HitBuilders.EventBuilder().setCategory(cat).setLabel(dateString).setAction(Integer.toString(v))
                    .setValue(v).build());
            logDebug("Send Event: " + name);
            // Clearing '&cd' keeps this screen name off later hits sent on the shared tracker.
            t.set("&cd", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an event with fname as category, event as action and label as label. screenName goes
     * only into the debug log, not into the hit. app and appContext must both be set.
     */
    public static void sendEvent(String screenName, String fname, String event, String label) {
        try {
            if (app == null) {
                return;
            }
            if (appContext == null) {
                logDebug("Cannot send event");
                return;
            }

            GoogleAnalytics g = GoogleAnalytics.getInstance(appContext);
            UILApplication y = app;
            UILApplication.TrackerId tr = UILApplication.TrackerId.GLOBAL_TRACKER;
            y.getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory(fname).setAction(event).setLabel(label).build());
            logDebug("Send Event: " + screenName + " " + fname + " " + event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the same eleven string keys and three integer keys as saveAdJson, but reads them from
     * a map. A key absent from the map passes null to putString, which SharedPreferences treats as
     * removing that key. A missing or non-numeric integer value throws from Integer.parseInt and
     * stops the copy at that point.
     */
    public static void saveAdConfig(Map<String, String> j) {
        try {
            setStringPref("admob_banner", j.get("admob_banner"));
            setStringPref("admob_full", j.get("admob_full"));
            setStringPref("max_full_ads_count", j.get("max_full_ads_count"));
            setStringPref("show_ad_after_share", j.get("show_ad_after_share"));
            setStringPref("admob_banner_size", j.get("admob_banner_size"));
            setStringPref("show_ad_after_save", j.get("show_ad_after_save"));
            setStringPref("show_ad_at_start_up", j.get("show_ad_at_start_up"));
            setStringPref("show_ad_after_exit", j.get("show_ad_after_exit"));
            setStringPref("show_ad_during_manual_update", j.get("show_ad_during_manual_update"));
            setStringPref("show_ad_between_navigation", j.get("show_ad_between_navigation"));
            setStringPref("show_ad_navigation_count", j.get("show_ad_navigation_count"));
            setIntPref("ad_move", Integer.parseInt(j.get("ad_move")));
            setIntPref("ad_click", Integer.parseInt(j.get("ad_click")));
            setIntPref("banner_type", Integer.parseInt(j.get("banner_type")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an event with screenName as category, fname as action, event as label and value as
     * value. Every field sits one place earlier than in sendEvent, so the same arguments produce
     * different hits in the two methods. app and appContext must be set.
     */
    public static void sendEventWithValue(String screenName, String fname, String event, int value) {
        try {
            if (app == null) {
                return;
            }
            if (appContext == null) {
                logDebug("Cannot send event");
                return;
            }
            GoogleAnalytics g = GoogleAnalytics.getInstance(appContext);
            g.newTracker("UA-00000000-0");
            UILApplication y = app;
            UILApplication.TrackerId tr = UILApplication.TrackerId.GLOBAL_TRACKER;
            y.getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory(screenName).setAction(fname).setLabel(event).setValue(value)
                    .build());
            logDebug("Send Event: " + screenName + " " + fname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Like sendEventWithValue, but the category is passed in separately, and screenName appears
     * only in the debug log.
     */
    public static void sendEventDetailed(String screenName, String category, String fname, String event, int value) {
        try {
            if (app == null) {
                return;
            }
            if (appContext == null) {
                logDebug("Cannot send event");
                return;
            }
            UILApplication y = app;
            UILApplication.TrackerId tr = UILApplication.TrackerId.GLOBAL_TRACKER;

            y.getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(fname).setLabel(event).setValue(value)
                    .build());
            logDebug("Send Event: " + screenName + " " + category + " " + fname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies app settings read with container.getString into preferences, from top to bottom. The
     * first read or parse that throws skips the rest of the outer block, including the three
     * guarded steps at the end. Numeric settings such as curr_app_ver must be plain integer
     * strings.
     */
    public static void saveRemoteConfig(com.google.android.gms.f.a container) {
        try {
            setIntPref("remote_dbv", Integer.parseInt(container.getString("dbv")));
            setStringPref("allow_manual_update", container.getString("allow_manual_update"));
            setStringPref("facebook_page", container.getString("facebook_page"));
            setStringPref("wait_between_update", container.getString("wait_between_update"));
            setStringPref("fliker_api_key", container.getString("fliker_api_key"));
            setStringPref("contact_us_email", container.getString("contact_us_email"));
            setStringPref("help_url", container.getString("help_url"));
            // get_started_url gets the same help_url value, so both keys always hold the same text
            // after a save.
            setStringPref("get_started_url", container.getString("help_url"));

            setStringPref("feeling", container.getString("feeling"));
            setStringPref("share_app_with_friend_msg", container.getString("share_app_with_friend_msg"));
            setStringPref("help_you_to_use_the_app_title", container.getString("help_you_to_use_the_app_title"));
            setStringPref("help_you_to_use_the_app_msg", container.getString("help_you_to_use_the_app_msg"));
            setStringPref("feedback_title", container.getString("feedback_title"));
            setStringPref("feedback_msg", container.getString("feedback_msg"));
            setStringPref("feedback2_title", container.getString("feedback2_title"));
            setStringPref("feedback2_msg", container.getString("feedback2_msg"));
            setStringPref("images_msg", container.getString("images_msg"));
            setStringPref("curr_app_ver_url", container.getString("curr_app_ver_url"));
            setStringPref("curr_app_msg", container.getString("curr_app_msg"));
            setIntPref("curr_app_ver", Integer.parseInt(container.getString("curr_app_ver")));
            setIntPref(PrefKeys.REMOTE_DBV, Integer.parseInt(container.getString(PrefKeys.REMOTE_DBV)));
            setStringPref(PrefKeys.MORE_APPS_URL, container.getString(PrefKeys.MORE_APPS_URL));
            setIntPref(PrefKeys.MORE_APPS_VERSION, Integer.parseInt(container.getString(PrefKeys.MORE_APPS_VERSION)));
            setStringPref(PrefKeys.TOP_10_URL, container.getString(PrefKeys.TOP_10_URL));
            // help_updated becomes true whenever the remote help_version differs from the stored
            // one, and the new version is then saved. Example: stored 3 and remote 4 sets the flag
            // true and stores 4; the next save with 4 sets it back to false. On a fresh install
            // the stored default is 0, so any other remote version sets the flag.
            try {
                int k = AppUtils.getIntPref(AppUtils.appContext, PrefKeys.HELP_VERSION, 0);
                int c = Integer.parseInt(container.getString("help_version"));
                AppUtils.setBoolPref(AppUtils.appContext, PrefKeys.HELP_UPDATED, (k == c) ? false : true);
                AppUtils.setIntPref(PrefKeys.HELP_VERSION, c);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stored flag is true only for the exact string '1'; '01', 'true' or a missing
            // value give false or skip this step.
            try {
                String k = container.getString(PrefKeys.ALLOW_MANUAL_UPDATE);
                AppUtils.setBoolPref(AppUtils.appContext, PrefKeys.ALLOW_MANUAL_UPDATE, k.equals("1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The update message has its own try, so a failure here affects no other setting.
            try {
                setStringPref(PrefKeys.UPDATE_MESSAGE, container.getString(PrefKeys.UPDATE_MESSAGE));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores the same ad keys as saveAdJson and saveAdConfig, read from the remote config
     * container, and stops at the first exception in the same way.
     */
    public static void saveRemoteAdConfig(com.google.android.gms.f.a container) {
        try {
            setStringPref("admob_banner", container.getString("admob_banner"));
            setStringPref("admob_full", container.getString("admob_full"));
            setStringPref("max_full_ads_count", container.getString("max_full_ads_count"));
            setStringPref("show_ad_after_share", container.getString("show_ad_after_share"));
            setStringPref("admob_banner_size", container.getString("admob_banner_size"));
            setStringPref("show_ad_after_save", container.getString("show_ad_after_save"));
            setStringPref("show_ad_at_start_up", container.getString("show_ad_at_start_up"));
            setStringPref("show_ad_after_exit", container.getString("show_ad_after_exit"));
            setStringPref("show_ad_during_manual_update", container.getString("show_ad_during_manual_update"));
            setStringPref("show_ad_between_navigation", container.getString("show_ad_between_navigation"));
            setStringPref("show_ad_navigation_count", container.getString("show_ad_navigation_count"));
            setIntPref("ad_move", Integer.parseInt(container.getString("ad_move")));
            setIntPref("ad_click", Integer.parseInt(container.getString("ad_click")));
            setIntPref("banner_type", Integer.parseInt(container.getString("banner_type")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs only in debug builds, under the same tag as the other helpers.
     */
    public static void logDebug(String msg) {
        try {
            if (AppConfig.DEBUG)
                Log.v("com.daldero.photos", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both streams are closed, also when the copy fails. The buffer holds 1 KiB.
     */
    public static void copyFile(File src, File dst) throws IOException {
        // FileOutputStream creates dst or empties an existing file. A missing src or an unwritable
        // dst throws to the caller before any byte is copied.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop, and each pass writes exactly
            // the len bytes just read. A 2500-byte file therefore takes writes of 1024, 1024 and
            // 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Needs appContext. Rounds to the nearest pixel, so 1 dp at density 1.5 gives Math.round(1.5)
     * = 2 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // The logical density: at a density of 2.0 (320 dpi), 3 dp becomes round(3 * 2.0) = 6 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Builds a plain-text block of 'Label: value' lines: the app's package and version, the
     * device's model, brand, display, manufacturer and product, the OS release, the Play services
     * version code and the images version. The app's own package lookup comes first, so if it
     * fails the result is an empty string. A failed Play services lookup only drops that one line.
     */
    public static String buildDeviceInfo(Context c) {
        StringBuilder sb = new StringBuilder();

        try {
            String version = "";
            int versionCode = 0;
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            version = pInfo.versionName;
            versionCode = pInfo.versionCode;
            sb.append("com.daldero.photos" + "\n");
            sb.append("Version: " + version + " (" + Integer.toString(versionCode) + ")\n");
            sb.append("Model: " + Build.MODEL + "\n");
            sb.append("Brand: " + Build.BRAND + "\n");
            sb.append("Display: " + Build.DISPLAY + "\n");
            sb.append("Manufacturer: " + Build.MANUFACTURER + "\n");
            sb.append("Product: " + Build.PRODUCT + "\n");
            sb.append("OS Version: " + Build.VERSION.RELEASE + "\n");
            try {
                pInfo = c.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                versionCode = pInfo.versionCode;
                sb.append("Play Ver: " + Integer.toString(versionCode) + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // dbv is the highest link id stored by importLinks. Before the first import, the
            // R.integer.dbv resource value is shown instead.
            int dbv = AppUtils.getIntPref(c, "dbv", c.getResources().getInteger(R.integer.dbv));
            sb.append("Images Version: " + Integer.toString(dbv) + "\n");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    /**
     * Shows the trimmed message as a short, centred toast using the toast_item layout and the
     * fonts/105.ttf asset font; a blank message shows nothing. Style 1 uses the card_red
     * background and LogConstants.STYLE_ORANGE uses card_orange; any other style keeps the
     * layout's own background. Those backgrounds are applied only on API 16 and later. The font is
     * loaded outside the try, so a missing font asset, like a null message, throws to the caller.
     */
    private static void showStyledToast(String m, int style) {
        String message = m.trim();
        if (message.length() == 0) {
            return;
        }
        Typeface f = Typeface.createFromAsset(appContext.getAssets(), "fonts/105.ttf");
        try {
            Toast toast = Toast.makeText(appContext,
                    message, Toast.LENGTH_SHORT);

            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_item, null);
            TextView title = (TextView) layout.findViewById(R.id.item_title);
            title.setTypeface(f);
            title.setText(message);

            toast.setGravity(Gravity.CENTER, 0, 0);
            if (style == 1) {
                if (Build.VERSION.SDK_INT >= 16)
                    layout.setBackground(ContextCompat.getDrawable(appContext, R.drawable.card_red));
            }
            if (style == LogConstants.STYLE_ORANGE) {
                if (Build.VERSION.SDK_INT >= 16)
                    layout.setBackground(ContextCompat.getDrawable(appContext, R.drawable.card_orange));
            }
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Always uses style 1, the red card.
     */
    public static void showNotice(String m) {
        showStyledToast(m, 1);
    }

    /**
     * Passes the style straight through; it behaves exactly like showToast(m, style).
     */
    public static void showNoticeWithStyle(String m, int style) {
        showStyledToast(m, style);
    }

    public static void showToast(String m, int style) {
        showStyledToast(m, style);
    }

    /**
     * Same as showNotice: style 1, the red card.
     */
    public static void showToast(String m) {
        showStyledToast(m, 1);
    }
 
    /**
     * Opens a chooser for an e-mail addressed to the contact_us_email preference, or to a built-in
     * fallback address, with the install_error string as subject. The body is msg, a dashed
     * separator line, the device info and then sub, so sub ends up as trailing body text, not as
     * the subject. c must be non-null, because it is used on the first line. If no app can take
     * the intent, nothing is shown.
     */
    public static void sendErrorReport(Context c, String msg, String sub) {
        String subj = c.getString(R.string.install_error);
        String deviceInfo = AppUtils.buildDeviceInfo(c);
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppUtils.getStringPref(c, "contact_us_email", "support@photos.example")});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n" + msg +
                "\n\n--------------------\n" + deviceInfo + "\n" + sub + "\n\n");
        try {
            if (c != null)
                c.startActivity(Intent.createChooser(emailIntent, c.getString(R.string.send_us)));
        } catch (Exception ex) {
            // no app can handle the e-mail intent
        }
    }

    /**
     * Same chooser as sendErrorReport, but the subject is the send_us string and the body ends
     * after the device info.
     */
    public static void sendFeedback(Context c, String msg) {
        String subj = c.getString(R.string.send_us);
        String deviceInfo = AppUtils.buildDeviceInfo(c);
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppUtils.getStringPref(c, "contact_us_email", "support@photos.example")});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n" + msg +
                "\n\n--------------------\n" + deviceInfo);
        try {
            if (c != null)
                c.startActivity(Intent.createChooser(emailIntent, c.getString(R.string.send_us)));
        } catch (Exception ex) {
            // no app can handle the e-mail intent
        }
    }

    public static void logInt(String m, int v) {
        try {
            if (AppConfig.DEBUG)
                Log.v("com.daldero.photos", m + ": " + Integer.toString(v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every preference helper uses the private file whatsphoto_prefs. commit writes to disk before
     * it returns, so each of these calls blocks the calling thread, and the save methods that
     * write many keys make one write per key. A null context returns without writing.
     */
    public static void setIntPref(Context c, String key, int value) {

        if (c == null) return;
        SharedPreferences.Editor prefsEdit = c.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).edit();
        prefsEdit.putInt(key, value);
        prefsEdit.commit();
    }

    /**
     * Unlike the int, boolean and long setters with a Context, this one has no null check, so a
     * null context throws to the caller.
     */
    public static void setStringPref(Context c, String key, String value) {

        SharedPreferences.Editor prefsEdit = c.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).edit();
        prefsEdit.putString(key, value);
        prefsEdit.commit();
    }

    public static void setBoolPref(Context c, String key, boolean value) {
        if (c == null) return;
        SharedPreferences.Editor prefsEdit = c.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).edit();
        prefsEdit.putBoolean(key, value);
        prefsEdit.commit();
    }

    /**
     * Logs even when AppConfig.DEBUG is false, unlike the other log helpers.
     */
    public static void logError(String e) {
        try {
            Log.v("com.daldero.photos", "Error: " + e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Uses appContext and does nothing while it is null.
     */
    public static void setBoolPref(String key, boolean value) {
        if (appContext == null) return;

        SharedPreferences.Editor prefsEdit = appContext.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).edit();
        prefsEdit.putBoolean(key, value);
        prefsEdit.commit();
    }

    /**
     * Uses appContext and throws while it is null; defaultValue is returned only when the key is
     * absent.
     */
    public static boolean getBoolPref(String key, boolean defaultValue) {

        return appContext.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Stores a millisecond timestamp that the time helpers read back. A null context returns
     * without writing.
     */
    public static void setLongPref(Context c, String key, long value) {
        if (c == null) return;
        SharedPreferences.Editor prefsEdit = c.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).edit();
        prefsEdit.putLong(key, value);
        prefsEdit.commit();
    }

    public static boolean getBoolPref(Context c, String key, boolean defaultValue) {

        return c.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).getBoolean(key, defaultValue);

    }

    /**
     * Used only by the elapsed-time helpers below, which each supply a default of one day ago.
     */
    private static long getLongPref(Context c, String key, long defaultValue) {

        return c.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void logString(String m, String v) {
        try {
            if (AppConfig.DEBUG)
                Log.v("com.daldero.photos", m + ": " + v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stamps last_update_time with the current time; hoursSinceUpdate and daysSinceUpdate measure
     * from this value.
     */
    public static void markUpdated(Context context) {
        if (context != null)
            AppUtils.setLongPref(context, "last_update_time", Calendar.getInstance().getTimeInMillis());
    }
    /**
     * Expects an object whose 'data' array holds objects with id, link and cat_id, and turns each
     * one into a SeenItem. The link is stored as given, without the prefix expansion that the
     * line-based parsers apply. Invalid JSON or a missing 'data' array gives an empty list. The
     * whole input is written to the debug log first.
     */
    public static List<SeenItem> parseImagesJson(String json) {
        logString("IMAGES", json);
        List<SeenItem> items = new ArrayList<SeenItem>();
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray links = obj.getJSONArray("data");
            if (links.length() == 0) {
                return items;
            }


            for (int i = 0; i < links.length(); ++i) {
                JSONObject link = links.getJSONObject(i);
                SeenItem item = new SeenItem();
                // A missing id, link or cat_id throws and ends the whole parse, so items parsed
                // before it are kept and the rest are lost.
                item.id = link.getString("id");
                item.url = link.getString("link");
                item.catId = link.getString("cat_id");
                try {
                    // Every JSON item gets imageType '1', whereas the line-based parsers take
                    // imageType from an optional fourth field.
                    item.imageType = "1";
                } catch (Exception e) {
                }
                items.add(item);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;

    }
    /**
     * Reads the bundled asset fonts/links line by line, parses each line into a SeenItem, inserts
     * the list with LinkDao.insertLinks, re-marks which links are new and stores the highest link
     * id as dbv. Returns the value insertLinks returns, or 0 when the asset has no lines or an
     * exception reaches the outer handler. In that second case, 'Error' and the exception message
     * are also appended to out.
     */
    public static int importLinks(StringBuilder out) {

        try {

            String buffer;
            int i = 0;
            List<SeenItem> items = new ArrayList<SeenItem>();

            BufferedReader is = new BufferedReader(new InputStreamReader(appContext.getAssets().open("fonts/links")));
            while ((buffer = is.readLine()) != null) {
                // i counts every line read, including lines skipped as malformed, so a file made
                // only of bad lines still reaches the insert with an empty list.
                i++;
                try {
                    SeenItem a = new SeenItem();

                    // Each field comes from a fresh split of the same line. A line with fewer than
                    // three fields throws ArrayIndexOutOfBoundsException, and only that line is
                    // skipped. Example: '42,2/x.jpg,7' gives id 42, catId 7 and the link with its
                    // prefix expanded; a fourth field, when present, becomes imageType. Trailing
                    // empty fields are dropped by split, so '42,x,7,' leaves imageType unset.
                    a.url = buffer.split(",")[1];
                    a.url = resolveUrl(a.url);
                    a.catId = buffer.split(",")[2];
                    a.id = buffer.split(",")[0];
                    try {
                        a.imageType = buffer.split(",")[3];
                    } catch (Exception e) {
                        // the flag column is optional
                    }

                    items.add(a);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            is.close();
            if (i > 0) {
                int n = LinkDao.insertLinks(items, appContext);
                Context context = appContext;
                // Only the newest 50 links stay marked as new
                try {
                    int maxId = LinkDao.queryMaxLinkIdFromDb(context);
                    PhotosDbHelper helper = new PhotosDbHelper(context);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // The CATS reset and both LINKS updates run in one transaction and are
                    // committed together once setTransactionSuccessful has run.
                    db.beginTransaction();
                    ContentValues oldValues = new ContentValues();
                    oldValues.put("IS_NEW", "0");
                    ContentValues newValues = new ContentValues();
                    newValues.put("IS_NEW", "1");
                    db.update("CATS", oldValues, null, null);
                    // The cut is by id value, not by row count. With maxId 500, ids up to 450 get
                    // IS_NEW 0 and ids above 450 get 1, so gaps in the ids leave fewer than 50
                    // rows marked. Every CATS row is reset to 0 by the update just above.
                    String[] args = {Integer.toString(maxId - 50)};
                    db.update("LINKS", oldValues, "ID<=?", args);
                    db.update("LINKS", newValues, "ID>?", args);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    helper.close();
                    if (db.isOpen()) {
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The highest id is read again here, outside the marking try, so dbv is stored
                // even when the marking step failed.
                AppUtils.setIntPref("dbv", LinkDao.queryMaxLinkIdFromDb(AppUtils.appContext));
                return n;

            }
        } catch (Exception e) {
            e.printStackTrace();
            out.append("\nError\n");
            out.append(e.getMessage() + "\n");
        }
        return 0;
    }

    /**
     * Uses the same line format and per-line skipping as importLinks, but works on text already in
     * memory split on '\n', and it does not touch the database. With '\r\n' line endings the '\r'
     * stays at the end of each line's last field. A null buffer gives an empty list.
     */
    public static List<SeenItem> parseLinks(String buffer) {
        List<SeenItem> items = new ArrayList<SeenItem>();
        try {
            String lines[] = buffer.split("\n");

            for (String line : lines) {
                try {
                    SeenItem a = new SeenItem();

                    a.url = line.split(",")[1];
                    a.url = resolveUrl(a.url);
                    a.catId = line.split(",")[2];
                    a.id = line.split(",")[0];
                    try {
                        a.imageType = line.split(",")[3];
                    } catch (Exception e) {
                        // the flag column is optional
                    }
                    items.add(a);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Switches the stored value between 1 and 2: a missing key reads as 1 and becomes 2, and 2
     * wraps back to 1. Any other stored value just goes up by one, so 0 becomes 1 and joins the
     * cycle, while 5 becomes 6 and keeps rising. Returns the value just stored.
     */
    public static int incrementCounter(String key) {
        int currCount = getIntPref(key, 1);
        if (currCount == 2) {
            currCount = 1;
        } else {
            ++currCount;
        }
        AppUtils.setIntPref(key, currCount);
        return currCount;
    }

    /**
     * Uses appContext and throws while it is null.
     */
    public static String getStringPref(String key, String defaultValue) {

        return appContext.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String getStringPref(Context c, String key, String defaultValue) {

        return c.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Returns the R.string.important text with an r.ttf FontSpan over its whole length. Before
     * appContext is set, it returns '...' instead.
     */
    public static SpannableString getStyledAppName() {
        if (appContext == null) {
            return new SpannableString("...");
        }
        SpannableString s = new SpannableString(appContext.getString(R.string.important));
        s.setSpan(new FontSpan(appContext, "r.ttf"), 0, s.length(), Spannable.SPAN_POINT_MARK);
        return s;

    }

    /**
     * Uses appContext and throws while it is null; defaultValue is returned only when the key is
     * absent.
     */
    public static int getIntPref(String key, int defaultValue) {
        return appContext.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static int getIntPref(Context c, String key, int defaultValue) {

        return c.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }


    /**
     * Stores now plus days as a millisecond time under key, and isExpired(key) turns true once
     * that time has passed. Calendar carries the date over month and year ends, and the time of
     * day is kept. Zero or negative days store a time that is not in the future, so isExpired
     * returns true at once. This method writes through c, while isExpired reads through
     * appContext; both use the same preferences file.
     */
    public static void scheduleDays(Context c, String key, int days) {
        Calendar after = Calendar.getInstance();
        after.add(Calendar.DAY_OF_MONTH, days);
        setLongPref(c, key, after.getTimeInMillis());

    }

    /**
     * Stores the server's database settings, then the ad settings through saveAdJson and the
     * general settings through saveRemoteSettings. db_url2 is optional. Any other missing key or
     * bad number ends the method silently and skips every step after it, including the nested
     * saves if it happens before them. The nested saves catch their own failures, so a failure
     * inside them does not stop the steps that follow them here.
     */
    public static void saveServerConfig(JSONObject j) {
        try {

            setStringPref("db_url", j.getString("db_url"));
            try {
                setStringPref("db_url2", j.getString("db_url2"));
            } catch (Exception e) {

                e.printStackTrace();
            }
            setIntPref("db_version", Integer.parseInt(j.getString("db_version")));
            setIntPref("remote_dbv", Integer.parseInt(j.getString("dbv")));
            setIntPref("cats_version", Integer.parseInt(j.getString("cats_version")));
            saveAdJson(j);
            setStringPref("top_10_url", j.getString("top_10_url"));
            setIntPref("more_apps_version", Integer.parseInt(j.getString("more_apps_version")));
            setStringPref("more_apps_url", j.getString("more_apps_url"));
            saveRemoteSettings(j);


        } catch (Exception e) {


        }
    }


    /**
     * Every failure, including a null appContext, is printed and ignored, so the caller cannot
     * tell whether the value was written.
     */
    public static void setStringPref(String key, String value) {
        try {
            SharedPreferences.Editor prefsEdit = appContext.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).edit();
            prefsEdit.putString(key, value);
            prefsEdit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once while appContext is null, so values written before it is set are not stored.
     */
    public static void setIntPref(String key, int value) {

        try {
            if (appContext == null) return;
            SharedPreferences.Editor prefsEdit = appContext.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).edit();
            prefsEdit.putInt(key, value);
            prefsEdit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Any exception, including a null appContext, gives false.
     */
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Broadcasts a badge count of 0 for this package's launcher activity, using the
     * BADGE_COUNT_UPDATE action and its extras. The broadcast only has an effect on a receiver
     * registered for that action. If no launcher activity is found, nothing is sent.
     */
    public static void clearBadge(Context context) {
        try {
            String launcherClassName = findLauncherActivity(context);
            if (launcherClassName == null) {
                return;
            }
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", 0);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the class name of the first MAIN/LAUNCHER activity whose package matches this app's
     * package, compared ignoring case. Returns null when none matches or the query throws.
     */
    private static String findLauncherActivity(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
                if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                    return resolveInfo.activityInfo.name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * JSON form of saveRemoteConfig: it stores the same keys plus update_title and update_message,
     * and handles help_version in the same way. The first failure outside the three guarded steps
     * at the end stops the rest. remote_dbv is taken from the 'dbv' field.
     */
    public static void saveRemoteSettings(JSONObject g) {
        try {
            setStringPref("allow_manual_update", g.getString("allow_manual_update"));
            setStringPref("facebook_page", g.getString("facebook_page"));
            setStringPref("wait_between_update", g.getString("wait_between_update"));
            setStringPref("fliker_api_key", g.getString("fliker_api_key"));
            setIntPref("remote_dbv", Integer.parseInt(g.getString("dbv")));
            setStringPref("contact_us_email", g.getString("contact_us_email"));
            setStringPref("help_url", g.getString("help_url"));
            setStringPref("get_started_url", g.getString("help_url"));
            setStringPref("update_title", g.getString("update_title"));
            setStringPref("update_message", g.getString("update_message"));
            setStringPref("feeling", g.getString("feeling"));
            setStringPref("share_app_with_friend_msg", g.getString("share_app_with_friend_msg"));
            setStringPref("help_you_to_use_the_app_title", g.getString("help_you_to_use_the_app_title"));
            setStringPref("help_you_to_use_the_app_msg", g.getString("help_you_to_use_the_app_msg"));
            setStringPref("feedback_title", g.getString("feedback_title"));
            setStringPref("feedback_msg", g.getString("feedback_msg"));
            setStringPref("feedback2_title", g.getString("feedback2_title"));
            setStringPref("feedback2_msg", g.getString("feedback2_msg"));
            setStringPref("images_msg", g.getString("images_msg"));
            setStringPref("curr_app_ver_url", g.getString("curr_app_ver_url"));
            setStringPref("curr_app_msg", g.getString("curr_app_msg"));
            setIntPref("curr_app_ver", Integer.parseInt(g.getString("curr_app_ver")));
            setIntPref(PrefKeys.REMOTE_DBV, Integer.parseInt(g.getString(PrefKeys.REMOTE_DBV)));
            setStringPref(PrefKeys.MORE_APPS_URL, g.getString(PrefKeys.MORE_APPS_URL));
            setIntPref(PrefKeys.MORE_APPS_VERSION, Integer.parseInt(g.getString(PrefKeys.MORE_APPS_VERSION)));
            setStringPref(PrefKeys.TOP_10_URL, g.getString(PrefKeys.TOP_10_URL));

            try {
                int k = AppUtils.getIntPref(AppUtils.appContext, PrefKeys.HELP_VERSION, 0);
                int c = Integer.parseInt(g.getString("help_version"));
                AppUtils.setBoolPref(AppUtils.appContext, PrefKeys.HELP_UPDATED, (k == c) ? false : true);
                AppUtils.setIntPref(PrefKeys.HELP_VERSION, c);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getInt accepts either the number 1 or the string '1', so both store true; a value
            // that cannot be read as a number skips only this step.
            try {
                int k = g.getInt(PrefKeys.ALLOW_MANUAL_UPDATE);
                AppUtils.setBoolPref(AppUtils.appContext, PrefKeys.ALLOW_MANUAL_UPDATE, (k == 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setStringPref(PrefKeys.UPDATE_MESSAGE, g.getString(PrefKeys.UPDATE_MESSAGE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whole minutes since the time stored under key. A missing key defaults to one day
     * ago, giving 1440. A stored time in the future gives a negative count. The hour figure is
     * computed only for the log.
     */
    public static long minutesSince(Context c, String key) {
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -1);
        long timestamp = getLongPref(c, key, before.getTimeInMillis());
        Calendar now = Calendar.getInstance();
        long last = now.getTimeInMillis() - timestamp;
        long hhlast = last / (1000 * 60 * 60);
        long mmlast = ((last / 1000) / 60);
        logDebug("Last before ss: " + Long.toString(hhlast));
        logDebug("Last before mm: " + Long.toString(mmlast));
        return mmlast;
    }

    /**
     * Hours since the last update. A missing last_update_time reads as 24.
     */
    public static long hoursSinceUpdate(Context c) {
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -1);
        long timestamp = getLongPref(c, "last_update_time", before.getTimeInMillis());
        Calendar now = Calendar.getInstance();
        // Long division truncates toward zero. Example: 2833 minutes elapsed gives 47 hours, and
        // 59 minutes gives 0. The logged 1440 - mmlast is the number of minutes left until a full
        // day has passed.
        long last = now.getTimeInMillis() - timestamp;
        long dddlast = last / (1000 * 60 * 60 * 24);
        long hhlast = last / (1000 * 60 * 60);
        long mmlast = ((last / 1000) / 60);
        logDebug("Last update before: " + Long.toString(dddlast));
        logDebug("Last update before hh: " + Long.toString(hhlast));
        logDebug("Last update before mm: " + Long.toString(mmlast));
        logDebug("Last update before mm remain: " + Long.toString(1440 - mmlast));
        return hhlast;
    }

    /**
     * Returns whole days since last_update_time, truncated, so 47 hours gives 1 and 48 gives 2. A
     * missing value reads as exactly one day ago, which gives 1.
     */
    public static long daysSinceUpdate(Context c) {
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -1);
        long timestamp = getLongPref(c, "last_update_time", before.getTimeInMillis());
        Calendar now = Calendar.getInstance();
        long last = now.getTimeInMillis() - timestamp;
        long dddlast = last / (1000 * 60 * 60 * 24);
        long hhlast = last / (1000 * 60 * 60);
        long mmlast = ((last / 1000) / 60);
        logDebug("Last update before: " + Long.toString(dddlast));
        logDebug("Last update before hh: " + Long.toString(hhlast));
        logDebug("Last update before mm remain: " + Long.toString(1440 - mmlast));
        return dddlast;
    }
    /**
     * Same calculation as daysSinceUpdate, but for any key. With saveCurrentTime(c, key) it
     * measures elapsed days, whereas scheduleDays stores a future time meant for isExpired.
     */
    public static long daysSince(Context c, String key) {
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -1);
        long timestamp = getLongPref(c, key, before.getTimeInMillis());
        Calendar now = Calendar.getInstance();
        long last = now.getTimeInMillis() - timestamp;
        long dddlast = last / (1000 * 60 * 60 * 24);
        long hhlast = last / (1000 * 60 * 60);
        long mmlast = ((last / 1000) / 60);
        logDebug("Last update before: " + Long.toString(dddlast));
        logDebug("Last update before hh: " + Long.toString(hhlast));
        logDebug("Last update before mm remain: " + Long.toString(1440 - mmlast));
        return dddlast;
    }

    /**
     * Stores now in milliseconds; minutesSince and daysSince read the value back from the same
     * key.
     */
    public static void saveCurrentTime(Context c, String key) {
        Date d = new Date();
        setLongPref(c, key, d.getTime());
    }

    /**
     * Configures the image loader once. It returns early when d_2.a().configuration is already
     * set; otherwise it fills the builder's fields directly, gives a default to each component
     * still unset, and installs the result with d_2.a().a. Any exception prints a trace and
     * returns before the final step. The column count is read through appContext, so appContext
     * must be set even though context is passed in.
     */
    public static void initImageLoader(Context context) {
        try {

            // items_count is only logged here, with 3 as its default.
            logInt("ITEMS COUNT", AppUtils.getIntPref("items_count", 3));
            // The configuration is checked so that a loader that is already configured is not configured
            // a second time.
            if (d_2.a().configuration != null) {
                return;
            }
            // Builds the image loader configuration field by field
            e_2.a_2 builder = new e_2.a_2(context);
            if (builder.taskExecutor != null || builder.taskExecutorForCachedImages != null) {
                L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            // The threads run at priority 3, and the pool is sized to a multiple of the grid
            // column count plus one; for example 3 columns give 3 * 3 + 1 = 10.
            builder.threadPriority = 3;
            builder.denyCacheImageMultipleSizesInMemory = true;
            int size = AppUtils.appContext.getResources().getInteger(R.integer.columns);
            int perRequest = 3 * size + 1;
            if (builder.taskExecutor != null || builder.taskExecutorForCachedImages != null) {
                L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            builder.threadPoolSize = perRequest;
            if (builder.diskCache != null) {
                L.w("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
            }
            // 100 * 1024 * 1024L is 104857600 bytes, the same threshold trimImageCache checks.
            builder.diskCacheSize = 100 * 1024 * 1024L;
            Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();
            if (builder.diskCache != null) {
                L.w("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
            }
            builder.diskCacheFileNameGenerator = nameGenerator;
            // LIFO takes the most recently queued load first, so the images requested last start
            // before older requests.
            QueueProcessingType order = QueueProcessingType.LIFO;
            if (builder.taskExecutor != null || builder.taskExecutorForCachedImages != null) {
                L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            builder.tasksProcessingType = order;
            // Each executor is created separately from the same pool size, priority and order, so
            // cached and uncached loads run on two separate pools of the same shape.
            if (builder.taskExecutor == null) {
                builder.taskExecutor = DefaultConfigurationFactory.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
            } else {
                builder.customExecutor = true;
            }
            if (builder.taskExecutorForCachedImages == null) {
                builder.taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
            } else {
                builder.customExecutorForCachedImages = true;
            }
            // The MD5 name generator set above stays in place; the hash-code generator is used
            // only when no generator was set.
            if (builder.diskCache == null) {
                if (builder.diskCacheFileNameGenerator == null) {
                    builder.diskCacheFileNameGenerator = new HashCodeFileNameGenerator();
                }
                builder.diskCache = DefaultConfigurationFactory.createDiskCache(builder.context, builder.diskCacheFileNameGenerator, builder.diskCacheSize, builder.diskCacheFileCount);
            }
            if (builder.memoryCache == null) {
                Context builderContext = builder.context;
                int memoryCacheSize = builder.memoryCacheSize;
                // A memoryCacheSize of 0 means no size was set, so the cache gets one eighth of
                // the heap class in bytes. Example: a memory class of 128 gives 128 * 1048576 / 8
                // = 16777216 bytes.
                if (memoryCacheSize == 0) {
                    ActivityManager activityManager = (ActivityManager) builderContext.getSystemService(Context.ACTIVITY_SERVICE);
                    int memoryClass = activityManager.getMemoryClass();
                    // 0x100000: large heap requested in the manifest
                    memoryCacheSize = (Build.VERSION.SDK_INT >= 11
                            && (builderContext.getApplicationInfo().flags & 0x100000) != 0
                            ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
                }
                builder.memoryCache = new LruMemoryCache(memoryCacheSize);
            }
            // With denyCacheImageMultipleSizesInMemory set, the cache is wrapped in the d$1 comparator.
            if (builder.denyCacheImageMultipleSizesInMemory) {
                builder.memoryCache = new FuzzyKeyMemoryCache(builder.memoryCache, new d$1());
            }
            // The downloader, decoder and display options below each get a default only when still
            // unset. The downloader is built on the builder's context, the decoder takes the
            // builder's writeLogs flag, and the display options are built with no options changed.
            if (builder.downloader == null) {
                Context builderContext = builder.context;
                builder.downloader = new BaseImageDownloader(builderContext);
            }
            if (builder.decoder == null) {
                boolean writeLogs = builder.writeLogs;
                builder.decoder = new BaseImageDecoder(writeLogs);
            }
            if (builder.defaultDisplayImageOptions == null) {
                builder.defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();
            }
            e_2 config = new e_2(builder, (byte) 0);
            d_2.a().a(config);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Runs only after configuration succeeded, because that catch returns; a failure here is
        // ignored.
        try {
            d_2.a().engine.h.set(true);
        } catch (Exception e) {
        }
    }

    /**
     * The parameter order is height before width. The new size is computed by scaling, so it can
     * differ from newWidth x newHeight by rounding.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {

        int width = bitmap.getWidth();
        // Scale factors are new size over old size per axis. Example: a 200x100 bitmap with
        // newWidth 50 and newHeight 50 scales by 0.25 and 0.5. The last argument, false, samples
        // without bilinear filtering.
        int height = bitmap.getHeight();

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);

        // RECREATE THE NEW BITMAP
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

    }

    /**
     * Like darken, but keeps 80 percent of each channel: #2196f3 gives 26, 120 and 194, and the
     * alpha again becomes opaque.
     */
    public static int shade(int color) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        red *= 0.8;
        blue *= 0.8;
        green *= 0.8;
        return Color.rgb(red, green, blue);
    }

    /**
     * Returns the path DCIM/folder/WP<id>.png under the public external storage directory,
     * creating the folder first. The same id always gives the same path, so saving again replaces
     * the earlier file at that path.
     */
    public static String buildImagePath(int id, String folder) {

        SimpleDateFormat sf = new SimpleDateFormat("ssddmm", Locale.US);
        String now = sf.format(new Date());
        // Removing the minus sign means -7 and 7 map to the same file name, WP7.png.
        String _id = String.valueOf(id).replace("-", "");
        File root = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File dir = new File(root.getAbsolutePath() + "/" + folder + "/");

        // mkdirs creates the folder and any missing parent; when the folder already exists it does
        // nothing.
        dir.mkdirs();
        return root.getAbsolutePath() + "/" + folder + "/WP" + _id + ".png";

    }

    /**
     * Builds the same drawable as applyRoundedTheme, but reads the colour from
     * PrefKeys.ACCENT_COLOR, with the R.color.accent resource as default.
     */
    public static void applyAccentTheme(Context a, View c) {
        if (a == null) return;
        int color = getIntPref(a, PrefKeys.ACCENT_COLOR, ContextCompat.getColor(a, R.color.accent));
        new ShapeDrawable(new RectShape());
        GradientDrawable gradient =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{color, darken(color)});
        int border = darken(color);
        gradient.setStroke(dpToPx(1), border);
        // Set corner radius
        gradient.setCornerRadius(dpToPx(3));
        if (c != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                c.setBackground(gradient);
            } else {
                c.setBackgroundDrawable(gradient);
            }
        }

    }

    /**
     * Applies the same gradient and default-colour border as the toolbar part of applyToolbarTheme
     * to any view, but leaves the window alone. context must be non-null, since the preference is
     * read without a check or catch.
     */
    public static void applyViewTheme(Context context, View view) {
        // A null view is skipped by the null check below.
        int color = getIntPref(context, "bg_color", Color.parseColor("#2196f3"));
        new ShapeDrawable(new RectShape()).getPaint()
                .setShader(new LinearGradient(0, 0, 0, view == null ? 0 : view.getHeight(),
                        Color.parseColor("#2196f3"), Color.parseColor("#669900"),
                        Shader.TileMode.REPEAT));
        GradientDrawable gradient =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{color, darken(color)});
        if (color == Color.parseColor("#2196f3"))
            gradient.setStroke(1, Color.parseColor("#53933f"));
        if (view != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(gradient);
            } else {
                view.setBackgroundDrawable(gradient);
            }
        }
    }

}
