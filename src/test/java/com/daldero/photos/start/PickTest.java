/*
 * Checks the pick flow: an ACTION_PICK start of the launcher screen forwards the request to
 * MainActivity for a result, a photo is opened and its pick button tapped, and the saved file
 * comes back to the caller as a file Uri. Every photo is served as one small JPEG encoded with
 * ImageIO on the JVM.
 */
package com.daldero.photos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import com.daldero.photos.Backend;
import com.daldero.photos.Driver;
import com.daldero.photos.MainActivity;
import com.daldero.photos.R;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickTest {

    /** Another app asks for an image: the pager's pick button hands the saved photo's file back through InitActivity. */
    @Test
    public void pickedPhotoGoesBackToTheCaller() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40x30 all-black JPEG; every served photo uses these same bytes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        try (Backend backend = new Backend()) {
            for (int i = 1; i <= 9; i++) {
                // Groups photos three to a folder: (i + 2) / 3 gives 1 for 1..3, 2 for 4..6 and 3
                // for 7..9, so i = 5 lands in folder 2; the same bytes go to both hosts.
                backend.put("storage.googleapis.com/wp_new/photos/" + ((i + 2) / 3) + "/" + i + ".jpg", jpeg.toByteArray());
                backend.put("cdn1.photos.example/photos/" + ((i + 2) / 3) + "/" + i + ".jpg", jpeg.toByteArray());
            }
            assertTrue(Driver.launch(Driver.launcher(), 60000) instanceof MainActivity);
            shadowOf(Driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

            // The launcher screen started with a pick action forwards it for a result under
            // request code 10.
            Activity caller = Driver.start(Driver.launcher().setAction(Intent.ACTION_PICK).setType("image/*"));
            ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
            assertEquals(10, request.requestCode);
            assertEquals(Intent.ACTION_PICK, request.intent.getAction());
            Activity main = Driver.start(request.intent);
            assertTrue(Driver.idleUntil(() -> Driver.gridCount(main) > 0, 30000));
            Driver.find(main.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
            // Waits up to 30 s for the pick button and for page 0's image to hold a decoded
            // bitmap.
            assertTrue(Driver.idleUntil(() -> {
                View page = main.findViewById(R.id.btn_pick);
                View image = page == null ? null : ((View) page.getRootView()).findViewWithTag(0);
                return page != null && page.getVisibility() == View.VISIBLE
                        && image instanceof ImageView && ((ImageView) image).getDrawable() instanceof BitmapDrawable;
            }, 30000));
            main.findViewById(R.id.btn_pick).performClick();

            assertTrue(main.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
            // The result carries the saved file's path in the "path" extra.
            File file = new File(shadowOf(main).getResultIntent().getStringExtra("path"));
            assertTrue(file.length() > 0);
            // Fed MainActivity's result, the caller answers with the file as a Uri and finishes.
            shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(main).getResultIntent());
            assertEquals(Activity.RESULT_OK, shadowOf(caller).getResultCode());
            assertEquals(Uri.fromFile(file), shadowOf(caller).getResultIntent().getData());
            assertTrue(caller.isFinishing());
        }
    }
}
