/*
 * Refreshes categories, promoted apps, extra images and a ranked image string from version-checked
 * JSON downloads, stores ad and general remote configuration, and then fetches new image links.
 * Depending on the OLD_SETUP flag, links come either from numbered batch files or through the API
 * client. start publishes the context, builds the client and runs UpdateTask, whose onPreExecute,
 * doInBackground and onPostExecute run in that order. There is no 20-hour throttle here, and text
 * values are stored by one saveRemoteConfig call. savedCount carries the stored link count to
 * onPostExecute.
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
import com.daldero.photos.util.ClientFactory;
import com.daldero.photos.util.NotificationHelper;
import com.daldero.photos.wpapi.ApiService;
import com.daldero.photos.wpapi.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Same update flow as ContentUpdater, but values are read through remoteConfig.getString(key) and new
 * links come through httpClient. start(Context) must be called first.
 */
public final class UpdateChecker {
    /**
     * Shared by every method and by the task; start assigns it before the task runs.
     */
    Context context = null;
    /**
     * Links stored by the last batch or API import. onPostExecute treats a positive value as
     * success.
     */
    int savedCount = 0;
    ApiService httpClient;
    /**
     * 1 records success and 2 failure; 3 is only the starting value.
     */
    int status = 3;
    String errorMessage = "";
    com.google.android.gms.f.a remoteConfig = null;

