/*
 * Downloads remote content over HttpURLConnection and parses it as JSON. syncFromRemote fetches
 * the URL in a RemoteConfig and splits the "d" array into link items (type "1") and category items
 * (type "2"). It hands both lists to LinkDao and saves the config's dbVersion as "dbv" in
 * whatsphoto_prefs. fetchJson and fetchText are plain fetch helpers. The two JSON readers try the
 * body from offsets 0 through 9 until one parses, so up to nine leading characters are tolerated.
 */
package com.daldero.photos.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daldero.photos.database.LinkDao;
import com.daldero.photos.model.SeenItem;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentDownloader {

    /**
     * Returns the value from LinkDao.replaceLinks. It returns 0 when the "d" array is empty, or
     * when the download, parsing or saving fails. Every exception is printed and swallowed, so
     * callers only ever see 0 on failure.
     */
    public static int syncFromRemote(RemoteConfig remoteConfig, Context context) {

        try {
            List<SeenItem> dblist = new ArrayList<SeenItem>();
            List<FavoriteItem> dvList = new ArrayList<FavoriteItem>();
            JSONObject json = null;

            URL url = new URL(remoteConfig.url);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setUseCaches(false);
            urlConnection.connect();

            // Lines are joined without separators because readLine drops line breaks; JSON does
            // not need them, unlike fetchText, which keeps them.
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            try {
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                br.close();
                urlConnection.disconnect();
            }

            // Skip up to 10 leading characters until the text parses as JSON
            int charpos = 0;
            // Example: the body ab{"d":[]} fails at offsets 0 and 1 and parses at 2. A body
            // shorter than the offset makes substring throw, which is caught like a parse failure.
            while (charpos < 10) {
                try {
                    json = new JSONObject(sb.toString().substring(charpos));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                charpos = charpos + 1;
            }

            // charpos reaches 10 only when no offset parsed, since a successful parse breaks out
            // before the increment.
            if (charpos == 10) {
                AppUtils.logDebug("Fail Download ");
                return 0;
            }

            // A missing "d" key throws into the outer catch, so 0 is returned without touching the
            // database.
            final JSONArray items = json.getJSONArray("d");

            int dataarraypos = 0;
            for (int i = 0; i < items.length(); i++) {
                JSONObject jsonItem = items.getJSONObject(i);
                String ctype = jsonItem.getString("type");


                //Add to DB
                SeenItem dblItem = new SeenItem();

                // Type "1" items become links: "link" goes to url and "cat" to catId. "id" and
                // "imgtype" are optional and stay unset when missing.
                if (ctype.equals("1")) {

                    // "link" and "cat" are required: if either is missing, the whole sync aborts
                    // with 0 before anything is saved.
                    dblItem.url = jsonItem.getString("link");
                    dblItem.catId = jsonItem.getString("cat");

                    try {
                        dblItem.id = jsonItem.getString("id");
                    } catch (Exception e) {

                    }
                    try {
                        dblItem.imageType = jsonItem.getString("imgtype");
                    } catch (Exception e) {

                    }
                    dblist.add(dblItem);

                }


                // Type "2" entries become categories, with their "id" stored in the item's type
                // field; entries of other types are skipped but still counted.
                if (ctype.equals("2")) {

                    FavoriteItem cln = new FavoriteItem();
                    cln.type = jsonItem.getString("id");
                    cln.title = jsonItem.getString("title");
                    dvList.add(cln);
                }

                dataarraypos = dataarraypos + 1;
            }

            int v = 0;
            // dataarraypos ends equal to the length of "d". Saving therefore happens for any
            // non-empty array, even when every entry had an unknown type and both lists are empty.
            if (dataarraypos > 0) {
                LinkDao.saveCategories(dvList, context);
                v = LinkDao.replaceLinks(dblist, context);
                // The version is written only after both LinkDao calls return without throwing,
                // and commit writes it synchronously.
                SharedPreferences.Editor prefs = context.getSharedPreferences("whatsphoto_prefs", Context.MODE_PRIVATE).edit();
                prefs.putInt("dbv", remoteConfig.dbVersion);
                prefs.commit();
            }

            return v;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Returns the parsed object, or null when the request fails or no offset from 0 to 9 parses.
     * Unlike syncFromRemote, it leaves caching at its default and lets getInputStream open the
     * connection.
     */
    public static JSONObject fetchJson(String address) {

        StringBuilder sb = null;

        try {
            URL url = new URL(address);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            sb = new StringBuilder();
            String line = null;

            try {
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                br.close();
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        JSONObject json = null;

        // Skip up to 10 leading characters until the text parses as JSON
        int charpos = 0;
        while (charpos < 10) {
            try {
                if (charpos < 10) {
                    json = new JSONObject(sb.toString().substring(charpos));
                }
                break;
            } catch (Exception e) {
            }

            charpos = charpos + 1;
        }

        if (charpos == 10) {
            return null;
        }

        return json;

    }


    /**
     * Returns the body with a newline after each line, so the line structure is kept. Errors while
     * opening the connection propagate as IOException, while errors during reading are logged and
     * the text read so far is returned.
     */
    public static String fetchText(String tagsUrl) throws IOException {

        URL url = new URL(tagsUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setUseCaches(false);
        urlConnection.connect();

        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line = null;

        try {
            while ((line = br.readLine()) != null) {
                try {
                    sb.append(line + "\n");
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }

        try {
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();

    }

}
