/*
 * Refreshes locally stored content from a map of remote settings: categories, promoted apps, extra
 * images, a ranked image string and a set of text values, then pulls image links newer than the
 * highest stored link id. Each content section compares a remote version number with one kept in
 * preferences and downloads its JSON only when they differ. The caller fills context and settings,
 * then runs ContentTask. Its onPreExecute raises a downloading flag, doInBackground runs
 * updateNewImageLinks, and onPostExecute clears the flag and notifies the user when links were
 * saved. The savedCount field carries the link count from the background step to onPostExecute.
 */
package com.daldero.photos.net;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.daldero.photos.R;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.model.AppEntry;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.model.ImageItem;
import com.daldero.photos.model.SeenItem;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.daldero.photos.util.NotificationHelper;
import com.daldero.photos.wpapi.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContentUpdater {
    public Context context = null;
    /**
     * Number of links written by the last replaceLinks call. onPostExecute reads it to decide
     * whether to notify and request a backup, so it is the hand-off between the background step
     * and the main-thread step.
     */
    int savedCount = 0;
    /**
     * Remote values keyed by preference names. It must be set before ContentTask runs, because a
     * null map makes updateNewImageLinks stop with status 2 and the error code
     * cannot_download_settings.
     */
    public Map<String, String> settings = null;
    /**
     * Result code of a run: 1 done, 2 failed. It starts at 3, the same code updateNewImageLinks
     * returns when the last update is too recent.
     */
    int status = 3;
    /**
     * Failure reason set together with status 2, either cannot_download_settings or download_max_
     * followed by the highest stored link id, for example download_max_1200.
     */
    String errorMessage = "";
    public ApiService configClient;

    /**
     * Reloads the promoted apps list when the remote version differs from the stored one (default
     * 1) or when nothing is stored yet. Example: remote "4", stored 4 and 12 apps loaded returns
     * at once, while remote "5" or zero stored apps downloads. A null map or a missing or
     * non-numeric remote version throws, and the outer catch leaves everything unchanged.
     */
    public void updateMoreApps() {
        try {
            int REMOTE_VERSION = Integer.parseInt(settings.get(AppConstants.PrefKeys.MORE_APPS_VERSION));
            List<AppEntry> apps = PhotoDao.loadApps(context);
            int appsSize = apps.size();

            int CURR_VERSION = AppUtils.getIntPref(context, AppConstants.PrefKeys.MORE_APPS_VERSION, 1);
            if (REMOTE_VERSION == CURR_VERSION && appsSize != 0) {
                return;
            }

            JSONObject json = ContentDownloader.fetchJson(settings.get(AppConstants.PrefKeys.MORE_APPS_URL));
            try {
                if (json == null) {
                    return;
                }
                JSONArray array = json.getJSONArray("apps");
                // This local counter shadows the savedCount field, so importing apps never changes
                // the link count that onPostExecute reads.
                int savedCount = 0;
                List<AppEntry> importedApps = new ArrayList<>();

                // Every field is read with getString, so one entry missing a key throws before the
                // save. The whole list is then discarded and the stored version stays as it was,
                // so the list is fetched again next run.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    AppEntry app = new AppEntry();
                    app.id = obj.getString("id");
                    app.desc = obj.getString("desc");
                    app.appUrl = obj.getString("app_url");
                    app.logoUrl = obj.getString("logo_url");
                    importedApps.add(app);
                    savedCount++;
                }


                // The version is stored only after a non-empty save, so an empty array keeps the
                // old version and triggers another download next time.
                if (savedCount > 0) {
                    PhotoDao.saveApps(importedApps, context);
                    AppUtils.setIntPref("more_apps_version", REMOTE_VERSION);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Uses the same version check as updateMoreApps, but for extra images and with a stored
     * default of 0. A first run with remote version "0" still downloads because the loaded image
     * list is empty.
     */
    public void updateExtraImages() {

        try {
            int LOCAL_VERSION = AppUtils.getIntPref(context, AppConstants.PrefKeys.EXTRA_IMAGES_VERSION, 0);
            AppUtils.logInt("local_extra_images_version", LOCAL_VERSION);
            AppUtils.logDebug("extra_images_version: " + settings.get(AppConstants.PrefKeys.EXTRA_IMAGES_VERSION));
            List<ImageItem> apps = PhotoDao.loadImages(context);
            int appsSize = apps.size();

            int REMOTE_VERSION = Integer.parseInt(settings.get(AppConstants.PrefKeys.EXTRA_IMAGES_VERSION));
            if (REMOTE_VERSION == LOCAL_VERSION && appsSize != 0) {
                return;
            }

            JSONObject json = ContentDownloader.fetchJson(settings.get(AppConstants.PrefKeys.EXTRA_IMAGES_URL));
            try {
                // A failed download returns without touching the stored version, so the next run
                // tries again.
                if (json == null) {
                    return;
                }
                JSONArray array = json.getJSONArray("images");
                int savedCount = 0;
                List<ImageItem> importedApps = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ImageItem app = new ImageItem();
                    app.id = obj.getString("id");
                    app.name = obj.getString("name");
                    app.type = obj.getString("type");
                    app.url = obj.getString("url");
                    importedApps.add(app);
                    savedCount++;
                }


                if (savedCount > 0) {
                    PhotoDao.saveImages(importedApps, context);
                    AppUtils.setIntPref("extra_images_version", REMOTE_VERSION);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Copies one remote value into preferences under the same key. A null map, an absent key, or a
     * null or empty value leaves the previously stored value in place, so a blank remote entry
     * never erases local text.
     */
    void saveSetting(String key) {
        try {
            if (settings != null && settings.containsKey(key)) {
                String value = settings.get(key);
                if (value != null && !value.isEmpty()) {
                    AppUtils.setStringPref(context, key, value);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Runs the whole refresh and returns 1, 2 or 3. Each content section has its own try, so a
     * failure in one section still lets the next one run; the returned code depends only on the
     * settings check, the time check and the link step.
     */
    private Integer updateNewImageLinks() {


        try {

            if (settings == null) {
                status = 2;
                errorMessage = "cannot_download_settings";
                return status;
            }

            try {
                // Categories use a stored default version of 1. Any differing remote number
                // triggers a download.
                int fav_dbv = Integer.parseInt(settings.get(AppConstants.PrefKeys.CATS_VERSION));
                int local_fav_version = AppUtils.getIntPref(context, AppConstants.PrefKeys.CATS_VERSION, 1);
                if (fav_dbv != local_fav_version) {
                    JSONObject json = ContentDownloader.fetchJson(settings.get(AppConstants.PrefKeys.CATS_DATA));
                    try {
                        List<FavoriteItem> importedFavs = new ArrayList<>();
                        // A null response leaves the list empty, so neither the categories nor
                        // their version are saved and the check repeats next run.
                        if (json != null) {
                            JSONArray array = json.getJSONArray("cats");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                SeenItem app = new SeenItem();
                                FavoriteItem fav = new FavoriteItem();
                                fav.type = obj.getString("id");
                                fav.title = obj.getString("name");
                                importedFavs.add(fav);
                            }
                        }

                        if (importedFavs.size() > 0) {
                            LinkDao.saveCategories(importedFavs, context);
                            AppUtils.setIntPref(AppConstants.PrefKeys.CATS_VERSION, fav_dbv);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Apps, extra images and the ad configuration are refreshed in this order, whatever
            // happened to the categories.
            updateMoreApps();
            updateExtraImages();
            AppUtils.saveAdConfig(settings);


            try {
                int LOCAL_VERSION = AppUtils.getIntPref(context, AppConstants.PrefKeys.TOP_IMAGES_VERSION, 0);
                AppUtils.logInt("local_top_images_version", LOCAL_VERSION);
                AppUtils.logDebug("top_images_version: " + settings.get(AppConstants.PrefKeys.TOP_IMAGES_VERSION));
                int REMOTE_VERSION = Integer.parseInt(settings.get(AppConstants.PrefKeys.TOP_IMAGES_VERSION));
                if (REMOTE_VERSION != LOCAL_VERSION) {
                    JSONObject json = ContentDownloader.fetchJson(settings.get(AppConstants.PrefKeys.TOP_IMAGES_URL));
                    try {

                        if (json != null) {
                            // The value under top100 is kept as one string. It is written to the
                            // top10 key of a separate private preferences file only when it
                            // differs from the current value, which avoids a needless commit.
                            String top10images = json.getString("top100");
                            SharedPreferences mPrefs = context.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE);

                            String currentTop10 = mPrefs.getString("top10", "10000 20000");
                            if (!top10images.equals(currentTop10)) {
                                SharedPreferences.Editor mEditor = mPrefs.edit();
                                mEditor.putString("top10", top10images);
                                mEditor.commit();
                            }
                            // The flag and the version are recorded whenever a response arrived,
                            // even when the string was unchanged.
                            AppUtils.setBoolPref(context, "top10_updated", true);
                            AppUtils.setIntPref(AppConstants.PrefKeys.TOP_IMAGES_VERSION, REMOTE_VERSION);
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            try {
                saveSetting("facebook_page");
                saveSetting("fliker_api_key");
                // This parse shares the try with the saveSetting calls. A missing or non-numeric
                // dbv jumps to the catch and skips every setting listed after it, so keep this in
                // mind before reordering these lines.
                AppUtils.setIntPref("remote_dbv", Integer.parseInt(settings.get("dbv")));
                saveSetting("contact_us_email");
                saveSetting("update_title");
                saveSetting("update_message");
                saveSetting("feeling");
                saveSetting("share_app_with_friend_msg");
                saveSetting("help_you_to_use_the_app_title");
                saveSetting("help_you_to_use_the_app_msg");
                saveSetting("feedback_title");
                saveSetting("feedback_msg");
                saveSetting("feedback2_title");
                saveSetting("feedback2_msg");
                saveSetting("images_msg");
                saveSetting("curr_app_msg");

                try {
                    // The version gets its own try, so a non-numeric value loses only this one
                    // entry and the three synced keys below are still copied.
                    if (settings != null && settings.containsKey("curr_app_ver")) {
                        String value = settings.get("curr_app_ver");
                        int number = Integer.valueOf(value);
                        AppUtils.setIntPref(context, "curr_app_ver", number);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                saveSetting(AppConstants.PrefKeys.SYNCED_KEY_PRIMARY);
                saveSetting(AppConstants.PrefKeys.SYNCED_KEY_SECONDARY);
                saveSetting(AppConstants.PrefKeys.SYNCED_KEY_TERTIARY);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {

            // Under 20 hours since the last update returns 3 before any link work.
            if (AppUtils.hoursSinceUpdate(context) < 20) {
                AppUtils.logDebug("Not time for update");
                return 3;
            }

            // New links are requested after the highest stored id. When no links are stored (max
            // is 0 or less), the method reports success without downloading anything.
            int max = LinkDao.queryMaxLinkIdFromDb(context);
            AppUtils.logInt("MAX", max);
            if (max > 0) {
                String importedJson = null;
                int count = 0;
                // up to ten attempts, pausing a little longer before each one
                while (count < 10) {
                    count++;
                    // The pause grows by one second per attempt: 1 s before the first attempt and
                    // 10 s before the tenth. If every attempt throws, the loop sleeps about 55 s
                    // in total.
                    int seconds = count * 1000;
                    try {
                        Thread.sleep(seconds);
                        String adminToken = AppUtils.getStringPref("token", "0");
                        // The request asks for id max + 1, so with max 1200 it asks for 1201. It
                        // sends the stored token, which defaults to "0".
                        importedJson = ContentDownloader.fetchText("https://functions.photos-backend.example/readImages?id=" + Integer.toString(max + 1) + "&code=" + adminToken);
                        // Any call that does not throw ends the loop, even one that returned null.
                        // A null result is then handled as a failed download below.
                        break;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    int waiting = (count + 1) * 5000;
                    AppUtils.logInt("Error get Photos waiting ", waiting);
                }


                if (importedJson == null) {
                    status = 2;
                    AppUtils.setBoolPref(context, "downloading", false);
                    try {
                        errorMessage = "download_max_" + Integer.toString(max);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return 2;

                }

                // An empty parse result counts as a failed download and uses the same error code
                // as a missing response.
                List<SeenItem> apps = AppUtils.parseLinks(importedJson);

                if (apps.isEmpty()) {
                    AppUtils.logDebug("List is empty");
                    status = 2;
                    AppUtils.setBoolPref(context, "downloading", false);
                    try {
                        errorMessage = "download_max_" + Integer.toString(max);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return 2;
                }


                try {
                    // The id of the last parsed item is sent as the analytics value. A non-numeric
                    // id throws inside the inner try, which only skips the event; markUpdated has
                    // already run and status is still set to 1.
                    SeenItem app = apps.get(apps.size() - 1);
                    String current = app.id;
                    // replaceLinks returns how many links were stored, and the count goes into the
                    // field so onPostExecute can see it.
                    savedCount = LinkDao.replaceLinks(apps, context);

                    if (savedCount > 0) {
                        try {
                            AppUtils.logDebug("**********Finish*************");
                            AppUtils.markUpdated(context);
                            AppUtils.sendAnalyticsEvent("NEW_UPDATER", "UPDATE", Integer.parseInt(current));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        status = 1;
                    } else {
                        status = 2;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    status = 2;
                }
                return status;

            }
            // Reached when there are no stored links to continue from.
            status = 1;
            return 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when an exception escapes the time check or the link step.
        status = 2;
        return 2;

    }


    /**
     * Must be created from an instance whose context and settings are already set, because every
     * callback reads them from the outer object.
     */
    public final class ContentTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The start time is recorded and the downloading flag raised on the main thread,
                // before the background work begins.
                AppUtils.saveCurrentTime(context, AppConstants.PrefKeys.LAST_UPDATE_TIME);
                AppUtils.setBoolPref(context, "downloading", true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        protected Integer doInBackground(String... urls) {
            return updateNewImageLinks();

        }

        /**
         * The result argument is not read; the decision rests on savedCount. The downloading flag
         * is cleared first so it drops even if the notification fails. The title and message come
         * from the copied remote settings and fall back to string resources.
         * BackupManager.dataChanged asks the platform to schedule a backup of the app's data.
         */
        protected void onPostExecute(Integer result) {
            try {

                AppUtils.setBoolPref(context, "downloading", false);

                try {
                    if (savedCount > 0) {
                        AppUtils.markUpdated(context);

                        String updateTitle = AppUtils.getStringPref(context, "update_title", context.getString(R.string.update_title));
                        String updateMsg = AppUtils.getStringPref(context, "update_message", context.getString(R.string.update_message));
                        NotificationHelper.showNotification(context, updateTitle, updateMsg, "ACTION_SHOW_NEW", "ACTION_SHOW_NEW");

                        BackupManager bckupManager = new BackupManager(context);
                        bckupManager.dataChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


}
