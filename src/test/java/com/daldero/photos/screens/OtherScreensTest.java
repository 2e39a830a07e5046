/*
 * Covers the screens opened from the main screen's popup drawer, push messages and the upgrade
 * prompt, each test starting the app from the launcher through Driver. Started intents are popped
 * from the shadow application and started by hand, so a test takes the next intent before it looks
 * at the screen it leads to. The backend serves the JSON and pages for the help and app lists, and
 * push messages are handed straight to the messaging service found in the manifest.
 */
package com.daldero.photos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import com.daldero.photos.R;
import com.daldero.photos.UpgradeActivity;
import com.daldero.photos.apps.AppsActivity;
import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.util.AppUtils;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The screens reached from the main screen's drawer, the upgrade prompt and the banner. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static Activity main() throws Exception {
        // Waits up to 60 s for the launcher chain to end on an activity, which must be
        // MainActivity.
        Activity main = Driver.launch(Driver.launcher(), 60000);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** Opens the drawer from the toolbar's menu, picks the entry and starts the screen it opens. */
    private static Activity fromDrawer(Activity main, int entry) throws Exception {
        // The action_images item opens a popup menu that serves as the drawer; entry is a menu
        // item id, in these tests 0 for settings, 1 for help, 2 for more apps and 3 for the inbox.
        shadowOf(main).clickMenuItem(R.id.action_images);
        PopupMenu drawer = ShadowPopupMenu.getLatestPopupMenu();
        drawer.getMenu().performIdentifierAction(entry, 0);
        return started();
    }

    private static Activity started() throws Exception {
        // Consumes the next started intent; the test fails if the menu action started nothing.
        Intent next = shadowOf(Driver.app()).getNextStartedActivity();
        assertNotNull(next);
        Activity a = Driver.start(next);
        // Runs the looper 100 ms so the new screen can handle its first posts.
        Driver.idleUntil(() -> false, 100);
        return a;
    }

    private static Intent sent() {
        // Peeks so nothing is consumed while waiting up to 5 s, then takes the intent; a chooser
        // is unwrapped so callers check the intent it carries.
        Driver.idleUntil(() -> shadowOf(Driver.app()).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(Driver.app()).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
    }

    private static void clickRow(ListView list, Object item) {
        // Matches adapter items by equals, so the Preference object itself finds its row; the row
        // view passed to the click is null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + item);
    }

    @Test
    public void settingsColumnsChangeTheGridAndTheBannerHidesWithoutAnAd() throws Exception {
        Activity main = main();
        // The stand-in has no ad; each failure hides the banner and the retries stop after five.
        View banner = (View) Driver.find(main.getWindow().getDecorView(), AdView.class).getParent();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(5, AppUtils.getIntPref(main, "ad_fail_count", 0));

        // Entry 0 opens the settings screen, whose preference fragment is tagged "prefs".
        Activity prefs = fromDrawer(main, 0);
        ListView list = Driver.find(prefs.getWindow().getDecorView(), ListView.class);
        Preference columns = ((android.preference.PreferenceFragment) prefs.getFragmentManager().findFragmentByTag("prefs"))
                .findPreference("show_columns");
        clickRow(list, columns);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 of the column choices stores the value "4".
        shadowOf(choice).clickOnItem(3);
        // The list closes its dialog through a post on the dialog's window, which never runs here.
        choice.dismiss();
        Driver.idleUntil(() -> false, 100);
        assertEquals("4", AppUtils.getStringPref(main, "show_columns", "0"));

        prefs.finish();
        // A new launch reads the stored value, so its grid has four columns.
        Activity again = main();
        assertEquals(4, Driver.find(again.getWindow().getDecorView(), GridView.class).getNumColumns());
    }

    @Test
    public void helpDownloadsItsIndexShowsAPageAndMailsFeedback() throws Exception {
        try (Backend backend = new Backend()) {
            String help = "https://storage.googleapis.com/wp_new/help/";
            // One section, Start, with one slide whose key is swipe and whose page is served on
            // the next line.
            backend.put("storage.googleapis.com/wp_new/help/help.json", "{\"help\":[{\"title\":\"Start\",\"slides\":["
                    + "{\"k\":\"swipe\",\"t\":\"Swiping\",\"url\":\"" + help + "swipe.html\"}]}]}");
            backend.put("storage.googleapis.com/wp_new/help/swipe.html", "<p>Swipe left</p>");
            Activity main = main();
            Activity slides = fromDrawer(main, 1);
            ListView list = Driver.find(slides.getWindow().getDecorView(), ListView.class);
            // The downloaded page is stored under the app's external data folder, named by the
            // slide key.
            File page = new File(Environment.getExternalStorageDirectory(), "Android/data/com.daldero.photos/help/swipe");
            // Waits up to 20 s for two rows in the list and a non-empty page file.
            assertTrue(Driver.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && page.length() > 0, 20000));

            // Row 1 opens the page screen for the slide.
            list.performItemClick(null, 1, 1);
            Activity pageScreen = started();
            WebView web = Driver.find(pageScreen.getWindow().getDecorView(), WebView.class);
            // The page is shown from its stored HTML through loadDataWithBaseURL.
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Swipe left"));

            pageScreen.findViewById(R.id.fab).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("More colours");
            // The typed feedback ends up in the mail body; sent() unwraps the chooser.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent mail = sent();
            assertEquals("message/rfc822", mail.getType());
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("More colours"));
        }
    }

    @Test
    public void moreAppsListsTheAppsFromTheStoredUrl() throws Exception {
        try (Backend backend = new Backend()) {
            // Two apps, fetched from the URL stored in more_apps_url, which is set after launch
            // and before the screen opens.
            backend.put("content.example/json/apps-t4.json", "{\"apps\":["
                    + "{\"id\":\"1\",\"title\":\"Quotes\",\"desc\":\"Daily\",\"app_url\":\"https://store.example/quotes\",\"logo_url\":\"http://content.example/q.png\"},"
                    + "{\"id\":\"2\",\"title\":\"Sounds\",\"desc\":\"Calm\",\"app_url\":\"https://store.example/sounds\",\"logo_url\":\"http://content.example/s.png\"}]}");
            Activity main = main();
            AppUtils.setStringPref(main, "more_apps_url", "http://content.example/json/apps-t4.json");
            Activity apps = fromDrawer(main, 2);
            ListView list = apps.findViewById(R.id.apps_list);
            assertTrue(Driver.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 20000));

            // Builds row 1 straight from the adapter, so the check does not depend on the list
            // having laid it out.
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("Sounds", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
            row.findViewById(R.id.download_app).performClick();
            // The download button opens the app's app_url.
            assertEquals(Uri.parse("https://store.example/sounds"), sent().getData());

            // offline: the lookup fails before the screen is shown, and no progress popup is left showing
            AppUtils.setStringPref(main, "more_apps_url", "http://offline.example/json/apps.json");
            apps.finish();
            shadowOf(main).clickMenuItem(R.id.action_images);
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
            // Built by hand so the looper can run between create and start.
            ActivityController<?> offline = Robolectric.buildActivity(AppsActivity.class, shadowOf(Driver.app()).getNextStartedActivity()).create();
            // One second of looper time lets the lookup at the unserved host fail while the
            // activity is only created.
            Driver.idleUntil(() -> false, 1000);
            offline.start().resume().visible();
            Driver.idleUntil(() -> false, 100);
            PopupWindow popup = shadowOf(Driver.app()).getLatestPopupWindow();
            // Either no popup was made or it is no longer showing.
            assertTrue(popup == null || !popup.isShowing());
        }
    }

    /** Hands the push message to the service that the manifest declares for it, as the system does. */
    private static void push(String[] row) throws Exception {
        // Takes the first service in this package that handles the messaging event.
        ResolveInfo declared = Driver.app().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(Driver.app().getPackageName()), 0).get(0);
        Service service = Robolectric.buildService(Class.forName(declared.serviceInfo.name).asSubclass(Service.class)).create().get();
        Bundle data = new Bundle();
        // Row positions map to these keys: 0 id, 1 title, 2 msg, 3 type, 4 url.
        String[] keys = {"id", "title", "msg", "type", "url"};
        for (int i = 0; i < keys.length; i++) data.putString(keys[i], row[i]);
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushedMessagesFillTheInboxAndOpenFromTheirNotification() throws Exception {
        Activity main = main();
        // The second message has type "1" and a link; the first has type "0" and no link.
        String[][] rows = {{"1", "Hello", "Welcome", "0", ""}, {"2", "News", "New photos", "1", "https://photos.example/news"}};
        for (String[] r : rows) push(r);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Main";
        // Registers an activity for viewing the news link, so a view intent for it resolves.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(rows[1][4])), browser);

        shadowOf(main).clickMenuItem(R.id.action_images);
        // Drawer item 3 shows the unread count, 2, after its title.
        assertEquals(main.getString(R.string.notifications) + " (2)", ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(3).getTitle().toString());
        ListView list = fromDrawer(main, 3).findViewById(R.id.msgs_list);
        assertEquals(2, list.getAdapter().getCount());

        NotificationManager manager = main.getSystemService(NotificationManager.class);
        Notification news = null;
        // Picks the notification titled News; its content intent opens the message preview.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("News".equals(n.extras.getString(Notification.EXTRA_TITLE))) news = n;
        }
        Activity preview = Driver.start(shadowOf(news.contentIntent).getSavedIntent());
        // Opening the preview marks that message read, leaving one unread.
        assertEquals(1, PhotoDao.countUnread(main));
        assertEquals("New photos", ((TextView) preview.findViewById(R.id.msg_text)).getText().toString());
        // The first loaded message is the later-pushed one, holding the link.
        assertEquals(rows[1][4], PhotoDao.loadMessages(main).get(0).link);
        preview.findViewById(R.id.msg_button_ok).performClick();
        // OK opens the link in a view intent and closes the preview.
        assertEquals(Uri.parse(rows[1][4]), sent().getData());
        assertTrue(preview.isFinishing());

        // with the notifications turned off a message is stored, not told
        AppUtils.setBoolPref(main, "notifications_new_message", false);
        // size() counts the notifications posted so far.
        int told = shadowOf(manager).size();
        push(new String[]{"3", "Quiet", "Stored only", "0", ""});
        assertEquals(2, PhotoDao.countUnread(main));
        // The third message is stored as unread, but no notification was added.
        assertEquals(told, shadowOf(manager).size());
    }

    /** Later starts from the launcher up to MainActivity; returns what MainActivity started, if anything. */
    private static Intent relaunch() throws Exception {
        Driver.start(Driver.launcher());
        Intent[] next = new Intent[1];
        // Each check consumes an intent, so intents started before MainActivity are dropped while
        // waiting up to 20 s.
        assertTrue(Driver.idleUntil(() -> (next[0] = shadowOf(Driver.app()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()), 20000));
        Driver.start(next[0]);
        // Null when MainActivity started nothing after it.
        return shadowOf(Driver.app()).getNextStartedActivity();
    }

    @Test
    public void upgradePromptOpensForANewerVersionAndWaitsADayAfterCancel() throws Exception {
        Activity main = main();
        // Version 7 with its message, and a last check two days (2 * 86400000 ms) old, so it is
        // more than a day past.
        AppUtils.setIntPref(main, "curr_app_ver", 7);
        AppUtils.setStringPref(main, "curr_app_msg", "Version 7 is out");
        AppUtils.setLongPref(main, "check_update", System.currentTimeMillis() - 2 * 86400000L);

        Intent prompt = relaunch();
        assertEquals(UpgradeActivity.class.getName(), prompt.getComponent().getClassName());
        Activity upgrade = Driver.start(prompt);
        assertEquals("Version 7 is out", ((TextView) upgrade.findViewById(R.id.update_msg)).getText().toString());
        // no store app to open the link: the tap says so instead of crashing
        shadowOf(Driver.app()).checkActivities(true);
        // With activity checks on, an intent that no activity resolves fails to start, and the tap
        // must answer with the toast.
        upgrade.findViewById(R.id.go_to_play_btn).performClick();
        assertEquals(main.getString(R.string.cannot_open_url), ShadowToast.getTextOfLatestToast());
        // Checks go back off so later starts are not refused.
        shadowOf(Driver.app()).checkActivities(false);
        upgrade.findViewById(R.id.update_cancel).performClick();
        assertTrue(upgrade.isFinishing());

        // Straight after the cancel, a new launch starts nothing from MainActivity, so the prompt
        // is held back.
        assertNull(relaunch());
    }
}
