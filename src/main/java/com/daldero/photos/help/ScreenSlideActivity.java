/*
 * Hosts the help index. onCreate records the help screen, sets up the toolbar with the action_help
 * title and up navigation, and places a new HelpListFragment in R.id.container.
 */
package com.daldero.photos.help;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.daldero.photos.R;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;

public class ScreenSlideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // appContext is set before trackScreen, matching the order in HelpPageActivity.
            AppUtils.appContext = this;
            AppUtils.trackScreen(AppConstants.AnalyticsEvents.helpScreen, getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_screen_slide2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        AppUtils.applyToolbarTheme(this, toolbar);

        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.action_help));
        setTitle(getString(R.string.action_help));
        // The replace runs on every onCreate, including recreation. A fresh HelpListFragment
        // therefore replaces any restored one and starts its own load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getFragmentManager().beginTransaction().replace(R.id.container, new HelpListFragment()).commit();
        }

    }


}
