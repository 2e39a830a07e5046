/*
 * Downloads a remote settings JSON and refreshes local categories, promo apps, extra images, ad
 * data, the top-image list and remote settings from it, then fetches newer links from a second
 * endpoint and stores them. start saves the context and silent flag and launches UpdateTask.
 * onPreExecute records the update time and raises the "downloading" pref, doInBackground runs
 * checkAndUpdate, and onPostExecute clears the pref, hands resultCode to the listener and notifies
 * the backup manager. Each update helper compares a version number from the settings JSON with a
 * stored pref and downloads its data file only when they differ. Steps pass their outcome through
 * the resultCode and errorKey fields.
 */
package com.daldero.photos.net;

import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.daldero.photos.ActionCallbacks;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class used to fetch JSON file from server and update local database and settings.
 */

public final class AppUpdater  {

    Context context =null;
    public ActionCallbacks listener;

    /**
     * Outcome handed to the listener: 1 for new links stored, 2 for failure, 3 for nothing new. It
     * starts at 3, so a run that skips the link step reports 3.
     */
    int resultCode = 3;

    /**
     * Set only when the link download yields null or no links. onPostExecute sends a failure event
     * only when this is non-empty and resultCode is 2.
     */
    String errorKey="";

    /**
     * When true, no progress dialog is shown and a notification announces new links. start
     * overwrites it on each call.
     */
    boolean silent = true;

    ProgressDialog p;

    /**
     * start resets this to false, and the notification step requires it to be false.
     */
    boolean running=false;

    com.google.android.gms.f.a gmsClient=null;



    private com.daldero.photos.wpapi.ApiService client;

    /**
     * start update process
     *
     * @param s true, run update in silent mode, show notification if update success with new data
     */
    public void start(Context context, boolean s) {
        try {
            // A failure while creating the client is only printed, and the update still goes
            // ahead.
            client = ClientFactory.create();
        }catch (Exception ignored){
            ignored.printStackTrace();
        }


        running = false;

        silent = s;

        this.context = context;

        // Publishes the context through AppUtils.appContext before the task is started.
        AppUtils.appContext = this.context;

        AppUtils.logDebug("Start Updater");
        try {
            // If execute throws, onPostExecute never runs, so this catch clears the "downloading"
            // flag itself.
            new UpdateTask().execute();
        }catch (Exception e) {
            e.printStackTrace();
            AppUtils.setBoolPref(this.context, "downloading", false);
        }


    }