    /**
     * Assigns the context here and on AppUtils.appContext before any task work. If building the
     * client fails, the error is only logged and httpClient stays null, so each API attempt later
     * throws and the run ends with status 2. If execute itself throws, the downloading flag is
     * cleared so it does not stay raised.
     */
    public void start(Context ctx) {
        context = ctx;
        AppUtils.appContext = context;
        try {
            httpClient = ClientFactory.create();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppUtils.logDebug("Start Updater");
        try {
            UpdateTask task = new UpdateTask();
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                AppUtils.setBoolPref(context, "downloading", false);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    public void updateMoreApps() {
        try {
            // A missing or non-numeric value makes parseInt throw, and the outer catch leaves the
            // stored apps and version unchanged.
            int REMOTE_VERSION = Integer.parseInt(remoteConfig.getString(AppConstants.PrefKeys.MORE_APPS_VERSION));
            List<AppEntry> apps = PhotoDao.loadApps(context);
            int appsSize = apps.size();

            int CURR_VERSION = AppUtils.getIntPref(context, AppConstants.PrefKeys.MORE_APPS_VERSION, 1);
            // Skips only when the versions match and apps are already stored. An empty local list
            // forces a download even at the same version.
            if (REMOTE_VERSION == CURR_VERSION && appsSize != 0) {
                return;
            }

            JSONObject json = ContentDownloader.fetchJson(remoteConfig.getString(AppConstants.PrefKeys.MORE_APPS_URL));
            try {
                if (json == null) {
                    return;
                }
                JSONArray array = json.getJSONArray("apps");
                int savedCount = 0;
                List<AppEntry> importedApps = new ArrayList<>();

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


                // The version moves only after a non-empty save, so an empty or partly malformed
                // list is retried next run.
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

    public void updateExtraImages() {

        try {
            int LOCAL_VERSION = AppUtils.getIntPref(context, AppConstants.PrefKeys.EXTRA_IMAGES_VERSION, 0);
            AppUtils.logInt("local_extra_images_version", LOCAL_VERSION);
            AppUtils.logDebug("extra_images_version: " + remoteConfig.getString(AppConstants.PrefKeys.EXTRA_IMAGES_VERSION));
            List<ImageItem> apps = PhotoDao.loadImages(context);
            int appsSize = apps.size();

            // The stored default is 0. Remote "3" against stored 3 with images present returns
            // without a download.
            int REMOTE_VERSION = Integer.parseInt(remoteConfig.getString(AppConstants.PrefKeys.EXTRA_IMAGES_VERSION));
            if (REMOTE_VERSION == LOCAL_VERSION && appsSize != 0) {
                return;
            }

            JSONObject json = ContentDownloader.fetchJson(remoteConfig.getString(AppConstants.PrefKeys.EXTRA_IMAGES_URL));
            try {
                List<ImageItem> importedApps = new ArrayList<>();
                // A null response throws here and is caught below, so a failed download saves
                // nothing and keeps the stored version.
                JSONArray array = json.getJSONArray("images");
                int savedCount = 0;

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


    private final class UpdateTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                AppUtils.saveCurrentTime(context, AppConstants.PrefKeys.LAST_UPDATE_TIME);
                AppUtils.setBoolPref(context, "downloading", true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        /**
         * Refreshes categories, apps, images, ad configuration and top images, each guarded on its
         * own, then stores the remote configuration, then imports links. onPostExecute reads the
         * outcome from savedCount rather than from the returned value.
         */
        protected Integer doInBackground(String... urls) {


            try {
                try {
                    int fav_dbv = Integer.parseInt(remoteConfig.getString(AppConstants.PrefKeys.CATS_VERSION));
                    int local_fav_version = AppUtils.getIntPref(context, AppConstants.PrefKeys.CATS_VERSION, 1);
                    if (fav_dbv != local_fav_version) {
                        JSONObject json = ContentDownloader.fetchJson(remoteConfig.getString(AppConstants.PrefKeys.CATS_DATA));
                        try {
                            List<FavoriteItem> importedFavs = new ArrayList<>();
                            // A null response throws here and is caught below, so the category
                            // version stays unchanged and the download is retried next run.
                            JSONArray array = json.getJSONArray("cats");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                SeenItem app = new SeenItem();
                                FavoriteItem fav = new FavoriteItem();
                                fav.type = obj.getString("id");
                                fav.title = obj.getString("name");
                                importedFavs.add(fav);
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

                updateMoreApps();
                updateExtraImages();
                // The ad configuration is stored after apps and images and before the top images
                // check.
                AppUtils.saveRemoteAdConfig(remoteConfig);


                try {
                    int LOCAL_VERSION = AppUtils.getIntPref(context, AppConstants.PrefKeys.TOP_IMAGES_VERSION, 0);
                    AppUtils.logInt("local_top_images_version", LOCAL_VERSION);
                    AppUtils.logDebug("top_images_version: " + remoteConfig.getString(AppConstants.PrefKeys.TOP_IMAGES_VERSION));
                    int REMOTE_VERSION = Integer.parseInt(remoteConfig.getString(AppConstants.PrefKeys.TOP_IMAGES_VERSION));
                    if (REMOTE_VERSION != LOCAL_VERSION) {
                        JSONObject json = ContentDownloader.fetchJson(remoteConfig.getString(AppConstants.PrefKeys.TOP_IMAGES_URL));
                        try {
                            // The string under top100 is written to the top10 key only when it
                            // changed. The flag and the version below are recorded whenever a
                            // response arrived.
                            String top10images = json.getString("top100");
                            SharedPreferences mPrefs = context.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE);

                            String currentTop10 = mPrefs.getString("top10", "10000 20000");
                            if (!top10images.equals(currentTop10)) {
                                SharedPreferences.Editor mEditor = mPrefs.edit();
                                mEditor.putString("top10", top10images);
                                mEditor.commit();
                            }
                            AppUtils.setBoolPref(context, "top10_updated", true);
                            AppUtils.setIntPref(AppConstants.PrefKeys.TOP_IMAGES_VERSION, REMOTE_VERSION);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // saveRemoteAdConfig shares this outer try, so an exception from it skips this
                // call as well as the top images check.
                AppUtils.saveRemoteConfig(remoteConfig);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // With OLD_SETUP set, links come from numbered batch files, and the method returns
                // from this branch without reaching the API step.
                if (AppUtils.getBoolPref("OLD_SETUP", false)) {

                    int remoteBacthVersion = Integer.parseInt(remoteConfig.getString("dbv"));
                    // Stored batch version, defaulting to 558 when none is saved.
                    int localBacthVersion = AppUtils.getIntPref(AppConstants.PrefKeys.BATCH_VERSION, 558);

                    AppUtils.logInt("remote_batch", remoteBacthVersion);
                    AppUtils.logInt("local_batch", localBacthVersion);
                    // fetch the following batches one by one until one of them adds data
                    while (remoteBacthVersion > localBacthVersion) {
                        RemoteConfig batchConfig = new RemoteConfig();
                        localBacthVersion++;
                        batchConfig.dbVersion = localBacthVersion;
                        // The address is built by replacing the number in a fixed template with
                        // the batch number.
                        batchConfig.url = "https://storage.photos-backend.example/wpbatch/w534.json".replace("534", Integer.toString(batchConfig.dbVersion));
                        savedCount = ContentDownloader.syncFromRemote(batchConfig, context);
                        // Only a batch that stored something advances the saved batch version, so
                        // empty batches are tried again next run.
                        if (savedCount > 0) {
                            AppUtils.setIntPref(AppConstants.PrefKeys.BATCH_VERSION, batchConfig.dbVersion);
                            status = 1;
                            break;
                        }
                        status = 2;
                    }
                    return 2;
                }

                // Links are requested relative to the highest stored id. With none stored, the API
                // step is skipped.
                int max = LinkDao.queryMaxLinkIdFromDb(context);
                if (max > 0) {
                    ApiResponse response = null;
                    int count = 0;
                    // Makes up to three attempts with no pause between them and stops at the first
                    // non-null response. An exception on every attempt, for example with no
                    // client, leaves the response null.
                    while (count < 3) {
                        try {
                            response = httpClient.getPhotos(5, Integer.toString(max), "0").execute();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (response != null) {
                            break;
                        }
                        count++;
                    }

                    // A response without data counts as a failure, just like no response.
                    if (response == null || response.data == null) {
                        status = 2;
                        AppUtils.setBoolPref(context, "downloading", false);
                        try {
                            errorMessage = "download_max_" + Integer.toString(max);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        return status;
                    }

                    // parseImagesJson turns the response data into link items; an empty list is
                    // reported as a failed download.
                    List<SeenItem> apps = AppUtils.parseImagesJson(response.data);

                    if (apps.isEmpty()) {
                        status = 2;
                        AppUtils.setBoolPref(context, "downloading", false);
                        try {
                            errorMessage = "download_max_" + Integer.toString(max);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return status;
                    } else {

                        try {
                            // The last item's id is sent as the analytics value. If it is not
                            // numeric, only the event is skipped; markUpdated has already run and
                            // status still becomes 1.
                            SeenItem app = apps.get(apps.size() - 1);
                            String current = app.id;
                            // The stored count goes into the field so onPostExecute can act on it.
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


                    }

                }


            } catch (Exception ex) {
                ex.printStackTrace();
                return 2;
            }


            return 2;
        }

        /**
         * Runs on the main thread after the background work. The flag is cleared first so it drops
         * even if later steps fail. Bookkeeping and the notification sit in separate try blocks,
         * so a failed backup request still lets the notification show. Title and message fall back
         * to string resources when no remote text is stored.
         */
        protected void onPostExecute(Integer result) {
            try {


                AppUtils.setBoolPref(context, "downloading", false);

                try {
                    AppUtils.logDebug("**********Finish*************");
                    if (savedCount > 0) {
                        AppUtils.markUpdated(context);
                        BackupManager bckupManager = new BackupManager(context);
                        bckupManager.dataChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    if (savedCount > 0) {

                        String updateTitle = AppUtils.getStringPref(context, "update_title", context.getString(R.string.update_title));
                        String updateMsg = AppUtils.getStringPref(context, "update_message", context.getString(R.string.update_message));
                        NotificationHelper.showNotification(context, updateTitle, updateMsg, "ACTION_SHOW_NEW", "ACTION_SHOW_NEW");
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
