// Stands in for android.support.v4.app.DialogFragment (shrunk name g); the members are on DialogFragment.
package android.support.v4.app;

public class g extends DialogFragment {
}
