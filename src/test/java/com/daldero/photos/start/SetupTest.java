/*
 * Covers the first start's setup paths: a categories file the app cannot use, with and without
 * categories already stored, no backend at all, and the parsing of link lines. In the failure
 * case, InitActivity shows a help dialog and a toast, and the dialog's positive button leads to a
 * chooser wrapping a support mail intent. The other cases launch through Driver to the main screen
 * and inspect what LinkDao holds afterwards.
 */
package com.daldero.photos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.InitActivity;
import com.daldero.photos.MainActivity;
import com.daldero.photos.R;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.model.SeenItem;
import com.daldero.photos.util.AppUtils;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * This is valid JSON, but its single category carries only an id, and both tests that serve it
     * see the download rejected.
     */
    static final String BAD_CATS = "{\"cats\":[{\"id\":\"1\"}]}";

    @Test
    public void failedSetupShowsItsErrorAndMailsTheLogOnYes() throws Exception {
        try (Backend backend = new Backend()) {
            backend.put("content.example/json/cats.json", BAD_CATS);
            // Driver.start returns the InitActivity itself, so its dialog, toast and finishing
            // state can be checked.
            Activity init = Driver.start(Driver.launcher());
            // The dialog comes only after the setup has failed, so the test polls for it for up to
            // 30 seconds.
            assertTrue(Driver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(init.getString(R.string.help_install), shadowOf(dialog).getMessage().toString());
            // The toast uses a custom view, and its text sits in the item_title TextView.
            TextView notice = ShadowToast.getLatestToast().getView().findViewById(R.id.item_title);
            assertEquals(init.getString(R.string.cannot_download_setting), notice.getText().toString());
            assertEquals(0, LinkDao.countLinksInCategory(init, "0"));

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Driver.idleUntil(() -> true, 0);
            Intent chooser = shadowOf(Driver.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the mail intent in EXTRA_INTENT. The body must include the
            // "Download cats Json" entry written during the failed setup.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertEquals("support@photos.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals(init.getString(R.string.install_error), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Download cats Json"));
            // Answering yes also finishes InitActivity.
            assertTrue(init.isFinishing());
        }
    }

    @Test
    public void unreadableDownloadedCategoriesFallBackToTheStoredOnes() throws Exception {
        // One category is stored before the backend opens, so the failed download has something to
        // fall back to.
        FavoriteItem stored = new FavoriteItem();
        stored.type = "1";
        stored.title = "Rivers";
        stored.indexPath = "1";
        LinkDao.saveCategories(Arrays.asList(stored), Driver.app());
        try (Backend backend = new Backend()) {
            backend.put("content.example/json/cats.json", BAD_CATS);
            Activity activity = Driver.launch(Driver.launcher(), 60000);
            // The main screen still shows items, and the stored list keeps its single category,
            // Rivers, instead of the bad download.
            assertTrue(Driver.gridCount(activity) > 0);
            List<FavoriteItem> cats = LinkDao.getCategories(activity);
            assertEquals(1, cats.size());
            assertEquals("Rivers", cats.get(0).title);
        }
    }

    /** No backend: the download fails, so the bundled raw/c categories are stored; links come from assets/fonts/links. */
    @Test
    public void offlineFirstStartUsesTheBundledCategoriesAndLinks() throws Exception {
        Activity activity = Driver.launch(Driver.launcher(), 60000);
        assertTrue(activity instanceof MainActivity);
        assertTrue(Driver.gridCount(activity) > 0);
        assertEquals(3, LinkDao.getCategories(activity).size());
        assertEquals(9, LinkDao.countLinksInCategory(activity, "0"));
        List<FavoriteItem> sea = LinkDao.getLinksByCategory(activity, "1", true, false);
        // This is the order getLinksByCategory gives with these flags. Prefix 2 became the cdn1
        // host and prefix 1 the storage host, as the parsing test below expects.
        assertEquals(Arrays.asList("http://cdn1.photos.example/photos/1/3.jpg", "http://storage.googleapis.com/wp_new/photos/1/2.jpg",
                "http://storage.googleapis.com/wp_new/photos/1/1.jpg"), Arrays.asList(sea.get(0).url, sea.get(1).url, sea.get(2).url));
        // The default is true, so this passes only if the app stored tokenSent as false during the
        // offline start.
        assertFalse(AppUtils.getBoolPref(activity, "tokenSent", true));
    }

    /** The links format: id,url,catId[,flag]; url prefixes 1, 2, 3 name the three image hosts; short lines are skipped. */
    @Test
    public void linkLinesAndUrlPrefixes() {
        // Of the five lines, "broken,line" has only two fields and is dropped, which leaves four
        // items. A fourth field becomes imageType, and a full http URL passes through unchanged.
        List<SeenItem> links = AppUtils.parseLinks("1,1/a.jpg,4\n2,2/b.jpg,4,2\nbroken,line\n3,3/c.jpg,5\n4,http://x.example/d.jpg,5");
        assertEquals(4, links.size());
        assertEquals("http://storage.googleapis.com/a.jpg", links.get(0).url);
        assertEquals("http://cdn1.photos.example/b.jpg", links.get(1).url);
        assertEquals("2", links.get(1).imageType);
        assertEquals("http://cdn2.photos.example/c.jpg", links.get(2).url);
        assertEquals("3", links.get(2).id);
        assertEquals("5", links.get(2).catId);
        assertEquals("http://x.example/d.jpg", links.get(3).url);
    }
}
