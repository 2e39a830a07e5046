/*
 * Shows a list of other apps read from a JSON feed. onCreate sets up the toolbar and starts
 * LoadAppsTask. onPreExecute shows a centred progress popup once the layout is attached.
 * doInBackground downloads and parses the feed off the main thread. onPostExecute dismisses the
 * popup and fills the list only when at least one entry was parsed. onDestroy cancels the task,
 * dismisses the popup and clears the toolbar subtitle.
 */
package com.daldero.photos.apps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.daldero.photos.R;
import com.daldero.photos.adapters.AppListAdapter;
import com.daldero.photos.model.AppEntry;
import com.daldero.photos.net.ContentDownloader;
import com.daldero.photos.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppsActivity extends AppCompatActivity
{

    Context context;
    ListView appsList;
    PopupWindow popupWindow;
    /**
     * popupWindow is created in onPreExecute and stays null if inflation fails there, which is why
     * every dismiss is wrapped in a try.
     */
    LoadAppsTask loadAppsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_apps);

        try
        {
            AppUtils.trackScreen("APPS", this.getApplication());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        appsList = (ListView) findViewById(R.id.apps_list);

        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, so the support action bar here is
        // non-null.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(getString(R.string.more_apps_subtitle));

        AppUtils.applyToolbarTheme(this, toolbar);

        // The task holds the activity and its views; onDestroy cancels it, so onPostExecute
        // never runs against a destroyed screen.
        loadAppsTask = new LoadAppsTask();
        loadAppsTask.execute();

    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Passing true also interrupts the background thread if the download is still running.
        loadAppsTask.cancel(true);
        try
        {
            popupWindow.dismiss();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            getDelegate().getSupportActionBar().setSubtitle(null);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    private class LoadAppsTask extends AsyncTask
    {

        /**
         * Filled on the background thread by fetchApps and read in onPostExecute on the main
         * thread; AsyncTask makes the background writes visible to onPostExecute.
         */
        List<AppEntry> apps = null;


        private static final String TAG_APPS = "apps";
        private static final String TAG_ID = "id";
        private static final String TAG_TITLE = "title";
        private static final String TAG_DESC = "desc";
        private static final String TAG_APP_URL = "app_url";
        private static final String TAG_LOGO_URL = "logo_url";


        /**
         * Returns the number of entries parsed, or 0 when the download returns null or any parse
         * step throws. A single entry missing a field therefore yields 0, and nothing is shown.
         */
        private Integer fetchApps()
        {
            // The feed address comes from the more_apps_url preference and falls back to the
            // built-in default when it is unset.
            String appsUrl = AppUtils.getStringPref(context, "more_apps_url",
                    "http://content.example/json/more_apps.json");

            try
            {
                // A fresh list is created on each call, so entries from an earlier run never mix
                // with new ones.
                apps = new ArrayList<>();

                JSONObject json = ContentDownloader.fetchJson(appsUrl);

                if (json == null)
                {
                    return 0;
                }

                JSONArray entries = json.getJSONArray(TAG_APPS);

                int count = 0;
                for (int counter = 0; counter < entries.length(); counter++)
                {
                    JSONObject temp = entries.getJSONObject(counter);

                    AppEntry app = new AppEntry();
                    // getString throws JSONException for a missing key, which ends the whole fetch
                    // with 0 through the catch below.
                    app.id = temp.getString(TAG_ID);
                    app.desc = temp.getString(TAG_DESC);
                    app.appUrl = temp.getString(TAG_APP_URL);
                    app.logoUrl = temp.getString(TAG_LOGO_URL);
                    app.title = temp.getString(TAG_TITLE);

                    apps.add(app);
                    // On success, count equals apps.size().
                    count++;
                }
                return count;

            } catch (Exception e)
            {
                e.printStackTrace();
                return 0;
            }
        }


        @Override
        protected Object doInBackground(Object[] params)
        {
            return fetchApps();
        }


        @Override
        protected void onPostExecute(Object am_ex)
        {

            // doInBackground always returns the Integer from fetchApps, so this cast holds.
            Integer proceed = (Integer) am_ex;
            super.onPostExecute(proceed);

            try
            {
                // The popup is dismissed whether or not anything loaded.
                popupWindow.dismiss();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // With 0 entries the list keeps no adapter, and no message is shown.
            if (proceed > 0)
            {

                try
                {
                    AppListAdapter newsAdapter = new AppListAdapter(
                            context, apps);

                    appsList.setAdapter(newsAdapter);
                    newsAdapter.notifyDataSetChanged();

                } catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            try
            {
                LayoutInflater layoutInflater = (LayoutInflater)
                        getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values
                // passed to the PopupWindow, not from the layout's root parameters.
                View popupView = layoutInflater.inflate(R.layout.pop_window, null);
                final Animation rotateOpen = AnimationUtils.loadAnimation(AppsActivity.this,
                        R.anim.zoom);

                popupWindow = new PopupWindow(
                        popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

                final View openInd = popupView.findViewById(R.id.progressBar);

                // Posted rather than shown at once, because showAtLocation needs the anchor view
                // attached to a window, which may not yet be true during onCreate. A task that has
                // already finished (and dismissed the popup) shows nothing.
                findViewById(R.id.apps_main).post(new Runnable()
                {
                    public void run()
                    {
                        if (getStatus() != Status.FINISHED)
                            popupWindow.showAtLocation((View) findViewById(R.id.apps_main),
                                    Gravity.CENTER, 0, 0);
                    }
                });

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


}