    /**
     * implements async task class to do operation on background so it won't block UI
     */
    private final class UpdateTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The time is stored before any download starts, so it is recorded even when the
                // run later fails.
                AppUtils.saveCurrentTime(context, AppConstants.PrefKeys.LAST_UPDATE_KEY);
                AppUtils.setBoolPref(context, "downloading", true);
                if (!silent) {
                    p = new ProgressDialog(context);
                    p.setCancelable(true);
                    p.setMessage(context.getString(R.string.please_wait_update));
                    p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // The cancel listener is empty, so cancelling the dialog only hides it and the
                    // background task keeps running.
                    p.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });

                    p.setIndeterminate(true);

                    if(!silent)
                        p.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         *
         * download json from server, then read json,  write data to database
         * @return integer, 1 when the operation completed, 2 fail to update, 3 when there were no new links
         */
        private Integer checkAndUpdate() {
            try {
                // Every step below depends on this JSON. If the fetch throws, the outer catch
                // returns 2 with errorKey still empty, so no failure event is sent.
                JSONObject allJson = ContentDownloader.fetchJson("https://updates.example/json/settings_3.json");

                // Each update helper catches its own exceptions, so a broken section is skipped
                // without stopping the others or the link step.
                updateCategories(allJson);

                updateMoreApps(allJson);

                updateExtraImages(allJson);

                AppUtils.saveAdJson(allJson);
                updateTopImages(allJson);

                AppUtils.saveRemoteSettings(allJson);

                // load links from server
                String ContentUrl = null;

                // The largest stored link id decides the request. At 0 or below, the link step is
                // skipped entirely, and the method returns 1 while resultCode keeps its earlier
                // value.
                final int MAX_LINK_IN_DB = LinkDao.queryMaxLinkIdFromDb(context);

                AppUtils.logInt("MAX", MAX_LINK_IN_DB);

                int COUNTER = AppUtils.incrementCounter("update_by");

                if (MAX_LINK_IN_DB > 0) {

                    AppUtils.logInt("UPDATE BY", COUNTER);

                    String updateBy = AppUtils.getStringPref("token", "0");

                    // Requests only links after the newest one held. For example, with max id 120
                    // and token "7" the query is id=121&code=7, and the token defaults to "0" when
                    // unset.
                    ContentUrl = "https://functions.example/readImages?id="
                            + Integer.toString(MAX_LINK_IN_DB + 1) + "&code=" + updateBy;

                    /************************ read text files from server ******************************/
                    String content = ContentDownloader.fetchText(ContentUrl);

                    if (content == null) {

                        // A null body counts as failure, and errorKey records the max id (for
                        // example "download_max_120") for the event sent in onPostExecute.
                        resultCode = 2;

                        AppUtils.setBoolPref(context, "downloading", false);

                        try {
                            errorKey = "download_max_" + Integer.toString(MAX_LINK_IN_DB);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return 2;
                    }


                    List<SeenItem> links = AppUtils.parseLinks(content);

                    if (links.isEmpty()) {

                        // update succeeded with no updates
                        resultCode = 3;

                        AppUtils.setBoolPref(context, "downloading", false);

                        try {
                            errorKey = "download_max_" + Integer.toString(MAX_LINK_IN_DB);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return 3;
                    }


                    try {
                        // addCount is the number reported by LinkDao.replaceLinks, and only a
                        // positive count is treated as new data.
                        int addCount = LinkDao.replaceLinks(links, context);

                        if (addCount > 0) {
                            // update succeeded with new data

                            resultCode = 1;

                            try {

                                AppUtils.logDebug("**********Finish*************");

                                AppUtils.markUpdated(context);
                                AppUtils.sendAnalyticsEvent("NEW_UPDATER", "UPDATE", AppUtils.getIntPref( "dbv", 0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Only silent runs, such as those started by UpdateJob, post a
                                // notification. The title and message come from prefs, with string
                                // resources as the fallback.
                                if (silent && !running) {

                                    String title = AppUtils.getStringPref(context, "update_title",
                                            context.getString(R.string.update_title));

                                    String message = AppUtils.getStringPref(context, "update_message",
                                            context.getString(R.string.update_message));

                                    NotificationHelper.showNotification(context, title, message, "ACTION_SHOW_NEW", "ACTION_SHOW_NEW");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            // fail to update
                            resultCode = 2;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        resultCode = 2;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                resultCode = 2;
                return 2;
            }
            // The returned value is not what gets reported: onPostExecute passes the resultCode
            // field to the listener.
            return 1;
        }


        @Override
        protected Integer doInBackground(Void... params) {
            return checkAndUpdate();
        }

        @Override
        protected void onPostExecute(Integer result) {

            try {
                AppUtils.logDebug("Finish Updater");

                // Cleared on every completion, failures included.
                AppUtils.setBoolPref(context, "downloading", false);

                if (!silent) {
                    if (p != null)
                        p.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.onResult(resultCode);
            }

            // markUpdated runs here on every outcome, in addition to the call made after new links
            // are stored.
            AppUtils.markUpdated(context);

            BackupManager bm = new BackupManager(context);
            // Tells the Android backup service that app data changed, so a backup pass is
            // scheduled.
            bm.dataChanged();

            try {
                // failed download event
                if (resultCode == 2 && !errorKey.isEmpty()) {
                    AppUtils.sendEvent("NEW_UPDATER", "DOWNLOAD", "Fail", errorKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * update app categories
     *
     * @param jsonObject the json object that contains all new data
     */
    private void updateCategories(JSONObject jsonObject) {
        try {

            int onlineVersion , localVersion ;

            try {

                // getString and parseInt throw on a missing or non-numeric version, which skips
                // the whole category update. The stored version defaults to 1.
                onlineVersion = Integer.parseInt(jsonObject.getString(AppConstants.PrefKeys.CATS_VERSION));
                localVersion = AppUtils.getIntPref(context, AppConstants.PrefKeys.CATS_VERSION, 1);

                // Update latest CATS
                JSONObject jsonCatsObj;
                JSONArray catsJson;

                List<SeenItem> seenItems = new ArrayList<>();
                List<FavoriteItem> favoriteItems = new ArrayList<>();

                // Any difference, older or newer, triggers a refetch. For example, online 4
                // against local 4 does nothing.
                if (onlineVersion != localVersion) {

                    int cId = 0;

                    // The data file's URL itself comes from the settings JSON.
                    jsonCatsObj = ContentDownloader.fetchJson(jsonObject.getString(AppConstants.PrefKeys.CATS_DATA));

                    try {
                        catsJson = jsonCatsObj.getJSONArray("cats");

                        // Each element needs "id" and "name". One bad element throws and discards
                        // the whole list, leaving the saved categories and version unchanged.
                        for (int i = 0; i < catsJson.length(); i++) {
                            JSONObject c = catsJson.getJSONObject(i);

                            SeenItem item = new SeenItem();
                            FavoriteItem cat = new FavoriteItem();

                            cat.type = c.getString("id");

                            cat.title = c.getString("name");

                            favoriteItems.add(cat);

                            cId++;
                        }

                        // An empty "cats" array saves nothing and keeps the old version, so the
                        // next run fetches again.
                        if (cId > 0) {
                            LinkDao.saveCategories(favoriteItems, context);

                            // The version is stored only after saveCategories returns, so a failed
                            // save is retried on the next run.
                            AppUtils.setIntPref("cats_version", onlineVersion);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch ( Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void updateMoreApps(JSONObject jsonObject) {

        try {

            int onlineVersion , localVersion, count;

            onlineVersion = Integer.parseInt(jsonObject.getString(AppConstants.PrefKeys.APPS_VERSION));
            List<AppEntry> apps = PhotoDao.loadApps(context);
            count = apps.size();

            // Refetches when the version differs or no apps are stored. For example, online 2
            // against local 2 with an empty table still downloads. The local version defaults to
            // 1.
            if(onlineVersion != AppUtils.getIntPref(context, AppConstants.PrefKeys.APPS_VERSION, 1) || count==0 ) {

                JSONObject jsonObj = ContentDownloader.fetchJson(jsonObject.getString(AppConstants.PrefKeys.APPS_DATA));

                try {

                    List<AppEntry> items = new ArrayList<>();

                    JSONArray jsonArray = jsonObj.getJSONArray("apps");

                    int rCount = 0;
                    for (int i=0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);

                        AppEntry item = new AppEntry();
                        item.id = obj.getString("id");
                        item.desc = obj.getString("desc");

                        item.appUrl = obj.getString("app_url");
                        item.logoUrl = obj.getString("logo_url");

                        items.add(item);

                        rCount ++;
                    }

                    // Saves and records the version only if at least one entry parsed. A parse
                    // failure leaves both untouched.
                    if(rCount>0) {
                        PhotoDao.saveApps(items, context);

                        AppUtils.setIntPref("more_apps_version", onlineVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateExtraImages(JSONObject jsonObject) {
        try {

            int onlineVersion , localVersion, count;

            localVersion = AppUtils.getIntPref(context, AppConstants.PrefKeys.EXTRA_IMAGES_VERSION, 0);

            AppUtils.logInt("local_extra_images_version", localVersion);

            AppUtils.logDebug("extra_images_version: " + jsonObject.getString(AppConstants.PrefKeys.EXTRA_IMAGES_VERSION));

            List<ImageItem> loadedImages = PhotoDao.loadImages(context);
            count = loadedImages.size();

            onlineVersion = Integer.parseInt(jsonObject.getString(AppConstants.PrefKeys.EXTRA_IMAGES_VERSION));
            // Same rule as the apps step, but the stored version defaults to 0. So with no pref,
            // online version 0 and a non-empty image table skip the download.
            if(onlineVersion != AppUtils.getIntPref(context, AppConstants.PrefKeys.EXTRA_IMAGES_VERSION, 0) || count==0 ) {

                JSONObject jsonObj = ContentDownloader.fetchJson(jsonObject.getString(AppConstants.PrefKeys.EXTRA_IMAGES_DATA));

                try {

                    List<ImageItem> items = new ArrayList<>();

                    JSONArray jsonArray = jsonObj.getJSONArray("images");

                    int rCount = 0;
                    for (int i=0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);

                        ImageItem item = new ImageItem();

                        // All four fields are required for each image, and a missing one abandons
                        // the whole list.
                        item.id = obj.getString("id");
                        item.name = obj.getString("name");

                        item.type = obj.getString("type");

                        item.url = obj.getString("url");


                        items.add(item);

                        rCount ++;
                    }

                    if(rCount>0) {
                        PhotoDao.saveImages(items, context);

                        AppUtils.setIntPref("extra_images_version", onlineVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTopImages(JSONObject jsonObject){

        try {

            int onlineVersion , localVersion, count;

            localVersion = AppUtils.getIntPref(context, AppConstants.PrefKeys.TOP_IMAGES_VERSION, 0);

            AppUtils.logInt("local_top_images_version", localVersion);

            AppUtils.logDebug("top_images_version: " + jsonObject.getString(AppConstants.PrefKeys.TOP_IMAGES_VERSION));

            onlineVersion = Integer.parseInt(jsonObject.getString(AppConstants.PrefKeys.TOP_IMAGES_VERSION));
            // Unlike the other helpers, there is no emptiness check here: only a version change
            // triggers the download.
            if(onlineVersion != AppUtils.getIntPref(context, AppConstants.PrefKeys.TOP_IMAGES_VERSION, 0) ) {

                JSONObject jsonObj = ContentDownloader.fetchJson(jsonObject.getString(AppConstants.PrefKeys.TOP_IMAGES_DATA));

                try {

                    String topImages100 = jsonObj.getString("top100");

                    // The list is stored as a single string in the "whatsphoto_prefs" file under
                    // the key "top10".
                    SharedPreferences sharedPref = context.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE);
                    String oldValue = sharedPref.getString("top10", "10000 20000");

                    // Rewritten only when the text changed. commit writes synchronously, and this
                    // runs on the task's worker thread.
                    if(!topImages100.equals(oldValue)){
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("top10", topImages100);
                        editor.commit();
                    }

                    // The flag and the version are set even when the text was unchanged.
                    AppUtils.setBoolPref(context, "top10_updated", true);

                    AppUtils.setIntPref(AppConstants.PrefKeys.TOP_IMAGES_VERSION, onlineVersion);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
