// Stands in for android.support.v7.app.AppCompatActivity (shrunk name e), on the framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class e extends Activity {

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        a(toolbar);
    }

    /** pops the fragment back stack first, as the support activity does */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /** getDelegate */
    public AppCompatDelegate f() {
        return new AppCompatDelegate(this);
    }

    /** getSupportFragmentManager */
    public android.support.v4.app.FragmentManager e() {
        return new android.support.v4.app.FragmentManager(this);
    }
}
