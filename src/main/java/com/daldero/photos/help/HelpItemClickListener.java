/*
 * Opens HelpPageActivity for a tapped help entry. It passes the preference's key and title as the
 * extras key and title; HelpPageActivity reads the cached page file named by that key.
 */
package com.daldero.photos.help;

import android.content.Intent;
import android.preference.Preference;

 final class HelpItemClickListener implements Preference.OnPreferenceClickListener {
    final HelpListFragment helpListFragment;

    HelpItemClickListener(HelpListFragment helpListFragment) {
        this.helpListFragment = helpListFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent helpIntent = new Intent(this.helpListFragment.getActivity(), HelpPageActivity.class);
        helpIntent.putExtra("key",preference.getKey());
        helpIntent.putExtra("title",preference.getTitle());
        this.helpListFragment.startActivity(helpIntent);
        // Returning false reports the click as unhandled, so the preference's default click
        // handling still proceeds.
        return false;
    }
}
