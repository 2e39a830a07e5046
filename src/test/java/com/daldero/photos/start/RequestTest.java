/*
 * Sends each request action through a fresh launch and checks which screen MainActivity's toolbar
 * names and what its grid holds. The actions cover a category, the new images, an extra category
 * served by the backend, and a message that opens the feed with a dialog. open copies the request
 * onto the launcher intent and waits for the title, while toolbar and item pull the Toolbar and
 * the grid items out of the window's view tree.
 */
package com.daldero.photos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.Toolbar;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import com.daldero.photos.R;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.util.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /** A later start with a request action: InitActivity forwards it to MainActivity, whose main screen acts on it. */
    @Test
    public void requestActionsReachTheMainScreen() throws Exception {
        try (Backend backend = new Backend()) {
            backend.put("content.example/json/cats.json", "{\"cats\":[{\"id\":\"1\",\"name\":\"Sea\",\"index\":\"1\"},"
                    + "{\"id\":\"2\",\"name\":\"Flowers\",\"index\":\"2\"},{\"id\":\"3\",\"name\":\"Hills\",\"index\":\"3\"}]}");
            // The extra category's list has one URL per line, and the grid shows them in that
            // order.
            backend.put("data/extra/gardens", "http://cdn2.photos.example/g/1.jpg\nhttp://cdn2.photos.example/g/2.jpg\n");
            assertTrue(Driver.launch(Driver.launcher(), 60000) instanceof MainActivity);
            // two links added as the daily update adds them: they are the new ones, the first nine the feed's
            LinkDao.replaceLinks(AppUtils.parseLinks("10,1/wp_new/photos/1/10.jpg,1\n11,2/photos/2/11.jpg,2"), Driver.app());

            // Each item in the Flowers grid must carry type "2", the requested cat_id.
            Activity category = open(new Intent("ACTION_SHOW_CATEGORY").putExtra("cat_id", "2"), "Flowers", null);
            assertEquals(4, Driver.gridCount(category));
            for (int i = 0; i < 4; i++) assertEquals("2", item(category, i).type);

            // Only the two links just added count as new, which gives two items and the "(2)"
            // subtitle.
            Activity fresh = open(new Intent("ACTION_SHOW_NEW"), category.getString(R.string.new_images_title), "(2)");
            assertEquals(2, Driver.gridCount(fresh));

            // An extra category takes its title from EXTRA_TITLE and its items from the backend
            // file named by cat_id, so item 1 is the file's second URL.
            Activity extra = open(new Intent("ACTION_SHOW_EXTRA_CATEGORY").putExtra("cat_id", "gardens")
                    .putExtra(Intent.EXTRA_TITLE, "Gardens"), "Gardens", "(2)");
            assertEquals(2, Driver.gridCount(extra));
            assertEquals("http://cdn2.photos.example/g/2.jpg", item(extra, 1).url);

            // The message request lands on the images feed with nine items, and its title and text
            // extras reappear as the dialog's title and message.
            Activity feed = open(new Intent("ACTION_VIEW_MESSAGE").putExtra(Intent.EXTRA_TITLE, "Hello").putExtra(Intent.EXTRA_TEXT, "New photos today"),
                    category.getString(R.string.action_images_feed), null);
            assertEquals(9, Driver.gridCount(feed));
            AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(message.isShowing());
            assertEquals("Hello", shadowOf(message).getTitle().toString());
            assertEquals("New photos today", shadowOf(message).getMessage().toString());
        }
    }

    /** Starts InitActivity with the request and waits for the main screen's title (and subtitle, when given). */
    private static Activity open(Intent request, String title, String subtitle) throws Exception {
        // Starting from the launcher intent makes InitActivity receive the request, and putExtras
        // copies all of the request's extras onto it.
        Intent intent = Driver.launcher().setAction(request.getAction()).putExtras(request);
        Activity main = Driver.launch(intent, 30000);
        assertTrue(main instanceof MainActivity);
        // String.valueOf turns a missing title into "null", so the wait keeps polling instead of
        // throwing. A null subtitle skips that check.
        assertTrue(Driver.idleUntil(() -> title.equals(String.valueOf(toolbar(main).getTitle()))
                && (subtitle == null || subtitle.equals(String.valueOf(toolbar(main).getSubtitle()))), 15000));
        return main;
    }

    private static Toolbar toolbar(Activity a) {
        return Driver.find(a.getWindow().getDecorView(), Toolbar.class);
    }

    /**
     * Casts the item at position i of the grid's adapter, so a grid holding other types would
     * throw ClassCastException.
     */
    private static FavoriteItem item(Activity a, int i) {
        return (FavoriteItem) Driver.find(a.getWindow().getDecorView(), GridView.class).getAdapter().getItem(i);
    }
}
