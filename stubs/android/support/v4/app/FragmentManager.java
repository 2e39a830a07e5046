// Stands in for the support FragmentManager and FragmentTransaction (returned by AppCompatActivity.getSupportFragmentManager(); their shrunk names are not in the code), over the framework ones.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(Activity activity) {
        manager = activity.getFragmentManager();
    }

    public Transaction beginTransaction() {
        return new Transaction(manager.beginTransaction());
    }

    public static class Transaction {
        private final android.app.FragmentTransaction transaction;

        Transaction(android.app.FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction replace(int containerViewId, Fragment fragment, String tag) {
            transaction.replace(containerViewId, fragment, tag);
            return this;
        }

        public Transaction addToBackStack(String name) {
            transaction.addToBackStack(name);
            return this;
        }

        public int commit() {
            return transaction.commit();
        }
    }
}
