/*
 * Runs a first launch, then starts from the launcher again with the start-up ad switched on and
 * checks that the second start goes to MainActivity without running setup again.
 */
package com.daldero.photos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import com.daldero.photos.util.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    /** Links stored by a first start: the next start skips the setup and, with the start-up ad on, opens the main screen when the ad reports no fill. */
    @Test
    public void storedLinksOpenTheMainScreenThroughTheStartUpAd() throws Exception {
        assertTrue(Driver.launch(Driver.launcher(), 60000) instanceof MainActivity);
        // -1 when no setup time was stored; either way it must not change below.
        long setupTime = Driver.app().getSharedPreferences("whatsphoto_prefs", 0).getLong("last_setup_time", -1);
        AppUtils.setStringPref(Driver.app(), "show_ad_at_start_up", "1");

        Activity init = Driver.start(Driver.launcher());
        Intent[] next = new Intent[1];
        // Waits up to 10 s for the launcher screen to start MainActivity.
        assertTrue(Driver.idleUntil(() -> (next[0] = shadowOf(Driver.app()).getNextStartedActivity()) != null, 10000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(init.isFinishing());
        // The start-up ad was counted once.
        assertEquals(1, AppUtils.getIntPref(init, "ad_show_count", 0));
        // The same setup time shows the second start skipped setup.
        assertEquals(setupTime, Driver.app().getSharedPreferences("whatsphoto_prefs", 0).getLong("last_setup_time", -1));
        Activity main = Driver.launch(next[0], 30000);
        assertTrue(Driver.gridCount(main) > 0);
    }
}
