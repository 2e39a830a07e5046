package com.daldero.photos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as its user does: starts activities from intents and follows the ones they start. */
public final class Driver {

    private Driver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's intent, as the manifest declares it. */
    public static Intent launcher() {
        // Null when the manifest declares no launcher activity.
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Runs the main looper and background work until the condition holds (or the time is up); returns it. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        // The condition is checked after every idle, so it is tested at least once even when
        // millis is 0 or less. The 50 ms sleeps give background threads time.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts the intent's activity, then each activity it starts in turn, until MainActivity is reached
     * and its grid holds photos, or no activity follows within the time. Returns the last one.
     */
    public static Activity launch(Intent intent, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Activity activity = start(intent);
        while (System.currentTimeMillis() < end) {
            final Activity current = activity;
            Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so it is kept in next[0]; the
            // array lets the lambda assign it.
            idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                    || current instanceof MainActivity && gridCount(current) > 0, end - System.currentTimeMillis());
            // Stops when nothing was started, when MainActivity is reached (its own starts are not
            // followed), or when the intent names no component, as with a browser or chooser.
            if (next[0] == null || current instanceof MainActivity || next[0].getComponent() == null) return current;
            activity = start(next[0]);
        }
        return activity;
    }

    public static Activity start(Intent intent) throws Exception {
        // The intent must name a component; an implicit intent fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static int gridCount(Activity activity) {
        GridView grid = find(activity.getWindow().getDecorView(), GridView.class);
        // -1 means no grid or no adapter yet, which is different from an empty grid (0).
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    public static <T> T find(View v, Class<T> type) {
        // Depth-first; the first match in child order wins.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
