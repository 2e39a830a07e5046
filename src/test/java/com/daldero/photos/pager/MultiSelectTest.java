/*
 * Tests grid multi-select and the drawer and menu actions on a screen opened through PagerTest's
 * helpers with a Backend. Selection starts with a simulated long press on the first cell; further
 * taps toggle cells, and the chosen action is found by searching the view tree for an item inside
 * the contextual action bar. Results are read from started intents, toasts, dialogs, preferences
 * and the link database.
 */
package com.daldero.photos.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import com.daldero.photos.PrefActivity;
import com.daldero.photos.R;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectTest {

    static void longPress(GridView view) {
        long t = SystemClock.uptimeMillis();
        View cell = view.getChildAt(0);
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        // Presses the centre of the first cell, holds for twice the platform long-press timeout so
        // the long press fires, then releases at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the first cell, taps the others given, and clicks the action bar's item. */
    static void select(Activity activity, int count, int action) {
        GridView grid = PagerTest.grid(activity);
        longPress(grid);
        for (int i = 1; i < count; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        assertEquals(count, grid.getCheckedItemCount());
        View item = actionBarItem(activity.getWindow().getDecorView(), action, false);
        item.performClick();
        Driver.idleUntil(() -> false, 300);
    }

    static View actionBarItem(View v, int id, boolean inBar) {
        // Once any ancestor is an ActionBarContextView, matching ids below it count; ids elsewhere
        // in the tree are skipped. The search is depth-first and returns null when nothing
        // matches.
        inBar |= v.getClass().getSimpleName().equals("ActionBarContextView");
        if (inBar && v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = actionBarItem(((ViewGroup) v).getChildAt(i), id, inBar);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void longPressSharesUpToFiveAddsToFavouritesAndDeletesAfterConfirming() throws Exception {
        try (Backend backend = new Backend()) {
            MainActivity activity = PagerTest.open(backend, 8);
            PagerTest.grant(activity);
            GridView grid = PagerTest.grid(activity);
            int count = grid.getAdapter().getCount();
            // Waits until the first six items' images are in the disk cache.
            assertTrue(Driver.idleUntil(() -> {
                for (int i = 0; i < 6; i++) {
                    if (ImageLoader.getInstance().getDiskCache().get(((FavoriteItem) grid.getAdapter().getItem(i)).url) == null) return false;
                }
                return true;
            }, 10000));

            // Six selected is over the share limit, so a toast appears and nothing is started.
            select(activity, 6, R.id.action_share);
            assertEquals(activity.getString(R.string.cannot_share_more10), ShadowToast.getTextOfLatestToast());
            assertNull(PagerTest.started(activity));
            // Tapping cells 2 to 5 again unchecks them, leaving cells 0 and 1 selected for the
            // share.
            for (int i = 2; i < 6; i++) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
            actionBarItem(activity.getWindow().getDecorView(), R.id.action_share, false).performClick();
            assertTrue(Driver.idleUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null, 5000));
            Intent chooser = PagerTest.started(activity);
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
            ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // Each stream is a content URI from the app's provider, and the decoded image is 40
            // pixels wide.
            assertEquals(2, streams.size());
            for (Uri uri : streams) {
                assertEquals("com.daldero.photos.provider", uri.getAuthority());
                assertEquals(40, PagerTest.decode(activity, uri).getWidth());
            }

            select(activity, 2, R.id.action_fav);
            assertEquals(2, LinkDao.getFavoriteLinks(activity).size());

            select(activity, 3, R.id.action_delete);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Category "0" is left with five links, and the grid shows three fewer items than
            // before.
            assertEquals(5, LinkDao.countLinksInCategory(activity, "0"));
            assertEquals(count - 3, grid.getAdapter().getCount());
        }
    }

    @Test
    public void drawerLibrarySwitchAndSupportUs() throws Exception {
        try (Backend backend = new Backend()) {
            MainActivity activity = PagerTest.open(backend, 1);
            shadowOf(activity).clickMenuItem(R.id.action_images);
            PopupMenu drawer = ShadowPopupMenu.getLatestPopupMenu();
            // The drawer popup has five entries; entry 0 starts PrefActivity.
            assertEquals(5, drawer.getMenu().size());
            click(drawer, 0);
            assertEquals(PrefActivity.class.getName(), PagerTest.started(activity).getComponent().getClassName());

            shadowOf(activity).clickMenuItem(R.id.action_lib2);
            // Reading with a default of -1 shows the value was written: lib2 stores 1 and lib
            // stores 0.
            assertEquals(1, AppUtils.getIntPref(activity, AppConstants.PrefKeys.IMAGE_LIBRARY, -1));
            shadowOf(activity).clickMenuItem(R.id.action_lib);
            assertEquals(0, AppUtils.getIntPref(activity, AppConstants.PrefKeys.IMAGE_LIBRARY, -1));

            shadowOf(activity).clickMenuItem(R.id.action_images);
            // Drawer entry 4 and the like menu item both open the support-us dialog, whose rows 0
            // to 2 are tried in turn.
            click(ShadowPopupMenu.getLatestPopupMenu(), 4);
            assertEquals(Intent.ACTION_VIEW, supportUs(activity, 0).getAction());
            shadowOf(activity).clickMenuItem(R.id.action_like);
            Intent share = supportUs(activity, 1);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
            shadowOf(activity).clickMenuItem(R.id.action_like);
            Intent page = supportUs(activity, 2);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getData().toString().contains("facebook"));
        }
    }

    static void click(PopupMenu popup, int index) {
        MenuItem item = popup.getMenu().getItem(index);
        // Calls the popup's listener directly with the item, in place of showing and tapping the
        // popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /** Clicks a row of the support-us dialog; returns the intent it started. */
    static Intent supportUs(Activity activity, int row) {
        // Waits up to three seconds for a showing dialog, then clicks the given row of the first
        // ListView in its window.
        assertTrue(Driver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        ListView list = Driver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(row), row, row);
        return PagerTest.started(activity);
    }
}
