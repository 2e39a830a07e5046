/*
 * Drives the main screen under Robolectric against the app's own database. Helpers at the bottom
 * seed categories and links, launch the activity, and then work toolbar buttons, menu items,
 * dialogs and the pull-to-refresh layout, reading results from the grid's adapter. Time is moved
 * on the paused main looper: pass advances its clock, settle waits until the visible cells are
 * recorded as seen, and Driver.idleUntil polls a condition up to a timeout. The extra-source and
 * top-shared tests also open a Backend whose put calls pair a request path with the text it
 * serves.
 */
package com.daldero.photos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toolbar;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import com.daldero.photos.R;
import com.daldero.photos.UILApplication;
import com.daldero.photos.adapters.PhotoGridAdapter;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.database.PhotosDbHelper;
import com.daldero.photos.fragment.BadgeDrawable;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.model.ImageItem;
import com.daldero.photos.model.SeenItem;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's grids: feed, categories, menu lists, extra sources, top shared. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void clearSeenCache() {
        // seenLinkIds is static on the application class, so without this it would carry ids from
        // an earlier test in the same process and let settle pass before any cell was really
        // shown.
        UILApplication.seenLinkIds.clear();
    }

    @Test
    public void feedShowsUnseenOldPhotosAndStartsOverWhenAllAreSeen() throws Exception {
        category("1", "Sea");
        // insertLinks adds ids 1 to 4 as ordinary links, while replaceLinks adds 5 and 6; the feed
        // is expected to show only the first four.
        LinkDao.insertLinks(links("1", 1, 4), Driver.app());
        LinkDao.replaceLinks(links("1", 5, 6), Driver.app());
        Activity activity = open();
        assertEquals(ids(1, 4), gridIds(activity));
        // Marks the shown 1 to 4 as seen, so the next refresh has only the newly inserted 7 and 8
        // left unseen.
        settle(activity);
        LinkDao.insertLinks(links("1", 7, 8), Driver.app());
        pull(activity);
        assertTrue(Driver.idleUntil(() -> gridIds(activity).equals(ids(7, 8)), 5000));
        settle(activity);
        // Now every feed link is seen, so this pull is expected to start over and show 1 to 4 plus
        // 7 and 8 again, while 5 and 6 stay out.
        pull(activity);
        Set<String> all = ids(1, 4);
        all.addAll(ids(7, 8));
        assertTrue(Driver.idleUntil(() -> gridIds(activity).equals(all), 5000));
    }

    @Test
    public void categoryButtonsShowNewCountsAndTheGridPagesToTheEnd() throws Exception {
        category("1", "Sea");
        category("2", "Hills");
        // Three categories are saved, but only two buttons are expected below; "Empty" has no
        // links.
        category("3", "Empty");
        LinkDao.insertLinks(links("1", 1, 105), Driver.app());
        LinkDao.replaceLinks(links("2", 201, 202), Driver.app());
        Activity activity = open();
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.batoolbar);
        assertEquals(2, bar.getChildCount());
        Button hills = (Button) bar.getChildAt(1);
        assertEquals("Hills", hills.getText().toString());
        // Hills got its two links through replaceLinks, which the tag's newCount reports as 2, and
        // the button background carries a badge layer at index 1.
        assertEquals(2, ((FavoriteItem) hills.getTag()).newCount);
        assertTrue(((LayerDrawable) hills.getBackground()).getDrawable(1) instanceof BadgeDrawable);
        hills.performClick();
        settle(activity);
        // The highest id comes first, so the grid reads 202, 201; the subtitle "(2)" gives the
        // count of shown photos.
        assertEquals(Arrays.asList("202", "201"), order(activity));
        assertEquals(View.VISIBLE, grid(activity).getChildAt(0).findViewById(R.id.is_new).getVisibility());
        assertEquals("(2)", activity.getActionBar().getSubtitle());
        // Opening Hills resets its stored newCount to 0; index 1 matches Hills' position in the
        // saved categories.
        assertEquals(0, LinkDao.getCategories(activity).get(1).newCount);
        bar.getChildAt(0).performClick();
        settle(activity);
        // Sea holds 105 links, but the first page shows only 100, starting at id 105; reaching the
        // end loads the last five, ending at id 1.
        assertEquals(100, grid(activity).getCount());
        assertEquals("105", order(activity).get(0));
        scrollToEnd(activity);
        assertTrue(Driver.idleUntil(() -> grid(activity).getCount() == 105, 5000));
        assertEquals("1", order(activity).get(104));
    }

    @Test
    public void aShownCategoryIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        category("1", "Sea");
        category("2", "Hills");
        LinkDao.insertLinks(links("1", 1, 3), Driver.app());
        LinkDao.insertLinks(links("2", 4, 5), Driver.app());
        // A second controller is built from the launched screen's intent, so recreate runs on an
        // activity this test owns.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, open().getIntent()).setup();
        ((LinearLayout) main.get().findViewById(R.id.batoolbar)).getChildAt(1).performClick();
        settle(main.get());
        main.recreate();
        // Half a second lets the recreated screen reload before checking that Hills and its ids 4
        // and 5 are still shown.
        pass(500);
        assertEquals("Hills", main.get().getActionBar().getTitle());
        assertEquals(ids(4, 5), gridIds(main.get()));
    }

    @Test
    public void filterShowsOnlyUnseenPhotosAndFallsBackToAllWhenNoneAreLeft() throws Exception {
        category("1", "Sea");
        category("2", "Hills");
        LinkDao.insertLinks(links("1", 1, 30), Driver.app());
        LinkDao.insertLinks(links("2", 31, 33), Driver.app());
        Activity activity = open();
        // After settling, only the cells on screen are seen, so some but not all of Sea's 30 links
        // remain unseen; the database is read directly to get that set.
        settle(activity);
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.batoolbar);
        bar.getChildAt(0).performClick();
        settle(activity);
        assertEquals(30, grid(activity).getCount());
        Set<String> unseen = unseen("1");
        assertTrue(unseen.size() > 0 && unseen.size() < 30);
        menu(activity, R.id.action_filter);
        // Row 1 of the filter dialog switches to unseen-only, and the IMAGES_ORDER preference is
        // stored as false.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(Driver.idleUntil(() -> gridIds(activity).equals(unseen), 5000));
        assertFalse(AppUtils.getBoolPref(activity, AppConstants.PrefKeys.IMAGES_ORDER, true));
        // The first click shows Hills' three links and settle marks them all seen; on the second
        // click none are unseen, so the grid falls back to all three and IMAGES_ORDER returns to
        // true.
        for (int i = 0; i < 2; i++) {
            bar.getChildAt(1).performClick();
            settle(activity);
        }
        assertEquals(ids(31, 33), gridIds(activity));
        assertTrue(AppUtils.getBoolPref(activity, AppConstants.PrefKeys.IMAGES_ORDER, false));
    }

    @Test
    public void menuListsShowFavouritesHistoryTopTenAndNewWithNoticesAndHelpOnce() throws Exception {
        category("1", "Sea");
        LinkDao.insertLinks(links("1", 1, 6), Driver.app());
        LinkDao.replaceLinks(links("1", 7, 8), Driver.app());
        // The top-ten preference lists 4, 99 and 2; 99 matches no link, so the list is expected to
        // show only 4 then 2.
        AppUtils.setStringPref(Driver.app(), "top10", "4 99 2");
        AppUtils.setBoolPref(Driver.app(), "top10_updated", true);
        Activity activity = open();
        Set<String> feed = gridIds(activity);
        menu(activity, R.id.action_fav);
        // With no favourites yet, a toast appears and the grid keeps the feed; the first visit
        // also shows a help dialog, which is closed with its positive button.
        assertTrue(Driver.idleUntil(() -> activity.getString(R.string.no_fav_images).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(feed, gridIds(activity));
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("الصور المفضلة", shadowOf(help).getTitle().toString());
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        menu(activity, R.id.action_hist);
        assertTrue(Driver.idleUntil(() -> activity.getString(R.string.no_hist_images).equals(ShadowToast.getTextOfLatestToast()), 5000));

        LinkDao.setLinkFavorite("2", activity, 1);
        LinkDao.setLinkFavorite("5", activity, 1);
        LinkDao.recordHistory(activity, "3");
        LinkDao.recordHistory(activity, "1");
        // Counts the dialogs shown so far, so later visits can be checked for help that is shown
        // only once: the second favourites visit adds none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Favourites and history come back most recent first: 5 before 2, and 1 before 3.
        showsList(activity, R.id.action_fav, "5", "2");
        assertEquals(activity.getString(R.string.fav_images_title), activity.getActionBar().getTitle());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        showsList(activity, R.id.action_hist, "1", "3");
        showsList(activity, R.id.action_star, "4", "2");
        // Viewing the top-ten list clears the top10_updated flag that was set before launch.
        assertFalse(AppUtils.getBoolPref(activity, "top10_updated", true));
        showsList(activity, R.id.action_new, "8", "7");
        // Over these four lists exactly two more dialogs appear; the latest is the help for the
        // new-photos list, which shows the replaceLinks ids 8 then 7.
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        assertEquals("الصور الجديدة", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void extraSourcesLoadPageByPageUntilNextPageIsZeroFromButtonsAndMenu() throws Exception {
        try (Backend backend = new Backend()) {
            // Desert is served 30 URLs and Gardens 2; no path is put for the Souks source.
            backend.put("data/extra/desert", urls("desert", 30)).put("data/extra/gardens", urls("gardens", 2));
            category("1", "Sea");
            LinkDao.insertLinks(links("1", 1, 3), Driver.app());
            // Each extra source is an ImageItem whose id and url hold the server path's last
            // segment; they appear as toolbar buttons after the Sea category.
            PhotoDao.saveImages(Arrays.asList(source("Desert", "desert"), source("Gardens", "gardens"), source("Souks", "souks")), Driver.app());
            Activity activity = open();
            LinearLayout bar = (LinearLayout) activity.findViewById(R.id.batoolbar);
            assertEquals("Desert", ((Button) bar.getChildAt(1)).getText().toString());
            bar.getChildAt(1).performClick();
            // The first page holds at least 12 photos, while the subtitle already reports all 30.
            assertTrue(Driver.idleUntil(() -> grid(activity).getCount() >= 12, 20000));
            assertEquals("Desert", activity.getActionBar().getTitle());
            assertEquals("(30)", activity.getActionBar().getSubtitle());
            // Each pass jumps to the end and waits up to three seconds for the count to change;
            // five passes are enough to reach 30, with the last URL ending in 30.jpg.
            for (int i = 0; i < 5; i++) {
                int shown = grid(activity).getCount();
                scrollToEnd(activity);
                Driver.idleUntil(() -> grid(activity).getCount() != shown, 3000);
            }
            assertEquals(30, grid(activity).getCount());
            assertTrue(items(activity).get(29).url.endsWith("/desert/30.jpg"));
            menu(activity, R.id.action_extra);
            // Row 1 of the extra-sources dialog opens Gardens, the second saved source.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertTrue(Driver.idleUntil(() -> grid(activity).getCount() == 2, 20000));
            assertEquals("Gardens", activity.getActionBar().getTitle());
            // a source the server doesn't know: the old photos go at once and don't come back
            bar.getChildAt(3).performClick();
            assertEquals(0, grid(activity).getCount());
            // The condition never holds, so this is a plain two-second wait to show that no photos
            // arrive later.
            Driver.idleUntil(() -> false, 2000);
            assertEquals(0, grid(activity).getCount());
        }
    }

    @Test
    public void topSharedLoadsPageAfterPageWithoutRepeats() throws Exception {
        try (Backend backend = new Backend()) {
            StringBuilder all = new StringBuilder();
            // Serves 14 link lines of the form id, URL, 1, all in category 1.
            for (int i = 1; i <= 14; i++) all.append(i).append(",http://cdn1.photos.example/photos/1/").append(i).append(".jpg,1\n");
            // The shared list repeats id 5, so the expected order of 1 to 14 shows that the repeat
            // is dropped.
            backend.put("data/links", all.toString()).put("data/shared", "1 2 3 4 5 6 7 8 9 10 11 12 5 13 14");
            category("1", "Sea");
            LinkDao.insertLinks(links("1", 1, 3), Driver.app());
            Activity activity = open();
            menu(activity, R.id.action_images_shared);
            assertEquals(activity.getString(R.string.action_images_shared), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // Lets a bit over a second pass after the notice dialog before waiting for the first
            // page of at least 12.
            pass(1100);
            assertTrue(Driver.idleUntil(() -> grid(activity).getCount() >= 12, 20000));
            assertEquals(activity.getString(R.string.action_images_shared), activity.getActionBar().getTitle());
            scrollToEnd(activity);
            assertTrue(Driver.idleUntil(() -> grid(activity).getCount() == 14, 20000));
            assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"), order(activity));
        }
    }

    /**
     * Saves a single category whose type field holds the id that links refer to through catId.
     */
    private static void category(String id, String title) {
        FavoriteItem c = new FavoriteItem();
        c.type = id;
        c.title = title;
        LinkDao.saveCategories(Arrays.asList(c), Driver.app());
    }

    /**
     * Builds links numbered from and to, both inclusive; for example ("1", 1, 4) gives ids 1 to 4
     * with URLs under photos/1/.
     */
    private static List<SeenItem> links(String cat, int from, int to) {
        List<SeenItem> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            SeenItem s = new SeenItem();
            s.id = Integer.toString(i);
            s.catId = cat;
            s.url = "http://cdn1.photos.example/photos/" + cat + "/" + i + ".jpg";
            list.add(s);
        }
        return list;
    }

    /**
     * Newline-separated list of n URLs under the source's folder, numbered 1 to n.
     */
    private static String urls(String source, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= n; i++) sb.append("http://cdn2.photos.example/extra/").append(source).append('/').append(i).append(".jpg\n");
        return sb.toString();
    }

    private static ImageItem source(String name, String url) {
        ImageItem item = new ImageItem();
        item.id = url;
        item.name = name;
        item.url = url;
        item.type = "1";
        return item;
    }

    /**
     * A TreeSet so comparisons ignore grid order; ids are compared as strings.
     */
    private static Set<String> ids(int from, int to) {
        Set<String> set = new TreeSet<>();
        for (int i = from; i <= to; i++) set.add(Integer.toString(i));
        return set;
    }

    /**
     * Reads seen state straight from the LINKS table, apart from the app's screens, for the links
     * of one category.
     */
    private static Set<String> unseen(String cat) {
        Set<String> set = new TreeSet<>();
        try (SQLiteDatabase db = new PhotosDbHelper(Driver.app()).getReadableDatabase();
             Cursor c = db.rawQuery("select ID from LINKS where CATS_ID=? and IS_SEEN=0", new String[]{cat})) {
            while (c.moveToNext()) set.add(c.getString(0));
        }
        return set;
    }

    private static Activity open() throws Exception {
        // Launches through Driver with a 30-second limit and fails if the first screen is not
        // MainActivity.
        Activity activity = Driver.launch(Driver.launcher(), 30000);
        assertTrue(activity instanceof MainActivity);
        return activity;
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.gridview);
    }

    /**
     * Reads the adapter's backing list directly, so it gives every loaded item, not only the
     * visible cells.
     */
    private static List<FavoriteItem> items(Activity activity) {
        return ((PhotoGridAdapter) grid(activity).getAdapter()).items;
    }

    private static List<String> order(Activity activity) {
        List<String> list = new ArrayList<>();
        for (FavoriteItem f : items(activity)) list.add(f.favoriteId);
        return list;
    }

    private static Set<String> gridIds(Activity activity) {
        return new TreeSet<>(order(activity));
    }

    /** Chooses the toolbar's menu item (it must be shown) and waits for the grid to hold the ids, in order. */
    private static void showsList(Activity activity, int id, String... ids) {
        menu(activity, id);
        assertTrue(Driver.idleUntil(() -> order(activity).equals(Arrays.asList(ids)), 5000));
    }

    private static void menu(Activity activity, int id) {
        // A short pass first lets pending toolbar work run, since the item is checked to be
        // visible before it is chosen.
        pass(100);
        Menu menu = ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu();
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
    }

    /** Waits until every shown cell has been marked seen and the delayed loads have ended. */
    private static void settle(Activity activity) {
        // Passes only when there is at least one visible cell and the id of each one, found by
        // offsetting from the first visible position, is in the seen cache.
        assertTrue(Driver.idleUntil(() -> {
            GridView g = grid(activity);
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!UILApplication.seenLinkIds.containsKey(items(activity).get(g.getFirstVisiblePosition() + i).favoriteId)) return false;
            }
            return g.getChildCount() > 0;
        }, 5000));
        pass(2000);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
        // Then waits until the swipe layout has fewer than two children or its second child is no
        // longer visible.
        assertTrue(Driver.idleUntil(() -> swipe.getChildCount() < 2 || swipe.getChildAt(1).getVisibility() != View.VISIBLE, 5000));
    }

    private static void scrollToEnd(Activity activity) {
        // Starting from the top makes each call move the grid from top to bottom, even when it
        // already sits at the end; the two seconds afterwards let a follow-up page load.
        grid(activity).setSelection(0);
        pass(100);
        grid(activity).setSelection(grid(activity).getCount() - 1);
        pass(2000);
    }

    /** Pulls the grid down as a finger does. */
    private static void pull(Activity activity) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
        long t = SystemClock.uptimeMillis();
        int h = swipe.getHeight();
        // Each step is an action and a y position down the layout's centre line: down at 5, moves
        // to 60 and half the height, then up there; for a height of 800 that gives 5, 60, 400,
        // 400.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, h / 2}, {MotionEvent.ACTION_UP, h / 2}}) {
            // All events share one time stamp; each is recycled once dispatched.
            MotionEvent e = MotionEvent.obtain(t, t, step[0], swipe.getWidth() / 2f, step[1], 0);
            swipe.dispatchTouchEvent(e);
            e.recycle();
        }
        pass(100);
    }

    /** Lets the given time pass on the main looper's clock. */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
