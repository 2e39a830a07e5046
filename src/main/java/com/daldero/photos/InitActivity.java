/*
 * Runs the launch screen. It chooses between opening MainActivity at once, opening it after an
 * interstitial ad, or first running a one-off background setup that fills the local database.
 * onCreate applies preference defaults and clears caches once per install, registers for an
 * instance ID token and posts it to a backend, then decides whether setup is needed by counting
 * links in category "0". The setup path goes from checkPlayServices to startSetup to SetupTask,
 * whose onPostExecute either calls launchMain or shows showInstallHelpDialog. The shared fields
 * setupStarted, logBuilder and errorKey carry state between these steps and the UI thread.
 */
package com.daldero.photos;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldero.photos.database.LinkDao;
import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.database.PhotosDbHelper;
import com.daldero.photos.gcm.TopicSubscriber;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.model.ImageItem;
import com.daldero.photos.model.SeenItem;
import com.daldero.photos.net.ContentDownloader;
import com.daldero.photos.svc.UpdateJob;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.daldero.photos.util.NotificationHelper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.iid.Metadata;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity extends AppCompatActivity {


    public static final Object LOCK = new Object();

    /**
     * Set by SetupTask.doInBackground on each failure path it detects. onPostExecute appends "_2"
     * to it for the failure analytics label, so for example "settings_null" is sent as
     * "settings_null_2". It stays empty if the failure is caught in the outer handler.
     */
    private String errorKey = "";

    /**
     * Created only in onCreate, when local links exist and the ad conditions hold. Its listener,
     * not onCreate, then decides when launchMain runs.
     */
    InterstitialAd interstitialAd = null;

    /**
     * Gets the asset font in onCreate; no other code shown writes to it.
     */
    TextView statusText;
    /**
     * Hidden in onCreate, made visible by SetupTask.onPreExecute and hidden again in
     * onPostExecute, so it is visible only while setup runs.
     */
    LinearLayout progressLayout;


    /**
     * Collects device info and step markers appended from the SetupTask background thread. The UI
     * thread reads it after the task finishes, to attach it to the error report in
     * showInstallHelpDialog and to pass it to WarmupTask.
     */
    StringBuilder logBuilder = new StringBuilder();
    /**
     * Guard for startSetup, which several dialog listeners can call. Once true it is never reset,
     * so at most one SetupTask runs per activity instance.
     */
    boolean setupStarted = false;
    /**
     * Set true only after launchMain has started MainActivity without throwing.
     */
    boolean started = false;

    /**
     * Posts the token as a form body, under key "code", built by AppUtils.buildQuery, with
     * 15-second connect and read timeouts. On HTTP 200 it returns the response body with its lines
     * joined without separators, and on any other status it returns "". On an exception it returns
     * whatever was appended before the failure, which is empty unless reading a 200 body broke
     * partway.
     */
    public static String sendToken(String token) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("code", token);

        StringBuilder sb = new StringBuilder();
        URL url;
        HttpURLConnection conn;
        int responseCode;
        try {
            url = new URL("https://backend.example/token");

            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // The body is written and the stream closed before getResponseCode, which sends the
            // request and blocks until the status line arrives.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(AppUtils.buildQuery(postData));

            writer.flush();
            writer.close();
            os.close();
            responseCode = conn.getResponseCode();

            // Any status code that comes back marks the token as sent, not only 200. Only an
            // exception in this try block clears the flag again.
            AppUtils.setBoolPref(AppConstants.PrefKeys.tokenSent, true);

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                conn.disconnect();
                return sb.toString();
            } else {
                return "";
            }

        } catch (Exception e) {
            // Records that no response was received, so the stored flag reads as not sent.
            AppUtils.setBoolPref(AppConstants.PrefKeys.tokenSent, false);
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns true and starts setup at once when the availability status is 0, the success code.
     * Otherwise it shows the library's error dialog and returns false, and setup starts when the
     * user cancels or dismisses that dialog. Setup is therefore attempted in both cases, just
     * later when the services are missing.
     */
    private boolean checkPlayServices(Activity activity) {
        // Check type of Google Play Services available
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int status = api.isGooglePlayServicesAvailable(activity);

        // Not available - display the error dialog
        if (status != 0) {

            // Written only on the unavailable path.
            AppUtils.setBoolPref("allow_tag_update", true);
            // The cancel listener passed here is replaced by the one set just below. Both call
            // startSetup.
            Dialog dialog = api.getErrorDialog(activity, status, 0,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(
                                DialogInterface dialogInterface) {
                            startSetup();
                        }
                    }
            );

            // Backing out of a dialog fires both cancel and dismiss, so startSetup can be called
            // twice here. Its setupStarted guard turns the second call into a no-op.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                           @Override
                                           public final void onCancel(
                                                   DialogInterface dialogInterface) {
                                               startSetup();
                                           }
                                       }
            );
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public final void onDismiss(
                                                    DialogInterface dialogInterface) {
                                                startSetup();
                                            }
                                        }
            );
            dialog.show();
            // Setup has not started yet at this point. It starts from the dialog listeners.
            return false;
        }
        startSetup();
        return true;
    }

    // Asks whether to send the setup log; both answers close the activity
    static void showInstallHelpDialog(final InitActivity activity) {
        // Static and given the activity explicitly, so SetupTask.onPostExecute can call it with
        // InitActivity.this and the listeners can reach logBuilder and finish().
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.help_install))
                .setPositiveButton(activity.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        try {
                            // Sends the full setup log collected in logBuilder. Failures are
                            // swallowed, so finish() below still runs and the screen closes
                            // whether or not the report went out.
                            AppUtils.sendErrorReport(activity, activity.getString(R.string.cannot_install), activity.logBuilder.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.finish();
                    }
                })
                .setNegativeButton(activity.getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        activity.finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Always returns a new reference to the empty literal; the callers shown discard the result.
     */
    public static String emptyString() {
        return "";
    }

    /**
     * More than one dialog listener can call this, and so can the normal path in
     * checkPlayServices. The setupStarted flag makes sure only the first call starts a SetupTask.
     */
    private void startSetup() {
        if (setupStarted) return;
        setupStarted = true;
        // Tracked before the network check, so a launch that closes for lack of network still
        // counts as a setup screen view.
        AppUtils.trackScreen(AppConstants.AnalyticsEvents.setupCategory, getApplication());
        // With no network the screen closes and no SetupTask is started.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
            this.finish();
            return;
        }

        // onPreExecute runs first on this UI thread, then doInBackground on a worker thread.
        new SetupTask().execute();
    }

    /**
     * Called from three places: onCreate when no ad is needed, the ad listener, and
     * SetupTask.onPostExecute on success. For pick or get-content intents it starts MainActivity
     * for a result and keeps this activity alive to relay the chosen file. For any other intent it
     * forwards selected extras, starts MainActivity in a cleared task and finishes. An exception
     * anywhere leaves started false and the activity open.
     */
    final void launchMain() {
        try {
            String action = getIntent().getAction();
            AppUtils.trackScreen(AppConstants.AnalyticsEvents.launchCategory, getApplication());
            // Clears the downloading flag and sets setupDone whichever caller got here, including
            // the ad path where SetupTask never ran.
            AppUtils.setBoolPref(this, "downloading", false);
            AppUtils.setBoolPref(this, AppConstants.PrefKeys.setupDone, true);
            final Intent intent = new Intent(this, MainActivity.class);
            // For example, another app firing ACTION_GET_CONTENT to choose an image takes this
            // branch, while a launcher tap or a notification tap takes the else branch.
            if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
                AppUtils.setIntPref("AppStartType", 4);
                intent.setAction(action);
                AppUtils.setBoolPref(getApplicationContext(), "pick", true);
                intent.putExtra("pick", true);
                // Request code 10 must match the check in onActivityResult, which turns the
                // returned path into this activity's result.
                startActivityForResult(intent, 10);
            } else {
                AppUtils.setBoolPref(getApplicationContext(), "pick", false);
                intent.setAction(action);
                intent.putExtra("pick", false);

                // Each extra is copied only if present, so the -1 default for "not_id" is never
                // what gets forwarded.
                if (getIntent().hasExtra("cat_id"))
                    intent.putExtra("cat_id", getIntent().getStringExtra("cat_id"));
                if (getIntent().hasExtra("not_id"))
                    intent.putExtra("not_id", getIntent().getIntExtra("not_id", -1));
                if (getIntent().hasExtra(Intent.EXTRA_TEXT))
                    intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
                if (getIntent().hasExtra(Intent.EXTRA_TITLE))
                    intent.putExtra(Intent.EXTRA_TITLE, getIntent().getStringExtra(Intent.EXTRA_TITLE));

                // NEW_TASK together with CLEAR_TOP removes activities above an existing
                // MainActivity instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Only the non-pick branch finishes here; the pick branch finishes in
                // onActivityResult.
                this.finish();
            }
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (requestCode == 10) {
            try {
                Log.v("Share", "onActivityResult " + resultIntent);
                String doc = resultIntent.getStringExtra("path");
                Intent resIntent = new Intent();
                Uri uri = Uri.fromFile(new File(doc));
                resIntent.setData(uri);
                setResult(RESULT_OK, resIntent);
                AppUtils.logDebug(doc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs for every outcome of request 10, so the picker flow always ends here and
            // returns to the calling app.
            finish();
        }
    }

    /**
     * Returns Integer 1 for success and 2 for failure from doInBackground, and onPostExecute
     * switches on that value. Each failure also fills errorMessage and the outer errorKey.
     */
    private final class SetupTask extends AsyncTask<Object, Object, Object> {

        /**
         * Left empty on success and set only on failure paths. onPostExecute shows it as a notice
         * when it is non-empty.
         */
        private String errorMessage = "";
        int status = 0;
        /**
         * Parsed once at the start of doInBackground. Later steps read "cats_url", "db_version"
         * and the extra-images keys from it.
         */
        JSONObject settings = null;

        /**
         * Turns the "cats" array into FavoriteItem rows. Each entry's id goes to type, name to
         * title, and index to indexPath. Returns how many entries were read. A missing key or a
         * malformed entry makes the whole call return 0 and save nothing.
         */
        private int addCategories(JSONObject cats) {
            try {
                FavoriteItem categoryItem;
                List<FavoriteItem> categoryItems = new ArrayList<>();
                JSONArray array = cats.getJSONArray("cats");
                int count = 0;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    new SeenItem();
                    categoryItem = new FavoriteItem();
                    categoryItem.type = o.getString("id");
                    categoryItem.title = o.getString("name");
                    categoryItem.indexPath = o.getString("index");
                    categoryItems.add(categoryItem);
                    count++;
                }
                // Saves only when at least one entry was read. An empty array returns 0 and leaves
                // stored categories as they are, and the caller then falls back to counting them.
                if (count > 0) {
                    LinkDao.saveCategories(categoryItems, InitActivity.this);
                }
                return count;
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Reads the whole raw resource as UTF-8 text. Read errors are swallowed, so parsing works
         * on whatever text was read. It then retries JSON parsing from character offsets 0 through
         * 9 and returns the first object that parses, or null.
         */
        private JSONObject loadRawJson(int res) {

            InputStream inputStream = getResources().openRawResource(res);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (Exception e) {
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                String s = writer.toString();
                JSONObject json = null;
                int offset = 0;
                // skip up to 10 leading characters until the rest parses as JSON
                while (offset < 10) {
                    try {
                        // For the text "abc{\"k\":1}", offsets 0, 1 and 2 throw and offset 3
                        // parses. Text shorter than the offset makes substring throw, which is
                        // caught like a parse failure.
                        json = new JSONObject(s.substring(offset));
                        break;
                    } catch (Exception e) {
                        json = null;
                    }
                    offset++;
                }
                // The break leaves offset at the value that parsed, which is at most 9, so offset
                // reaches 10 only when all ten attempts failed. An empty resource ends this way.
                if (offset == 10) {
                    return null;
                } else {
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected final Object doInBackground(Object... unused) {

            try {
                logBuilder.append(AppUtils.buildDeviceInfo(InitActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            logBuilder.append("\nStart Old Setup\n");
            logBuilder.append("getSettings Data\n");
            try {
                // A null result covers both an unreadable resource and ten failed parse attempts.
                settings = loadRawJson(R.raw.s);
                if (settings == null) {
                    errorMessage = getString(R.string.cannot_download_setting);
                    AppUtils.logDebug("Settings Read error");
                    errorKey = "settings_null";
                    return 2;
                } else {
                    // The settings are persisted before category loading, so they stay saved even
                    // if a later step fails.
                    AppUtils.saveServerConfig(settings);

                    try {
                        logBuilder.append("Download cats Json\n");
                        JSONObject catsObj = null;
                        // A missing "cats_url" key throws here and is reported as
                        // "in_setting_cats" by the catch below, not as a download failure.
                        catsObj = ContentDownloader.fetchJson(settings.getString("cats_url"));
                        int count = 0;
                        if (catsObj == null) {
                            // When the network fetch returns null, a bundled raw resource is used
                            // as the fallback category list.
                            catsObj = loadRawJson(R.raw.c);
                            if (catsObj == null) {
                                errorMessage = getString(R.string.cannot_download_setting);
                                errorKey = "cannot_download_cats";
                                return 2;
                            }
                        }
                        logBuilder.append("add cats\n");
                        count = addCategories(catsObj);

                        // A category list that parsed to nothing still passes if categories were
                        // stored by an earlier run.
                        if (count == 0) {
                            try {
                                count = LinkDao.getCategories(InitActivity.this).size();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (count == 0) {
                            AppUtils.logDebug("Cats downloaded error");
                            errorMessage = getString(R.string.cannot_download_setting);
                            errorKey = "cannot_download_cats";
                            return 2;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        errorKey = "in_setting_cats";
                        logBuilder.append("in_setting_cats\n");
                        logBuilder.append(ex.getMessage());
                        errorMessage = getString(R.string.cannot_download_setting);
                        return 2;
                    }
                    logBuilder.append("copy database\n");
                    int count = 0;

                    try {
                        // importLinks appends its own progress to logBuilder. An exception leaves
                        // count at 0, which sends control to the fallback count below.
                        count = AppUtils.importLinks(logBuilder);
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }

                    if (count == 0) {
                        try {
                            // This is the same category "0" count that onCreate uses to decide
                            // whether setup is needed, so a successful setup here makes the next
                            // launch skip it.
                            count = LinkDao.countLinksInCategory(InitActivity.this, "0");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (count == 0) {
                        AppUtils.logDebug("images_file_is_empty");
                        errorKey = "images_file_is_empty";
                        errorMessage = getString(R.string.cannot_create_database);
                        return 2;
                    } else {
                        // A missing or non-numeric "db_version" throws out of this branch to the
                        // outermost catch, so setup returns 2 even though the links were imported.
                        AppUtils.setIntPref(AppConstants.PrefKeys.dbVersion, Integer.parseInt(settings.getString("db_version")));
                        AppUtils.setBoolPref("OLD_SETUP", true);

                        try {
                            logBuilder.append("restoreUserData\n");
                            InitActivity context = InitActivity.this;
                            try {
                                // restore favorites
                                LinkDao.setLinksFavorite(PhotoDao.loadFavorites(context), context, 1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                // restore seen
                                PhotosDbHelper dbHelper;
                                List<SeenItem> seenItems = PhotoDao.loadSeen(context);
                                dbHelper = new PhotosDbHelper(context);
                                try {
                                    try {
                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        try {
                                            for (SeenItem seen : seenItems) {
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("IS_SEEN", 1);
                                                // The IS_SEEN=0 condition leaves rows that are
                                                // already seen unchanged, and an id with no matching
                                                // row updates nothing. An exception stops the
                                                // remaining items, but the close below still runs.
                                                db.update("LINKS", contentValues, "ID=? AND IS_SEEN=0", new String[]{seen.id});
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        try {
                                            db.close();
                                            dbHelper.close();
                                        } catch (Exception ee) {

                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                AppUtils.logDebug("RESTORE SEEN");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Set here as well as in launchMain, so a successful import marks
                            // setup done even if the launch then fails.
                            AppUtils.setBoolPref(InitActivity.this, AppConstants.PrefKeys.setupDone, true);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            AppUtils.logInt("local_extra_images_version", AppUtils.getIntPref(InitActivity.this, AppConstants.PrefKeys.extraImagesVersion, 0));
                            AppUtils.logDebug("extra_images_version: " + settings.getString(AppConstants.PrefKeys.extraImagesVersion));
                            int imageCount = PhotoDao.loadImages(InitActivity.this).size();
                            int version = Integer.parseInt(settings.getString(AppConstants.PrefKeys.extraImagesVersion));
                            // The images are fetched when the remote version differs from the
                            // stored one or no images are stored. With stored 0 and remote 3 it
                            // fetches. With both at 3 and 12 images stored it skips.
                            if (version != AppUtils.getIntPref(InitActivity.this, AppConstants.PrefKeys.extraImagesVersion, 0)
                                    || imageCount == 0) {
                                // fetchJson can return null, in which case getJSONArray throws and
                                // the catch below skips saving.
                                JSONObject object = ContentDownloader.fetchJson(settings.getString(AppConstants.PrefKeys.extraImagesUrl));
                                try {
                                    ImageItem imageItem;
                                    List<ImageItem> imageItems = new ArrayList<>();
                                    JSONArray array = object.getJSONArray("images");
                                    int count2 = 0;
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject o = array.getJSONObject(i);
                                        imageItem = new ImageItem();
                                        imageItem.id = o.getString("id");
                                        imageItem.name = o.getString("name");
                                        imageItem.type = o.getString("type");
                                        imageItem.url = o.getString("url");
                                        imageItems.add(imageItem);
                                        count2++;
                                    }
                                    // The stored version moves only after a non-empty save, so an
                                    // empty or failed download is retried on the next setup with
                                    // the old version still in place.
                                    if (count2 > 0) {
                                        PhotoDao.saveImages(imageItems, InitActivity.this);
                                        AppUtils.setIntPref(AppConstants.PrefKeys.extraImagesVersion, version);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }

                        // The restore and extra-image steps are best-effort, so reaching here
                        // means success whatever happened inside them.
                        return 1;
                    }
                }
            } catch (Exception ex) {
                try {
                    logBuilder.append("\nError\n");
                    logBuilder.append(ex.getMessage());
                    logBuilder.append("\n");
                    UILApplication app = (UILApplication) getApplication();
                    UILApplication.TrackerId trackerName = UILApplication.TrackerId.GLOBAL_TRACKER;
                    Tracker t = app.getDefaultTracker();
                    logBuilder.append("----------\n");
                    logBuilder.append(AppUtils.buildDeviceInfo(InitActivity.this));
                    logBuilder.append("\n");
                    t.send(new HitBuilders.ExceptionBuilder().setDescription(logBuilder.toString()).setFatal(false).build());
                    InitActivity.emptyString();

                    StackTraceElement[] stackTraces = null;
                    try {
                        stackTraces = ex.getStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (stackTraces != null) {
                        try {
                            for (StackTraceElement st : stackTraces) {
                                logBuilder.append(st.toString());
                                logBuilder.append("\n");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Reached when building or sending the tracker hit fails; the message is
                    // appended again under a second marker.
                    logBuilder.append("\n\nError\n");
                    logBuilder.append(e.getMessage());
                    logBuilder.append("\n");
                }
                ex.printStackTrace();
                return 2;
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            try {
                progressLayout.setVisibility(View.INVISIBLE);
                AppUtils.setBoolPref(InitActivity.this, "downloading", false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The notice is skipped once the activity is destroyed, for example after the user
                // backed out during setup.
                if (!errorMessage.isEmpty() && !isDestroyed()) {
                    AppUtils.showNotice(errorMessage);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            int retValue = 2;
            try {
                if (result != null) {
                    retValue = (int) result;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            switch (retValue) {
                case 1:
                    try {
                        progressLayout.setVisibility(View.INVISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        AppUtils.saveCurrentTime(InitActivity.this, AppConstants.PrefKeys.lastSetupTime);
                        try {
                            // The label is the highest link id in the database, so analytics can
                            // see how much content the setup produced.
                            AppUtils.sendEvent(AppConstants.AnalyticsEvents.setupCategory, "SETUP", "Success", String.valueOf(LinkDao.queryMaxLinkIdFromDb(InitActivity.this)));
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        launchMain();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        progressLayout.setVisibility(View.INVISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        try {
                            new WarmupTask().execute(logBuilder.toString());
                            // For example, errorKey "cannot_download_cats" is sent as
                            // "cannot_download_cats_2".
                            AppUtils.sendEvent(AppConstants.AnalyticsEvents.setupCategory, "SETUP", "Fail", errorKey + "_2");
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        // Both buttons of this dialog finish the activity, so a failed setup
                        // always ends the screen.
                        InitActivity.showInstallHelpDialog(InitActivity.this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected final void onPreExecute() {
            AppUtils.setBoolPref(InitActivity.this, AppConstants.PrefKeys.setupDone, false);
            AppUtils.setBoolPref(InitActivity.this, "downloading", true);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs sendToken off the UI thread with the first parameter as the token. The response text is
     * not used.
     */
    final class SendTokenTask extends AsyncTask<String, Object, Object> {

        @Override
        protected final Object doInBackground(String... params) {
            String token = params[0];
            sendToken(token);
            return null;
        }
    }

    /**
     * Its background step only calls emptyString and returns null, and its callbacks do nothing
     * more than the framework defaults.
     */
    final class WarmupTask extends AsyncTask {

        private String warmUp() {
            try {
                InitActivity.emptyString();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return warmUp();
        }

        @Override
        protected final void onPostExecute(Object ret) {

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_init2);


        AppUtils.logString("Splash", "OnCreate");

        Window window = getWindow();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The translucent flag is cleared so that the status bar color set below takes effect
            // on Lollipop and later.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#223c3b"));
        }

        try {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.accent), PorterDuff.Mode.MULTIPLY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Typeface robotoLight = Typeface.createFromAsset(getAssets(),
                "fonts/105.ttf");

        // The progress area starts hidden and is shown only by SetupTask.onPreExecute.
        progressLayout = (LinearLayout) findViewById(R.id.btn_tool);
        statusText = (TextView) findViewById(R.id.textView1);
        progressLayout.setVisibility(View.INVISIBLE);
        AppUtils.appContext = this;
        AppUtils.app = (UILApplication) getApplication();
        String action = getIntent().getAction();

        UILApplication.activities.clear();

        AppUtils.logString("Database", String.valueOf(getApplicationContext().getDatabasePath("WhatsPhoto")));
        statusText.setTypeface(robotoLight);

        Fabric.with(this, new Crashlytics());

        // The "setting_7" flag guards a block that runs once per install. The flag is set true
        // near the end of the block, so the defaults, link deletions, token registration and cache
        // clearing are not repeated while preferences persist.
        boolean updated = AppUtils.getBoolPref("setting_" + Integer.toString(7), false);

        if (!updated) {

            Calendar mCalendar = Calendar.getInstance();
            // Stores a time one day before now. If it is now 12:00 on a given day, 12:00 of the
            // previous day is stored.
            mCalendar.add(Calendar.DAY_OF_MONTH, -1);
            AppUtils.setLongPref(this, "last_update_time", mCalendar.getTimeInMillis());


            AppUtils.setBoolPref(this, AppConstants.PrefKeys.newInstall, false);
            AppUtils.setStringPref(AppConstants.PrefKeys.listLimit, "100");
            AppUtils.setBoolPref(this, AppConstants.PrefKeys.showHelp, false);
            AppUtils.setBoolPref(AppConstants.PrefKeys.tokenSent, false);
            AppUtils.setStringPref(this, "show_columns", "0");
            AppUtils.setStringPref(this, "show_columns2", "0");
            AppUtils.setBoolPref(this, AppConstants.PrefKeys.firstLaunch, true);
            AppUtils.setIntPref(this, AppConstants.PrefKeys.columnIndex, 0);
            AppUtils.setIntPref(this, AppConstants.PrefKeys.gridColumns, 3);
            AppUtils.setIntPref(this, AppConstants.PrefKeys.thumbSize, 6);
            AppUtils.setLongPref(this, AppConstants.PrefKeys.expiryKey, 0);
            AppUtils.setIntPref(this, AppConstants.PrefKeys.maxRecent, 10);
            AppUtils.setIntPref(this, AppConstants.PrefKeys.startType, 4);
            AppUtils.setIntPref(this, AppConstants.PrefKeys.pageCount, 10);
            AppUtils.setStringPref("show_ad_at_start_up", "1");

            try {
                // Deletes links whose URL matches each of three patterns; the % signs are SQL
                // wildcards for any run of characters.
                LinkDao.deleteLinksByUrl(this, "%yemencom%");
                LinkDao.deleteLinksByUrl(this, "%apps%");
                LinkDao.deleteLinksByUrl(this, "%amazonaws%");

            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.setBoolPref(AppConstants.PrefKeys.tokenSent, false);
            AppUtils.setBoolPref("setting_" + Integer.toString(7), true);
            try {
                final FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();

                // The callback runs later, after onCreate returns. On failure it logs and stops.
                // On success it subscribes to topics, sends the token unless tokenSent is already
                // true, and stores the token. tokenSent was set false above in this block, so on
                // this run the token is sent.
                instanceID.getInstanceId(Metadata.getDefaultSenderId(instanceID.app), "*").addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // Check if task was successful
                        if (!task.isSuccessful()) {
                            // Unsuccessful get instance ID.
                            task.getException().printStackTrace();
                            AppUtils.logDebug("getInstanceId failed");
                            return;
                        }
                        try {
                            TopicSubscriber subscriber = new TopicSubscriber();
                            subscriber.subscribe(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // No error, get token and run async task
                        String token = task.getResult().getToken();
                        if (!AppUtils.getBoolPref(AppConstants.PrefKeys.tokenSent, false)) {
                            new SendTokenTask().execute(token);
                        }
                        AppUtils.setStringPref("token", token);
                        AppUtils.logString("New Token", token);
                    }
                });
                // The image caches are cleared right after the listener is registered, without
                // waiting for the token callback.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            AppUtils.initImageLoader(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs on every launch when the flag is set, after the one-time block, so its values
        // override the defaults written there. For example, startType becomes 1 instead of 4 and
        // thumbSize becomes 0 instead of 6.
        if (AppConfig.oldSetup) {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.add(Calendar.DAY_OF_MONTH, -1);
            AppUtils.setBoolPref("OLD_SETUP", false);
            AppUtils.setBoolPref(this, AppConstants.PrefKeys.showHelp, false);
            AppUtils.setStringPref(AppConstants.PrefKeys.listLimit, "100");
            AppUtils.setIntPref(this, AppConstants.PrefKeys.startType, 1);
            AppUtils.setBoolPref(this, AppConstants.PrefKeys.showDragHelp, true);
            AppUtils.setIntPref(this, AppConstants.PrefKeys.columnIndex, 0);
            AppUtils.setBoolPref(this, "drag_help", false);
            AppUtils.setIntPref(this, AppConstants.PrefKeys.thumbSize, 0);
            AppUtils.setLongPref(this, AppConstants.PrefKeys.expiryKey, 0);
            AppUtils.setIntPref(this, AppConstants.PrefKeys.maxRecent, 0);
            AppUtils.setBoolPref(this, "top10_updated", true);
            AppUtils.setStringPref("show_ad_at_start_up", "1");
            AppUtils.setStringPref("admob_banner_size", "1");
            AppUtils.setLongPref(this, "last_update_time", mCalendar.getTimeInMillis());
            AppUtils.setIntPref("banner_type", 1);
            AppUtils.setBoolPref(this, "new_show_help", false);
            AppUtils.setBoolPref(this, "star_show_help", false);
        }

        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("open_type", 7);
            dataObj.put("open_cat", 0);
            dataObj.put("title", "hi");
            dataObj.put("text", "hello");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            PhotoDao.countUnread(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            Configuration configuration = getResources().getConfiguration();
            String str;

            // The raw dpi is always logged. A bucket name is logged only for the six standard
            // constants, so a value such as 420 logs just the number.
            AppUtils.logDebug("densityDpi " + Integer.toString(getResources().getDisplayMetrics().densityDpi));
            switch (getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    str = "DENSITY_HIGH";
                    AppUtils.logDebug(str);
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    str = "DENSITY_MEDIUM";
                    AppUtils.logDebug(str);
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    str = "DENSITY_LOW";
                    AppUtils.logDebug(str);
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    str = "DENSITY_XHIGH";
                    AppUtils.logDebug(str);
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    str = "DENSITY_XXHIGH";
                    AppUtils.logDebug(str);
                    break;

                case DisplayMetrics.DENSITY_XXXHIGH:
                    str = "DENSITY_XXXHIGH";
                    AppUtils.logDebug(str);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Scheduled on every launch, whichever path follows.
        UpdateJob.scheduleJob();

        try {
            // Clears the badge and cancels notification ids 0, 1 and 2 on every open.
            AppUtils.clearBadge(this);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
            notificationManager.cancel(1);
            notificationManager.cancel(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PhotoDao.loadImages(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Stored links in category "0" mean setup already succeeded, so setup runs only when none
        // exist. The interstitial is used only when the network is up, the expiry time has passed
        // and "useLocalDb" is "1"; otherwise MainActivity opens at once.
        if (LinkDao.countLinksInCategory(this, "0") > 0) {
            if (AppUtils.isNetworkAvailable() && AppUtils.isExpired(AppConstants.PrefKeys.expiryKey) && AppUtils.getStringPref(this, AppConstants.PrefKeys.useLocalDb, "0").equals("1")) {
                final String adId = AppUtils.getStringPref(getApplicationContext(), "admob_full", "ca-app-pub-0000000000000000/0000000000");
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(adId);
                // When loading fails, MainActivity opens at once. When the ad loads it is shown,
                // and MainActivity opens once the ad is closed, so each route ends in a single
                // launchMain call.
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        try {
                            launchMain();
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClosed() {
                        AppUtils.logDebug("Ads closed, starting app");
                        launchMain();
                    }
                });
                try {
                    if (!interstitialAd.a.a()) {
                        try {
                            // The counter grows when a load is requested here, before any ad is
                            // shown or loading fails.
                            AppUtils.setIntPref(AppConstants.PrefKeys.adShowCount, AppUtils.getIntPref(this, AppConstants.PrefKeys.adShowCount, 0) + 1);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .addTestDevice("E6C0C0295938EF55C235703F82E6A822")
                                .addTestDevice("68F094436005FA2888297D656CB3125E")
                                .addTestDevice("6D362709F36DEBDAACDBF7A3957E32A1")
                                .addTestDevice("AC3BFA4AFFDB1ADE87C4BE28B4233A50")
                                .addTestDevice("3000CC292C3084FED4AC319C6653A56D")
                                .addTestDevice("124D6185174E309CFAD052BD00D23FEC")
                                .addTestDevice("7E1F9E5F4366FB63CB48918D2AF89292")
                                .addTestDevice("BFEF9ACA1F767FADD74AFB67924CE500")
                                .addTestDevice("02237D39366FE09CB4375B3DC77A2952")
                                .addTestDevice("0432D028518CF09A5D1F1AC084EAC5F4")
                                .addTestDevice("126AC01AADA7A7D10DFCED308D98B67D")
                                .addTestDevice("A06C937F192C0519F7118979C0B0CC7A")
                                .addTestDevice("D20684DB1F71750CE228752058867328")
                                .addTestDevice("BC3DFF8D123E0C98118B26B8264B3E56")
                                .addTestDevice("88561E549CAAC6FDC29096C0DAC69E56")
                                .addTestDevice("8A4DFCAB45CF5444C401CAC0F3CFC4AA")
                                .addTestDevice("4C5BC2C8129210F0EA3C899C6B6E5574")
                                .addTestDevice("8853FD704D86A045809E2904EF401007")
                                .addTestDevice("57A8E5397089BCB99772D14E4C3AF9A3")
                                .addTestDevice("21F24EACBA6244E96A06A965B3C50DD4")
                                .addTestDevice("1549AACB6584F68F8EE7F2264A9479FC")
                                .addTestDevice("619C19E00813298CFFAB7FBD492139DC")
                                .addTestDevice("0509934E92728BE916F9EE8BF4734460")
                                .addTestDevice("BC371E5BD3ECDCF0A613E1BA3BC53143")
                                .addTestDevice("748A473384AA6F4FD0B0E30407929A44")
                                .addTestDevice("F94622236669086E1735D27CEE7DA230")
                                .addTestDevice("71281F17709D01143DDB8D8AEE18845E")
                                .addTestDevice("779516AAAE37919F804E92E022D11D40")
                                .build();
                        // Begin loading your interstitial.
                        AppUtils.saveCurrentTime(this, "ad_load");
                        // Loading is asynchronous. onCreate continues past this call, and the
                        // launch waits for the listener callbacks above.
                        interstitialAd.loadAd(adRequest);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                launchMain();
            }
        } else {
            try {
                // Starts the setup path; an exception here leaves the screen open with no setup
                // running.
                checkPlayServices(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Runs on every launch on Android O and later. Creating a channel whose id already
                // exists does not add a second channel.
                String channelId = NotificationHelper.channelId();
                CharSequence channelName = getString(R.string.channel_name);
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 16: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        ) {
                    checkPlayServices(this);
                } else {
                    AppUtils.showToast(getString(R.string.permission_error));
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
