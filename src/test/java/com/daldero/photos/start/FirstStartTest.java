/*
 * Starts the app from the launcher and checks that the start-up chain stores the categories and
 * links served by the backend and ends on MainActivity with a filled grid.
 */
package com.daldero.photos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import com.daldero.photos.database.LinkDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void launcherRunsSetupFromTheBackendAndOpensTheFeedGrid() throws Exception {
        try (Backend backend = new Backend()) {
            // Two categories served as cats.json; both must be stored.
            backend.put("content.example/json/cats.json",
                    "{\"cats\":[{\"id\":\"1\",\"name\":\"Sea\",\"index\":\"1\"},{\"id\":\"7\",\"name\":\"Hills\",\"index\":\"2\"}]}");
            Activity activity = Driver.launch(Driver.launcher(), 60000);
            assertTrue(activity instanceof MainActivity);
            assertTrue(Driver.gridCount(activity) > 0);
            assertEquals(2, LinkDao.getCategories(activity).size());
            // The setup has stored links counted under category value "0".
            assertTrue(LinkDao.countLinksInCategory(activity, "0") > 0);
        }
    }
}
