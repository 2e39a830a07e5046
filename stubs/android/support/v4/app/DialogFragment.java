// Stands in for android.support.v4.app.DialogFragment, on the framework DialogFragment; shown through the support FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class DialogFragment extends android.app.DialogFragment {

    /** show */
    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }

    /** getActivity: the shrunk name that SupportUsDialog's support-us schedule line still calls */
    public Activity j() {
        return getActivity();
    }
}
