/*
 * Command-line launcher that runs the nested Run class through JUnitCore, so the app starts under
 * Robolectric from main. The arguments travel to the test in the "start.args" system property. Run
 * builds the launcher intent, applies the optional action and extras, and starts each activity the
 * current one starts until MainActivity is reached. It waits until the photo grid's count stays
 * unchanged for 4 s, or until 120 s pass. It then prints the screen's title, category buttons,
 * photo count and any open alert, and draws the window to a PNG. The run fails unless MainActivity
 * with photos was reached.
 */
package com.daldero.photos;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toolbar;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher under Robolectric (not a test): args [action [key=value ...]]
 * give the launch intent's action and string extras. Setup runs to the main screen, which is
 * printed and drawn to target/screen.png.
 */
public class Start {

    public static void main(String[] args) {
        // JUnitCore cannot pass arguments to a test, so they are joined with newlines here and
        // split back in Run. An argument that contains a newline would become two.
        System.setProperty("start.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        // The exit status is 0 only when the run passed; failure traces are printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics gives real pixels for the screenshot, and the qualifiers fix a 360 by 640 dp
     * screen.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Run {

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // With no arguments the property is "", so split gives one empty element and the
            // launcher's own action stays.
            String[] args = System.getProperty("start.args", "").split("\n");
            if (!args[0].isEmpty()) intent.setAction(args[0]);
            for (int i = 1; i < args.length; i++) {
                // Each extra is split at the first '=': "q=a=b" gives key "q" and value "a=b". An
                // argument without '=' makes indexOf -1, and substring then throws.
                intent.putExtra(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
            }
            Activity activity = null;
            int count = -1;
            // settled starts at Long.MAX_VALUE, so only the 120 s limit applies until MainActivity
            // shows photos.
            long end = System.currentTimeMillis() + 120000, settled = Long.MAX_VALUE;
            while (System.currentTimeMillis() < end && System.currentTimeMillis() < settled) {
                if (intent != null) {
                    System.out.println("start " + intent);
                    activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                    intent = null;
                }
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                // Started activities are followed only until MainActivity is reached. After that,
                // and for intents without a component, they are only printed.
                if (next != null && !(activity instanceof MainActivity) && next.getComponent() != null) {
                    intent = next;
                } else if (next != null) {
                    System.out.println("started: " + next);
                }
                GridView grid = find(activity.getWindow().getDecorView(), GridView.class);
                // -1 means no grid or no adapter yet.
                int n = grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
                // Each change in a positive count moves the end to 4 s later. For example, 0 to 20
                // at t, then 20 to 40 at t+1 s, ends the loop near t+5 s.
                if (activity instanceof MainActivity && n > 0 && n != count) settled = System.currentTimeMillis() + 4000;
                count = n;
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + activity.getClass().getName());
            Toolbar toolbar = find(root, Toolbar.class);
            ActionBar bar = activity.getActionBar();
            // The title comes from the first source found: the toolbar, then the action bar, then
            // the activity.
            System.out.println("title: " + (toolbar != null ? toolbar.getTitle() : bar != null ? bar.getTitle() : activity.getTitle()));
            System.out.println("subtitle: " + (toolbar != null ? toolbar.getSubtitle() : bar != null ? bar.getSubtitle() : null));
            List<CharSequence> buttons = new ArrayList<>();
            // Only TextView children of the category bar are listed; other children are skipped.
            View categoryBar = activity.findViewById(R.id.batoolbar);
            for (int i = 0; categoryBar instanceof ViewGroup && i < ((ViewGroup) categoryBar).getChildCount(); i++) {
                View b = ((ViewGroup) categoryBar).getChildAt(i);
                if (b instanceof TextView) buttons.add(((TextView) b).getText());
            }
            System.out.println("category buttons: " + buttons);
            System.out.println("photos in the grid: " + count);
            // Only the most recent dialog is examined, and it is printed only if it is an
            // AlertDialog still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage());
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The output path comes from the "start.png" property, defaulting to
            // target/screen.png.
            try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "target/screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + System.getProperty("start.png", "target/screen.png"));
            // The check comes after the printing and the screenshot, so both are available even
            // when the run fails.
            if (!(activity instanceof MainActivity) || count <= 0) throw new AssertionError("the main screen with photos was not reached");
        }

        /**
         * Depth-first search that returns the first match, which can be v itself.
         */
        static <T> T find(View v, Class<T> type) {
            if (type.isInstance(v)) return type.cast(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
            return null;
        }
    }
}
