/*
 * Robolectric tests that launch the app through Driver against a Backend process that serves files
 * the test writes. Each test owns its Backend in try-with-resources, so the process stops even
 * when an assertion fails. The update tests backdate "last_update_time" and ask the job library to
 * run what is due. They then check the stored categories, links, apps, images and top list, and
 * the new-photos notification. Other tests fire a connectivity broadcast, and send
 * WpActionReceiver its view and share actions for a saved image.
 */
package com.daldero.photos.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.svc.WpActionReceiver;
import com.daldero.photos.util.AppUtils;
import com.evernote.android.job.JobManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The daily update job, the connectivity update and the notifications' side paths. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;
    /**
     * Backend serves files as host/path, so this is the settings file for the host
     * updates.example.
     */
    private static final String SETTINGS = "updates.example/json/settings_3.json";

    /**
     * Allows up to 60 s for the launcher's chain of activities to reach MainActivity with photos.
     */
    private static Activity launch() throws Exception {
        Activity main = Driver.launch(Driver.launcher(), 60000);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** The daily settings: new versions of every list, and the notification's title (its text stays the bundled one). */
    private static void content(Backend b) throws Exception {
        // Each *_url value in the settings points at one of the files written below under this
        // prefix.
        String c = "http://content.example/json/t4-";
        b.put(SETTINGS, "{\"cats_version\":\"5\",\"cats_url\":\"" + c + "cats.json\",\"more_apps_version\":\"5\",\"more_apps_url\":\""
                + c + "apps.json\",\"extra_images_version\":\"5\",\"extra_images_url\":\"" + c + "images.json\",\"top_images_version\":\"5\","
                + "\"top_10_url\":\"" + c + "top.json\",\"allow_manual_update\":\"1\",\"facebook_page\":\"x\",\"wait_between_update\":\"24\","
                + "\"fliker_api_key\":\"0\",\"dbv\":\"12\",\"contact_us_email\":\"x@photos.example\",\"help_url\":\"x\","
                + "\"update_title\":\"Fresh photos\"}");
        b.put("content.example/json/t4-cats.json", "{\"cats\":[{\"id\":\"4\",\"name\":\"Sky\"}]}");
        b.put("content.example/json/t4-apps.json", "{\"apps\":[{\"id\":\"1\",\"desc\":\"Calm\",\"app_url\":\"https://store.example/a\",\"logo_url\":\"http://content.example/a.png\"}]}");
        b.put("content.example/json/t4-images.json", "{\"images\":[{\"id\":\"1\",\"name\":\"Gardens\",\"type\":\"1\",\"url\":\"gardens\"}]}");
        // The first test reads this value back from the "top10" preference.
        b.put("content.example/json/t4-top.json", "{\"top100\":\"10 12\"}");
        // An empty link list means no new photos unless links is called.
        b.put("data/links", "");
    }

    private static void links(Backend b) throws Exception {
        // The third field is the category: two links in category 1 and one in category 2, which
        // the newCount assertions check.
        b.put("data/links", "10,http://cdn1.photos.example/photos/1/10.jpg,1,1\n11,http://cdn1.photos.example/photos/1/11.jpg,1,1\n"
                + "12,http://cdn1.photos.example/photos/2/12.jpg,2,1\n");
    }

    /** Sets the last update hours back and lets the job library run what is due two days on. */
    private static void runJob(Context c, long hoursAgo) {
        // Despite its name, hoursAgo is in milliseconds; callers pass multiples of HOUR.
        AppUtils.setLongPref(c, "last_update_time", System.currentTimeMillis() - hoursAgo);
        // Asking for jobs due 48 hours ahead makes the periodic job due now; the call must return
        // 1.
        assertEquals(1, JobManager.create(c).runDue(System.currentTimeMillis() + 48 * HOUR));
    }

    private static ShadowNotificationManager notifications(Context c) {
        // The shadow lets a test read posted notifications by id.
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static FavoriteItem category(Context c, String id) {
        // Categories are matched on their type field, not on their title.
        for (FavoriteItem cat : LinkDao.getCategories(c)) {
            if (cat.type.equals(id)) return cat;
        }
        return null;
    }

    @Test
    public void dailyJobStoresTheUpdateAndPostsTheNewPhotosNotification() throws Exception {
        try (Backend backend = new Backend()) {
            content(backend);
            links(backend);
            Activity main = launch();
            // Sixteen hours back passes the 15-hour wait that the next test pins down.
            runJob(main, 16 * HOUR);
            // The job runs in the background, so this waits up to 20 s for notification 1.
            assertTrue(Driver.idleUntil(() -> notifications(main).getNotification(1) != null, 20000));

            Notification n = notifications(main).getNotification(1);
            assertEquals("Fresh photos", n.extras.getString(Notification.EXTRA_TITLE));
            // The settings carry only a title, so the text is still the bundled string.
            assertEquals("أضيفت صور جديدة، شاهدها الآن", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals("Sky", category(main, "4").title);
            // The new links are stored as new, and each category's badge counts its own.
            assertEquals(3, LinkDao.getNewLinks(main).size());
            assertEquals(2, category(main, "1").newCount);
            assertEquals(1, category(main, "2").newCount);
            assertEquals(1, PhotoDao.loadApps(main).size());
            assertEquals("Gardens", PhotoDao.loadImages(main).get(0).name);
            assertEquals("10 12", AppUtils.getStringPref(main, "top10", ""));

            // The tap opens the new photos, and NotificationActivity records the open and clears it.
            Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
            assertEquals("ACTION_SHOW_NEW", opened[0].getAction());
            // Starting only the second intent, NotificationActivity, is enough to cancel
            // notification 1 and set notification_opened to 1.
            Driver.start(opened[1]);
            assertNull(notifications(main).getNotification(1));
            assertEquals(1, AppUtils.getIntPref(main, "notification_opened", 0));
        }
    }

    @Test
    public void updateWaitsFifteenHoursAndNotifiesOnlyOfNewLinksWhenAllowed() throws Exception {
        try (Backend backend = new Backend()) {
            content(backend);
            Activity main = launch();
            // One minute short of 15 hours is too early, so no update starts and
            // "last_update_start" is never written.
            runJob(main, 15 * HOUR - 60000);
            assertFalse(main.getSharedPreferences("whatsphoto_prefs", 0).contains("last_update_start"));

            // Past 15 hours the update runs; with no new links there is nothing to tell.
            runJob(main, 15 * HOUR + 60000);
            // "downloading" defaults to true here, so a missing entry counts as still running.
            assertTrue(Driver.idleUntil(() -> category(main, "4") != null
                    && !AppUtils.getBoolPref(main, "downloading", true), 20000));
            // No notification is posted because the link list is empty.
            assertEquals(0, notifications(main).size());

            // New links with the new-photos notifications turned off in the settings: stored, not told.
            links(backend);
            // With this preference false, NotificationHelper.post returns early; the links are
            // still stored.
            AppUtils.setBoolPref(main, "notifications_new_message", false);
            runJob(main, 16 * HOUR);
            assertTrue(Driver.idleUntil(() -> LinkDao.getNewLinks(main).size() == 3
                    && !AppUtils.getBoolPref(main, "downloading", true), 20000));
            assertEquals(0, notifications(main).size());
        }
    }

    @Test
    public void connectivityChangeRunsTheTagManagerContainerUpdateOncePerDay() throws Exception {
        try (Backend backend = new Backend()) {
            // Only the categories file is served; this path reads it from updates.example, not
            // from the daily settings.
            backend.put("updates.example/json/cats.json", "{\"cats\":[{\"id\":\"4\",\"name\":\"Sky\"}]}");
            Activity main = launch();
            Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            // Two hours back is within a day, so the broadcast starts nothing.
            AppUtils.setLongPref(main, "last_update_time", System.currentTimeMillis() - 2 * HOUR);
            main.sendBroadcast(change);
            // With a condition that is never true, idleUntil just runs the looper for about 100
            // ms.
            Driver.idleUntil(() -> false, 100);
            assertFalse(main.getSharedPreferences("whatsphoto_prefs", 0).contains("last_update_start"));

            // Twenty-five hours back is past a day, so this broadcast starts the update.
            AppUtils.setLongPref(main, "last_update_time", System.currentTimeMillis() - 25 * HOUR);
            main.sendBroadcast(change);
            assertTrue(Driver.idleUntil(() -> category(main, "4") != null, 20000));
        }
    }

    @Test
    public void savedImageNotificationActionsViewAndShareTheFile() throws Exception {
        Context c = Driver.app();
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/WP/12.png");
        saved.getParentFile().mkdirs();
        // One byte is enough, since only the file's path and type are checked.
        Files.write(saved.toPath(), new byte[]{1});
        Notification posted = new Notification.Builder(c, "saved").build();
        for (String action : new String[]{"com.daldero.photos.view", "com.daldero.photos.share"}) {
            ((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).notify(7, posted);
            c.sendBroadcast(new Intent(action, null, c, WpActionReceiver.class).putExtra("file_path", saved.getPath()).putExtra("not_id", 7));
            Driver.idleUntil(() -> false, 100);
            // The receiver starts a chooser, whose EXTRA_INTENT holds the view or share intent.
            Intent chooser = shadowOf(Driver.app()).getNextStartedActivity();
            assertNotNull(action, chooser);
            Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", target.getType());
            // The view intent carries the file in its data and the share intent in EXTRA_STREAM;
            // either must end with 12.png.
            assertTrue(String.valueOf(target.getData() != null ? target.getData() : target.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("12.png"));
            // The receiver cancels the id it got in "not_id".
            assertNull(notifications(c).getNotification(7));
        }
    }
}
