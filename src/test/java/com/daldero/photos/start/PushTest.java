/*
 * Checks push setup across two starts against a local Backend. After the first launch, the test
 * waits until the app's prefs mark the token as sent and the instance-ID prefs list four topics.
 * The token stored in both files must then match, and the backend must have received it once. A
 * second launch must leave the backend's token record unchanged.
 */
package com.daldero.photos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The first start subscribes the push topics and posts the device token once; a later start posts nothing. */
    @Test
    public void firstStartSubscribesTopicsAndPostsTheTokenOnce() throws Exception {
        try (Backend backend = new Backend()) {
            assertTrue(Driver.launch(Driver.launcher(), 60000) instanceof MainActivity);
            SharedPreferences prefs = Driver.app().getSharedPreferences("whatsphoto_prefs", 0);
            SharedPreferences iid = Driver.app().getSharedPreferences("com.google.android.gms.appid", 0);
            // Polls for up to 20 seconds because the topics and the token post complete only after
            // the launch has returned.
            assertTrue(Driver.idleUntil(() -> prefs.getBoolean("tokenSent", false) && iid.getStringSet("topics", new HashSet<>()).size() == 4, 20000));
            String token = iid.getString("token", null);
            assertEquals(token, prefs.getString("token", null));
            assertEquals(token + "\n", backend.tokens());
            assertEquals(new HashSet<>(Arrays.asList("fcm_open_com.daldero.photos", "fcm_updating_com.daldero.photos",
                    "fcm_message_com.daldero.photos", "fcm_delete_com.daldero.photos")), iid.getStringSet("topics", null));

            assertTrue(Driver.launch(Driver.launcher(), 60000) instanceof MainActivity);
            assertEquals(token + "\n", backend.tokens());
        }
    }
}
