// Stands in for android.support.v4.app.DialogFragment, on the framework DialogFragment; shown through the support FragmentManager.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

    /** show */
    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
