/*
 * Builds the help index screen from a JSON file cached on external storage. onCreate starts
 * LoadHelpTask. In the background, the task clears the cache and downloads the index as main when
 * the refreshHelp preference is set (default true), downloads main if it is still missing, and
 * parses it. onPostExecute turns that JSON into categories and entries, starts a DownloadTask for
 * each entry's page, and clears refreshHelp. downloadFile skips files that already exist, so pages
 * are fetched again only after the cache is cleared.
 */
package com.daldero.photos.help;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class HelpListFragment extends PreferenceFragment {
    /**
     * Canonicalizes both paths and requires the file to sit strictly inside dir. For example, ../x
     * resolves outside and throws IOException; . resolves to dir itself and fails the separator
     * check.
     */
    private static File resolveHelpFile(String dir, String fileName) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File file = new File(base, fileName).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid help file name: " + fileName);
        }
        return file;
    }

    /**
     * Returns the file's text with each line followed by a newline, or null on any failure, such
     * as a missing file or a rejected name.
     */
    private static String readFile(String fileName) {
        try{
            String sdcard1 = Environment.getExternalStorageDirectory()+"/Android/data/com.daldero.photos/help/";

            File file = resolveHelpFile(sdcard1, fileName);
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            StringBuilder text = new StringBuilder();
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
            br.close();
            return text.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Honeycomb no task starts and the screen stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) new LoadHelpTask().execute();
    }

    private final class LoadHelpTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected final JSONObject doInBackground(Void... params) {
            try{
                String sdcard1 = Environment.getExternalStorageDirectory()+"/Android/data/com.daldero.photos/help";
                File sdcard2 = null;
                try {
                    sdcard2 = new File(sdcard1);
                    if (!sdcard2.exists()) {
                        sdcard2.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A pending refresh clears the cached help files and fetches the index again
                if(AppUtils.getBoolPref(getActivity(), AppConstants.PrefKeys.refreshHelp,true)){
                    // listFiles returns null if the directory could not be made. The resulting
                    // NullPointerException is caught at 446, which also skips the download.
                    for (File file : sdcard2.listFiles())
                        try{
                            // Clearing the page files as well as main matters because downloadFile
                            // returns early for any file that already exists.
                            file.delete();
                        }catch (Exception e){}
                    try {
                        downloadFile("https://storage.googleapis.com/wp_new/help/help.json", "main");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){}

            try {


                String fileName1 = Environment.getExternalStorageDirectory()+"/Android/data/com.daldero.photos/help/main";
                File file = new File(fileName1);
                // If the download fails, readFile returns null, and parsing that throws into the
                // catch below. The task then returns null.
                if(!file.exists()) {
                    AppUtils.logString("Help","Download New");
                    downloadFile("https://storage.googleapis.com/wp_new/help/help.json", "main");
                }
                else AppUtils.logString("Help","read current");
                String result = readFile("main");
                AppUtils.logDebug(result);
                return new JSONObject(result);
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }


        /**
         *
         * @param result Result returned by the task
         */
        @Override
        protected void onPostExecute(final JSONObject result) {
            // On null, the screen is left unchanged and refreshHelp stays set, so the next open
            // clears the cache and downloads again.
            if (result == null) return;
            try {
                PreferenceScreen root = null;
                try{
                    // Expected shape: a help array of objects, each with a title and a slides
                    // array whose entries hold k (key and file name), t (entry title) and url.
                    JSONArray jsonData = result.getJSONArray("help");
                    root = getPreferenceManager().createPreferenceScreen(getActivity());
                    for (int i = 0; i < jsonData.length(); i++) {
                        JSONObject slide = jsonData.getJSONObject(i);
                        String title = slide.getString("title");
                        PreferenceCategory category = new PreferenceCategory(getActivity());
                        category.setTitle(title);
                        root.addPreference(category);
                        JSONArray children = slide.getJSONArray("slides");
                        for (int j = 0; j < children.length(); j++) {
                            JSONObject slide1 = children.getJSONObject(j);
                            String key = slide1.getString("k");
                            String t = slide1.getString("t");
                            final String url = slide1.getString("url");
                           // Each entry's key is also its cached file name. From Honeycomb on,
                           // execute runs tasks one after another, so pages download in list order
                           // after this task ends.
                           new DownloadTask().execute(url, key);
                            try {
                                Preference preference1 = new Preference(getActivity());
                                preference1.setTitle(t);
                                preference1.setKey(key);
                                preference1.setOnPreferenceClickListener(new HelpItemClickListener(HelpListFragment.this));
                                category.addPreference(preference1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    setPreferenceScreen(root);
                }catch (Exception e){e.printStackTrace();}



                // Later loads then read the cached main and page files instead of downloading
                // them.
                AppUtils.setBoolPref(getActivity(), AppConstants.PrefKeys.refreshHelp,false);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Returns true without any network access when the file already exists, true after a full
     * copy, and false on any failure.
     */
    private static boolean downloadFile(String fileURL, String fileName) {

        try{
            String sdcard1 = Environment.getExternalStorageDirectory()+"/Android/data/com.daldero.photos/help/";
            File fileRoot = new File(sdcard1);
            if(!fileRoot.exists()){
                fileRoot.mkdirs();
            }
            File file = resolveHelpFile(sdcard1, fileName);
            // An existing file is never fetched again; only the clearing in LoadHelpTask forces a
            // new copy.
            if (file.exists()) return true;

        URL url = new URL(fileURL);
        AppUtils.logDebug(fileURL);
        // This connection only supplies the logged response code and length. The body is read
        // through url.openStream, a separate connection.
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setUseCaches(false);
            urlConnection.connect();
            AppUtils.logInt("Response", urlConnection.getResponseCode());
            AppUtils.logInt("ANDRO_ASYNC Lenght of file: ", urlConnection.getContentLength());

            try (InputStream in = new BufferedInputStream(url.openStream());
                 OutputStream out = new FileOutputStream(file)) {
                byte data[] = new byte[1024];
                int count;
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }
                out.flush();
            } catch (Exception e) {
                // A partial file would count as downloaded from then on.
                file.delete();
                // The rethrow reaches the outer catch, so the method returns false.
                throw e;
            } finally {
                // Runs on both the success and failure paths of the copy.
                urlConnection.disconnect();
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads one page in the background; params[0] is the URL and params[1] the file name. Its
     * result is always null.
     */
    private final class DownloadTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected final JSONObject doInBackground(String...params) {
           try{
               downloadFile(params[0], params[1]);
           }catch (Exception e){e.printStackTrace();}
            return null;
        }


        /**
         *
         * @param result Result returned by the task
         */
        @Override
        protected void onPostExecute(final JSONObject result) {

        }
    }
}
