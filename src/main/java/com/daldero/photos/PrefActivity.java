/*
 * Shows the settings screen: it sets up a toolbar as the action bar with an up arrow, then places
 * a SettingsFragment into the container view through the platform fragment manager.
 */
package com.daldero.photos;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.daldero.photos.fragment.SettingsFragment;
import com.daldero.photos.util.AppUtils;

/**
 * This activity is responsible for user configurations
 * 
 */
public class PrefActivity extends AppCompatActivity  {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = PrefActivity.this;

		// Must come before the toolbar lookup and the fragment transaction, which both need views
		// from this layout.
		setContentView(R.layout.activity_prefs);

		AppUtils.trackScreen("SETTINGS", getApplication());

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setTitle(this.getString(R.string.action_settings));
		toolbar.setSubtitle("");

		AppUtils.applyToolbarTheme(this, toolbar);

		setSupportActionBar(toolbar);
		// The support action bar exists only after setSupportActionBar, so this call must follow
		// it.
		getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// replace, not add, so on recreation the restored fragment is swapped for a fresh one
		// instead of a second copy being stacked in the container.
		transaction.replace(R.id.container, new SettingsFragment(), "prefs");
		transaction.commit();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			getDelegate().getSupportActionBar().setSubtitle(null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

}
