/*
 * Drives the photo pager end to end under Robolectric: open seeds one category's links in the
 * database and has the backend serve a small PNG per photo, then the helpers tap a grid cell, wait
 * for the download, swipe and read the current page's item. A page's image view is tagged with its
 * page index and its parent view with the page's FavoriteItem, which shown and current both rely
 * on. The tests check the new badge, photos appended at the end, photos marked seen, saving with
 * and without storage permission, sharing through the file provider, the slideshow, the shrink
 * toggle and reporting.
 */
package com.daldero.photos.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import com.daldero.photos.R;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.database.PhotosDbHelper;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.model.SeenItem;
import com.daldero.photos.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    /**
     * Stores and serves photos 1..n, so every served photo also has a row in the database.
     */
    static MainActivity open(Backend backend, int n) throws Exception {
        return open(backend, 1, n);
    }

    /** Category 1 "Sea" with photos from..n stored, 1..n served by the backend; opens the app from the launcher. */
    static MainActivity open(Backend backend, int from, int n) throws Exception {
        // One category whose type and index are both "1"; every link built below points at it
        // through catId.
        FavoriteItem cat = new FavoriteItem();
        cat.type = "1";
        cat.title = "Sea";
        cat.indexPath = "1";
        LinkDao.saveCategories(Collections.singletonList(cat), Driver.app());
        List<SeenItem> links = new ArrayList<>();
        // Walks ids downward, so the list gets the highest id first; for open(backend, 3, 6) the
        // stored links are 6, 5, 4, 3 while the backend still serves 1 and 2 for rows a test adds
        // later.
        for (int i = n; i >= 1; i--) {
            SeenItem link = new SeenItem();
            link.id = String.valueOf(i);
            link.catId = "1";
            link.url = "http://cdn1.photos.example/t3/" + i + ".png";
            if (i >= from) links.add(link);
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // A 40x30 bitmap whose red channel, 20 * i, differs per photo and stays within 0..255
            // up to i = 12; the width 40 is what the shared-file checks expect.
            bitmap.eraseColor(Color.rgb(20 * i, 90, 200));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The backend key is the link URL without its scheme.
            backend.put("cdn1.photos.example/t3/" + i + ".png", png.toByteArray());
        }
        LinkDao.insertLinks(links, Driver.app());
        // Waits up to 30 s for the launcher chain to end on an activity, which must be
        // MainActivity.
        Activity activity = Driver.launch(Driver.launcher(), 30000);
        assertTrue(activity instanceof MainActivity);
        return (MainActivity) activity;
    }

    /**
     * Writes straight to the app's database so a test can change rows while a screen is open; the
     * helper is closed right after the statement so no connection stays open between calls.
     */
    static void sql(Context context, String sql) {
        PhotosDbHelper db = new PhotosDbHelper(context);
        db.getWritableDatabase().execSQL(sql);
        db.close();
    }

    static boolean shows(ImageView badge) {
        // The badge counts as shown only when both the view alpha and the image alpha are full;
        // 0.99 rather than 1 tolerates float rounding.
        return badge.getAlpha() > 0.99f && badge.getImageAlpha() == 255;
    }

    static GridView grid(Activity activity) {
        return Driver.find(activity.getWindow().getDecorView(), GridView.class);
    }

    /** Taps a grid cell and waits until the pager shows that photo, downloaded. */
    static ViewPager openPhoto(Activity activity, int position) {
        GridView grid = grid(activity);
        // Passes the laid-out child at that position, so the position must be among the cells
        // currently on screen.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // First waits up to 5 s for a ViewPager to appear in the window.
        assertTrue(Driver.idleUntil(() -> Driver.find(activity.getWindow().getDecorView(), ViewPager.class) != null, 5000));
        ViewPager pager = Driver.find(activity.getWindow().getDecorView(), ViewPager.class);
        // Then waits up to 10 s for the current page's image to be visible and its file on disk.
        assertTrue(Driver.idleUntil(() -> shown(pager) != null, 10000));
        return pager;
    }

    /** The current page's image once it is downloaded, else null. */
    static File shown(ViewPager pager) {
        FavoriteItem item = current(pager);
        ImageView image = (ImageView) pager.findViewWithTag(pager.getCurrentItem());
        // The disk cache is keyed by the item's URL, so this is the current photo's downloaded
        // file, or null.
        File file = ImageLoader.getInstance().getDiskCache().get(item.url);
        // Null until the page's image view exists and is visible and the file exists; callers poll
        // this inside idleUntil.
        return image != null && image.getVisibility() == View.VISIBLE && file != null && file.exists() ? file : null;
    }

    static FavoriteItem current(ViewPager pager) {
        // The image view is found by its page-index tag, and its parent view carries the page's
        // FavoriteItem as its tag.
        return (FavoriteItem) ((View) pager.findViewWithTag(pager.getCurrentItem()).getParent()).getTag();
    }

    static void swipe(View view) {
        long t = SystemClock.uptimeMillis();
        // A right-to-left drag from 90 % to 10 % of the width at mid height, in 10 ms steps, which
        // moves the pager one page forward.
        float w = view.getWidth(), y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.1f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // Advances the main looper 400 ms so the page settles before the caller reads the current
        // item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static int seen(Context context, int id) {
        // The category argument carries extra conditions, so for id 2 it reads "1 AND IS_SEEN=1
        // AND ID=2" and the count is 1 once that photo is marked seen, else 0.
        return LinkDao.countLinksInCategory(context, "1 AND IS_SEEN=1 AND ID=" + id);
    }

    static Intent started(Activity activity) {
        // The condition is never true, so this just runs the looper for 300 ms to let pending
        // starts happen; the next started intent is then popped, or null when nothing was started.
        Driver.idleUntil(() -> false, 300);
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    static Bitmap decode(Activity activity, Uri uri) throws Exception {
        // Reads the bytes through the content resolver, the way another app would open a shared
        // URI; the stream is closed by the try block.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static void grant(Activity activity) {
        // Grants both storage permissions to the application; without them the save and share
        // buttons only ask for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void opensAPhotoFromACategorySwipesAndLoadsMoreAtTheEnd() throws Exception {
        try (Backend backend = new Backend()) {
            // Stores photos 6..3 and serves 1..6.
            MainActivity activity = open(backend, 3, 6);
            // Marks photos 3 and 5 as new, so only their pages should show the badge.
            sql(activity, "update LINKS set IS_NEW=1 where ID in (3, 5)");
            activity.findViewById(1).performClick();
            // After the click on the view with id 1 the grid must list the four stored photos.
            assertTrue(Driver.idleUntil(() -> Driver.gridCount(activity) == 4, 5000));
            // The first cell is the highest id, 6.
            ViewPager pager = openPhoto(activity, 0);
            assertEquals("6", current(pager).favoriteId);
            // The new badge sits beside the pager in its parent, not inside a page.
            ImageView badge = (ImageView) ((View) pager.getParent()).findViewById(R.id.is_new);
            // photos 1 and 2 arrive while the pager is open
            sql(activity, "insert into LINKS (ID, URL, CATS_ID, IS_NEW, TAGS) values "
                    + "(1, 'http://cdn1.photos.example/t3/1.png', 1, 0, ''), (2, 'http://cdn1.photos.example/t3/2.png', 1, 0, '')");

            // Page 1 is photo 5, marked new.
            swipe(pager);
            assertEquals("5", current(pager).favoriteId);
            assertTrue(shows(badge));
            // Page 2 is photo 4, not new, so the badge is hidden.
            swipe(pager);
            assertEquals("4", current(pager).favoriteId);
            assertFalse(shows(badge));
            // the last page is built as a neighbour: the pager loads photos 2 and 1 after it
            swipe(pager);
            assertTrue(shows(badge));
            // Page index 4 holds photo 2, the first of the rows inserted above.
            assertTrue(Driver.idleUntil(() -> pager.findViewWithTag(4) != null, 5000));
            // Building a page as a neighbour does not mark its photo seen.
            assertEquals(0, seen(activity, 2));
            swipe(pager);
            swipe(pager);
            // Page 5 is photo 1.
            assertEquals("1", current(pager).favoriteId);
            // Both appended photos are marked seen once they have been shown.
            assertTrue(Driver.idleUntil(() -> seen(activity, 2) == 1 && seen(activity, 1) == 1, 5000));
            activity.onBackPressed();
            // Back on the grid all six rows are listed, including the two inserted while the pager
            // was open.
            assertTrue(Driver.idleUntil(() -> Driver.gridCount(activity) == 6, 5000));
        }
    }

    @Test
    public void savesOnlyWithStoragePermissionThenNotifiesAndOffersToViewIt() throws Exception {
        try (Backend backend = new Backend()) {
            // Photos 2 and 1; cell 0 opens photo 2.
            MainActivity activity = open(backend, 2);
            ViewPager pager = openPhoto(activity, 0);
            FavoriteItem photo = current(pager);
            // Saved photos are expected under DCIM/WP on external storage.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WP");
            // without the storage permission every button asks for it instead of acting
            for (int id : new int[]{R.id.btn_save, R.id.btn_share, R.id.whats_btn, R.id.btn_fb}) {
                activity.findViewById(id).performClick();
            }
            // Pops started intents until none is left; each must be a permission request, never a
            // share or save.
            for (Intent asked; (asked = started(activity)) != null; ) {
                assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
            }
            // Of the requested permissions the write one comes first.
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // Nothing was written while the permission was missing.
            assertFalse(folder.exists() && folder.list().length > 0);

            grant(activity);
            activity.findViewById(R.id.btn_save).performClick();
            // Exactly one file appears after the save, then the saved dialog shows.
            assertTrue(Driver.idleUntil(() -> folder.exists() && folder.list().length == 1, 5000));
            assertTrue(Driver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
            File saved = folder.listFiles()[0];
            // The saved file has the byte length of the downloaded copy in the disk cache.
            assertEquals(shown(pager).length(), saved.length());
            List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
            assertEquals(1, posted.size());
            // The single notification's text ends with the folder name.
            assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("WP"));
            ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox)).setChecked(true);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            // Ticking the box before yes is what switches the pref off, as checked below.
            Intent view = started(activity);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // the Uri comes from the system's media scanner, which gives none here
            assertEquals("image/*", view.getType());

            // "don't show again" turns the settings switch off; the next save gives the short notice, no dialog
            assertFalse(AppUtils.getBoolPref(activity, "notify_image_save", true));
            int dialogs = ShadowDialog.getShownDialogs().size();
            activity.findViewById(R.id.btn_save).performClick();
            // With the dialog off, the toast text is the saved message followed by a fixed suffix
            // and the folder name.
            String notice = activity.getString(R.string.image_saved) + "بـ WP";
            assertTrue(Driver.idleUntil(() -> notice.equals(ShadowToast.getTextOfLatestToast()), 5000));
            // No further dialog was shown.
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

            // favourite toggle
            activity.findViewById(R.id.btn_fav).performClick();
            // The first tap stores the current photo as the only favourite; the second tap removes
            // it again.
            assertTrue(Driver.idleUntil(() -> LinkDao.getFavoriteLinks(activity).size() == 1, 3000));
            assertEquals(photo.favoriteId, LinkDao.getFavoriteLinks(activity).get(0).favoriteId);
            activity.findViewById(R.id.btn_fav).performClick();
            assertTrue(Driver.idleUntil(() -> LinkDao.getFavoriteLinks(activity).isEmpty(), 3000));
        }
    }

    @Test
    public void sharesThroughTheFileProviderToAChooserOrStraightToWhatsApp() throws Exception {
        try (Backend backend = new Backend()) {
            MainActivity activity = open(backend, 2);
            grant(activity);
            // Installs a package under this name so the direct share button has an app to address.
            PackageInfo whatsApp = new PackageInfo();
            whatsApp.packageName = "com.whatsapp";
            shadowOf(activity.getPackageManager()).installPackage(whatsApp);
            ViewPager pager = openPhoto(activity, 0);

            activity.findViewById(R.id.btn_share).performClick();
            // The share button wraps its ACTION_SEND in a chooser; the next button does the same.
            Intent chooser = started(activity);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertSharedImage(activity, chooser.getParcelableExtra(Intent.EXTRA_INTENT));
            activity.findViewById(R.id.btn_fb).performClick();
            chooser = started(activity);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertSharedImage(activity, chooser.getParcelableExtra(Intent.EXTRA_INTENT));
            activity.findViewById(R.id.whats_btn).performClick();
            // This button skips the chooser and addresses the installed package directly.
            Intent send = started(activity);
            assertEquals("com.whatsapp", send.getPackage());
            assertSharedImage(activity, send);
        }
    }

    /**
     * Checks the send intent carries a content URI from the app's file provider that decodes back
     * to a 40-pixel-wide image, the width open gives every photo.
     */
    static void assertSharedImage(Activity activity, Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.daldero.photos.provider", uri.getAuthority());
        assertEquals(40, decode(activity, uri).getWidth());
    }

    /** Runs the slideshow's 3 s clock until the pager moves; a page load still running holds a step back. */
    static int nextSlide(ViewPager pager) throws Exception {
        int from = pager.getCurrentItem();
        // At most ten rounds, about 30 s of looper time; the real 100 ms sleep gives background
        // loading time to finish, since idleFor only moves the looper's clock.
        for (int i = 0; i < 10 && pager.getCurrentItem() == from; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        return pager.getCurrentItem();
    }

    @Test
    public void slideshowShrinkUseAsAndReport() throws Exception {
        try (Backend backend = new Backend()) {
            // Three photos, 3, 2 and 1, at pages 0..2.
            MainActivity activity = open(backend, 3);
            grant(activity);
            ViewPager pager = openPhoto(activity, 0);

            shadowOf(activity).clickMenuItem(R.id.action_play);
            // Starting the slideshow moves one page at once.
            assertEquals(1, pager.getCurrentItem());
            assertEquals(2, nextSlide(pager));
            // After the last page the slideshow wraps to page 0.
            assertEquals(0, nextSlide(pager));
            shadowOf(activity).clickMenuItem(R.id.action_stop);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
            // After stop, 6 s of clock, two slide periods, leave the page where it was.
            assertEquals(0, pager.getCurrentItem());

            // The shrink item toggles whether the image sits inside a ScrollView; a second click
            // restores the first layout.
            assertFalse(pager.findViewWithTag(0).getParent().getParent() instanceof ScrollView);
            shadowOf(activity).clickMenuItem(R.id.action_shrink);
            assertTrue(pager.findViewWithTag(0).getParent().getParent() instanceof ScrollView);
            shadowOf(activity).clickMenuItem(R.id.action_shrink);
            assertFalse(pager.findViewWithTag(0).getParent().getParent() instanceof ScrollView);

            // Waits until the current image is shown and on disk before asking to use it.
            assertTrue(Driver.idleUntil(() -> shown(pager) != null, 10000));
            shadowOf(activity).clickMenuItem(R.id.action_use_as);
            Intent chooser = started(activity);
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // Use-as sends ACTION_ATTACH_DATA inside a chooser, with the image as data from the
            // file provider.
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("com.daldero.photos.provider", attach.getData().getAuthority());
            assertNotNull(decode(activity, attach.getData()));

            String reported = current(pager).favoriteId;
            shadowOf(activity).clickMenuItem(R.id.action_report);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After confirming, the count under category value "0" is 2, one fewer than the three
            // stored, and the reported id is gone from category 1.
            assertEquals(2, LinkDao.countLinksInCategory(activity, "0"));
            assertEquals(0, LinkDao.countLinksInCategory(activity, "1 AND ID=" + reported));
            // The pager has moved off the reported photo.
            assertFalse(reported.equals(current(pager).favoriteId));
        }
    }
}
