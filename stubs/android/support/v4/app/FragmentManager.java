// Stands in for the support FragmentManager and FragmentTransaction (returned by AppCompatActivity.getSupportFragmentManager(); their shrunk names are not in the code), over the framework ones.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    final android.app.FragmentManager manager;
    /** the folded container id: the app's R.id.container */
    private final int container;

    public FragmentManager(Activity activity) {
        manager = activity.getFragmentManager();
        container = activity.getResources().getIdentifier("container", "id", activity.getPackageName());
    }

    /** beginTransaction */
    public Transaction a() {
        return new Transaction(manager.beginTransaction(), container);
    }

    public static class Transaction {
        private final android.app.FragmentTransaction transaction;
        private final int container;

        Transaction(android.app.FragmentTransaction transaction, int container) {
            this.transaction = transaction;
            this.container = container;
        }

        /** replace(R.id.container, fragment, tag) */
        public Transaction b(android.app.Fragment fragment, String tag) {
            transaction.replace(container, fragment, tag);
            return this;
        }

        /** addToBackStack(null) */
        public Transaction a() {
            transaction.addToBackStack(null);
            return this;
        }

        /** commit */
        public int c() {
            return transaction.commit();
        }
    }
}
