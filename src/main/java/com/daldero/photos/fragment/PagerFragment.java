/*
 * Shows a swipeable, full-screen gallery of FavoriteItem images and acts on the one in view. It
 * can save a copy to storage, share it to a fixed app or a chooser, toggle its favorite flag,
 * delete it, hand it to other apps through ACTION_ATTACH_DATA, run a timed slideshow and, in pick
 * mode, return its file path to the caller. onCreateView reads the list, image type and start
 * index from the arguments, builds the ImagePagerAdapter and wires the buttons, while a
 * page-change listener keeps position, the favorite icon, the new badge and the subtitle in step
 * with the visible page. History records, seen marks and extra pages go through LinkDao inside
 * small AsyncTasks. A save or share held back by an ad sets pendingAction and pendingButton, and
 * onResume replays that button's click. Saved copies go to MediaScanner, whose completion callback
 * posts a notification and a notice or dialog.
 */
package com.daldero.photos.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldero.photos.MainActivity;
import com.daldero.photos.R;
import com.daldero.photos.adapters.ImagePagerAdapter;
import com.daldero.photos.adapters.PageEventListener;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.database.PhotosDbHelper;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.transformers.DepthPageTransformer;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.daldero.photos.util.LogConstants;
import com.daldero.photos.util.NotificationHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Several paths cast the hosting activity to MainActivity for ad, permission and drawer calls, so
 * the host is expected to be that class.
 */
public final class PagerFragment extends android.support.v4.app.Fragment implements PageEventListener {
    /**
     * The pager's current index and the position field are used directly as indexes into this list
     * throughout the class, so its order must match the pages the adapter shows.
     */
    public List<FavoriteItem> images = null;
    public String currentId = "";
    ImageButton shareButton = null;
    ImageButton whatsAppButton = null;
    ImageButton facebookButton = null;
    ImageButton saveButton;
    ImageButton pendingButton;
    ImageButton favButton = null;
    /**
     * pendingAction and pendingButton together mark a save or share that was set aside because an
     * ad was shown; onResume clicks pendingButton again, and the handler clears pendingAction once
     * it gets through its body.
     */
    boolean pendingAction = false;
    ViewPager pager;
    MenuItem shrinkItem = null;
    ImageView newBadge = null;
    ImagePagerAdapter adapter = null;
    /**
     * Index of the page in view; it is taken from the arguments, updated in onPageSelected, saved
     * in onSaveInstanceState and read by updateTitle.
     */
    int position = 0;
    /**
     * True while a LoadMoreTask is between onPreExecute and onPostExecute; it stops onPageOpened
     * from starting a second load and pauses slideshow steps.
     */
    boolean isLoadingMore;
    private int imageType;
    private PagerCallbacks callbacks;
    private boolean isBusy;
    /**
     * Milliseconds between slideshow steps.
     */
    private int slideshowDelay = 3000;
    /**
     * Moves one page per run and reposts itself on handler, so once started it keeps going until
     * stopSlideshow removes it. With five images, index 4 wraps to 0 and any other index moves
     * forward by one, both with smooth scrolling.
     */
    Runnable slideshowRunnable = new Runnable() {

        @Override
        public void run() {
            // While more pages are loading the page is left alone, but the repost below still
            // happens, so the slideshow carries on at the next tick.
            if (!isLoadingMore) {
                if (pager.getCurrentItem() == images.size() - 1) {
                    pager.setCurrentItem(0, true);
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            }
            // Each run posts one next run whichever branch was taken; removeCallbacks in
            // stopSlideshow drops the pending one.
            handler.postDelayed(slideshowRunnable, slideshowDelay);
        }
    };
    Toolbar toolbar;
    public android.support.v7.app.AppCompatActivity activity = null;
    /**
     * Supplies the random ints used in saved and shared file names.
     */
    SecureRandom secureRandom = new SecureRandom();
    /**
     * Created in onCreate, so it is bound to the looper of the thread running the lifecycle, and
     * the slideshow runs there.
     */
    private Handler handler;
    private MenuItem playItem, stopItem;
    private Button pickButton;

    public PagerFragment() {
        // Required empty public constructor
    }

    /**
     * Runs tintToolbarIcons and, if it throws, tries once more; a second failure is only printed,
     * so callers never see an exception from here.
     */
    final void tintIconsSafely() {
        try {
            tintToolbarIcons();
        } catch (Exception e) {
            try {
                tintToolbarIcons();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Sets the action bar subtitle for the current position: for image types 1 and 7 it is
     * cleared, for any other type it becomes that item's title. Every failure, including a missing
     * action bar or a position past the end of images, is caught and printed.
     */
    final void updateTitle() {
        try {
            if (imageType == 1 || imageType == 7) {
                try {
                    activity.getDelegate().getSupportActionBar().setSubtitle("");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            try {
                activity.getDelegate().getSupportActionBar().setSubtitle(images.get(position).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (imageType == 2) {
                getString(R.string.action_fav);
            } else if (imageType == 4) {
                getString(R.string.action_star);
            } else if (imageType == 5) {
                getString(R.string.action_new);
            } else if (imageType == 6) {
                getString(R.string.action_images_feed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops any pending slideshowRunnable from handler; called from the stop menu item and from
     * onPause.
     */
    private void stopSlideshow() {
        AppUtils.logDebug("Pager Play Stop");
        try {
            handler.removeCallbacks(slideshowRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when the fragment is attached, the string preference show_ad_after_save is
     * exactly "1" and MainActivity.maybeShowAd returns true. An unset preference falls back to "0"
     * and gives false. A true result makes the save handler defer its work.
     */
    final boolean shouldShowAdAfterSave() {
        try {
            if (activity != null && isAdded()) {
                if (AppUtils.getStringPref(activity, "show_ad_after_save", "0").equals("1")) {
                    return ((MainActivity) activity).maybeShowAd();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Same rule as shouldShowAdAfterSave, keyed on show_ad_after_share; the three share handlers
     * call it.
     */
    final boolean shouldShowAdAfterShare() {
        try {
            if (activity != null && isAdded()) {
                if (AppUtils.getStringPref(activity, "show_ad_after_share", "0").equals("1")) {
                    return ((MainActivity) activity).maybeShowAd();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the bitmap of the page in view as a JPEG under DCIM/share/ and returns the file.
     * Whatever the folder already held is deleted first, so files from earlier calls do not pile
     * up. The pick button uses the returned path.
     */
    final File createShareImageFile() throws IOException {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // create folder if not exists
        new File(dcim.getAbsolutePath() + "/share/").mkdirs();
        // The prefix is the seconds followed by the unpadded minute: 07 seconds past minute 5
        // gives "075". It always has at least three characters, which File.createTempFile requires
        // of a prefix.
        String timeStamp = new SimpleDateFormat("ssm", Locale.US).format(new Date());

        File folder = new File(dcim.getAbsolutePath() + "/share/");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File image = null;

        try {

            // listFiles returns null when the folder cannot be listed; the resulting exception
            // falls into the outer empty catch and the cleanup is skipped. A file that fails to
            // delete is ignored and the rest are still tried.
            for (File f : folder.listFiles()) {

                try {

                    f.delete();
                } catch (Exception ex) {
                }
            }
        } catch (Exception e) {
        }

        // The page view is found by a tag equal to the current index; if no view carries that tag,
        // iv is null and this method throws to its caller.
        ImageView iv = (ImageView) pager.findViewWithTag(pager.getCurrentItem());

        iv.setDrawingCacheEnabled(true);
        // The cast expects the page to show a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Bitmap icon = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // Items whose imageType is "2" are drawn onto white first, so transparent areas come out
        // white instead of losing their alpha in the JPEG, which has no alpha channel.
        if (images.get(pager.getCurrentItem()).imageType.equals("2"))
            icon = flattenOnWhite(icon);

        Bitmap.CompressFormat CP = Bitmap.CompressFormat.JPEG;
        if (images.get(pager.getCurrentItem()).url.endsWith("png"))
            CP = Bitmap.CompressFormat.JPEG;

        // createTempFile inserts random digits between prefix and suffix, so two calls in the same
        // second still get distinct names.
        image = File.createTempFile(
                timeStamp,
                /* prefix */
                ".jpg",
                /* suffix */
                new File(dcim.getAbsolutePath() + "/share/")
        /* directory */
        );

        // The stream is closed before return, so the file is complete when its path is handed on.
        FileOutputStream fout = new FileOutputStream(image);
        // Quality 100 is the highest setting the compressor accepts.
        icon.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        fout.close();

        return image;
    }

    /**
     * Returns a new bitmap of the same size and config with the input drawn over opaque white. The
     * input bitmap is left unchanged, and any transparency in it becomes white in the result.
     */
    private static Bitmap flattenOnWhite(Bitmap in) {
        Bitmap out = Bitmap.createBitmap(in.getWidth(), in.getHeight(), in.getConfig());
        Canvas canvas = new Canvas(out);
        canvas.drawColor(0xffffffff);
        canvas.drawBitmap(in, 0, 0, null);
        return out;
    }

    /**
     * An empty name returns false without a lookup, which is how the generic share button skips
     * setPackage. Otherwise getPackageInfo either succeeds or throws NameNotFoundException, and
     * only that exception becomes false.
     */
    private boolean isPackageInstalled(String pkg) {
        if (pkg.isEmpty())
            return false;
        PackageManager pm = getActivity().getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns null when the fragment is detached; callers check for null before using the result.
     */
    final MainActivity getMainActivity() {
        if (isAdded())
            return (MainActivity) getActivity();
        return null;
    }

    /**
     * Reads the icon colour preference, defaulting to the accent colour, and applies it to the
     * drawable of each ImageButton that is a direct child of the toolbar. Nested buttons and other
     * view types are not touched. A button with no drawable throws inside the loop, the error is
     * printed, and the loop moves on.
     */
    private void tintToolbarIcons() {
        if (toolbar == null) {
            return;
        }

        int toolbarIconColor = AppUtils.getIntPref(activity, "icon_color",
                android.support.v4.content.ContextCompat.getColor(getContext(), R.color.accent));
        // MULTIPLY scales each channel of the icon by the chosen colour, so white areas take the
        // colour fully and black areas stay black.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(toolbarIconColor,
                PorterDuff.Mode.MULTIPLY);
        for (int x = 0; x < toolbar.getChildCount(); x++) {
            View v = toolbar.getChildAt(x);
            if (v instanceof ImageButton) {
                try {
                    ((ImageButton) v).getDrawable().setColorFilter(filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the pager screen: reads the arguments, installs the adapter, wires the buttons
        // and the page listener, applies pick mode, then jumps to the start page. Steps that touch
        // the action bar or preferences are wrapped so a failure there still lets the view be
        // returned.
        final View view = inflater.inflate(R.layout.frg_pager2, container, false);
        try {

            String type = "";

            // The action bar title is read only while attached, and a leading space is added so it
            // reads as a suffix of the tracked screen name.
            if (activity != null && isAdded()) {

                try {
                    type = " " + activity.getDelegate().getSupportActionBar().getTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (activity != null)
                AppUtils.trackScreen("PAGER" + " " + type, activity.getApplication());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (isAdded()) {
                if (activity != null) {
                    ((MainActivity) activity).syncDrawerIndicator(false);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        pager = (ViewPager) view.findViewById(R.id.pager);

        newBadge = (ImageView) view.findViewById(R.id.is_new);
        // The new badge starts half transparent; onPageSelected later fades it to full opacity or
        // hides it.
        newBadge.setAlpha(0.5f);

        // The arguments must carry "pager_images_list", "image_type" and "pos"; with no Bundle the
        // next line throws and no view is created.
        Bundle extras = getArguments();
        images = extras.getParcelableArrayList("pager_images_list");
        imageType = extras.getInt("image_type");
        position = extras.getInt("pos");

        // The adapter is built over images itself, with the activity as its context.
        adapter = new ImagePagerAdapter(activity, images);
        // The fragment is passed to the adapter as its page event listener, which delivers
        // onPageOpened.
        adapter.pageListener = this;

        this.pager.setAdapter(adapter);

        try {
            RelativeLayout main = ((RelativeLayout) view.findViewById(R.id.photos_main));
            // A stored colour replaces the layout background only when it differs from the default
            // colour; when the preference is unset or equals the default, the layout's own
            // background stays.
            if (AppUtils.getIntPref(activity, "bg_color2", Color.parseColor("#f9f9e1")) != Color.parseColor("#f9f9e1")) {
                main.setBackgroundColor(AppUtils
                        .getIntPref(activity, "bg_color2",
                                Color.parseColor("#f9f9e1")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called once here for the start position; later pages refresh it from onPageSelected.
        updateTitle();

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        facebookButton = (ImageButton) view.findViewById(R.id.btn_fb);
        saveButton = (ImageButton) view.findViewById(R.id.btn_save);
        favButton = (ImageButton) view.findViewById(R.id.btn_fav);

        // Image type 7 hides the favorite button; other types show it unless pick mode hides it
        // further down.
        if (imageType == 7) {
            favButton.setVisibility(View.GONE);
        } else {
            favButton.setVisibility(View.VISIBLE);
        }

        // set fav icon based on user selection
        try {
            // Only the filled icon is set here; a start item that is not a favorite keeps the icon
            // the layout declares.
            if (images.get(position).favorite) {
                favButton.setImageResource(R.drawable.ic_favorite);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pickButton = (Button) view.findViewById(R.id.btn_pick);
        shareButton = (ImageButton) view.findViewById(R.id.btn_share);
        whatsAppButton = (ImageButton) view.findViewById(R.id.whats_btn);

        // Save flow: request storage permission and stop, or defer behind an ad, or else record
        // the save time, log history, copy the cached original into the chosen directory, announce
        // it to the media scanner and send an analytics event.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // When needsStoragePermission is true the permission is requested and the save
                    // stops there.
                    if (getMainActivity() != null && getMainActivity().needsStoragePermission()) {
                        getMainActivity().requestStoragePermission();
                        return;
                    }

                    // When an ad is shown the click is parked in pendingAction and pendingButton;
                    // onResume later clicks this button again, which runs this handler from the
                    // top, this check included.
                    if (shouldShowAdAfterSave()) {
                        pendingAction = true;
                        pendingButton = saveButton;
                        return;
                    }

                    // minutesSince is read before saveCurrentTime overwrites the stored time, so
                    // the logged value is the gap since the previous save.
                    long min = AppUtils.minutesSince(activity, AppConstants.PrefKeys.LAST_SAVE_TIME);
                    AppUtils.saveCurrentTime(activity, AppConstants.PrefKeys.LAST_SAVE_TIME);
                    AppUtils.logInt("Last Save", (int) min);
                    saveButton.startAnimation(AnimationUtils.loadAnimation(activity,
                            R.anim.image_click));
                    try {
                        // SaveImageTask only records the item id in history through LinkDao, off
                        // the UI thread; the file itself is copied synchronously below.
                        new SaveImageTask().execute(images.get(pager.getCurrentItem()).favoriteId);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    String directoryName = AppUtils.getStringPref(activity, "directory_name",
                            "WP");
                    File destination = null;
                    try {
                        // The copy comes from the image loader's disk cache entry for the item's
                        // url, so the saved file is the downloaded original rather than the
                        // displayed bitmap. If the lookup or copy throws, destination stays null
                        // and the scan is skipped.
                        File source = ImageLoader.getInstance().getDiskCache()
                                .get(images.get(pager.getCurrentItem()).url);
                        // buildImagePath gets a random int and the directory preference, default
                        // "WP", and its result is the target path.
                        String target = AppUtils
                                .buildImagePath(secureRandom.nextInt(), directoryName);

                        File copy = new File(target);

                        AppUtils.copyFile(source, copy);
                        destination = copy;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // only scan when the copy succeeded
                    if (destination != null) {
                        try {
                            // The broadcast asks the system media scanner to index the new file,
                            // and DEFAULT_PATH keeps the path of the most recent save.
                            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                            Uri contentUri = Uri.fromFile(destination);
                            scan.setData(contentUri);

                            AppUtils.setStringPref(activity, "DEFAULT_PATH",
                                    destination.getAbsolutePath());

                            activity.sendBroadcast(scan);

                            try {
                                final String title = images.get(pager.getCurrentItem()).title;
                                final int catID = Integer
                                        .parseInt(images.get(pager.getCurrentItem()).favoriteId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Constructing MediaScanner connects at once; its callbacks scan the
                            // file, post the notification and show the save notice or dialog, so
                            // the object needs no further call.
                            MediaScanner ms = new MediaScanner(activity, destination);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Integer.valueOf throws NumberFormatException for an id that is not a number;
                    // that is caught here, so the flag below is still cleared.
                    try {
                        String photoID = images.get(pager.getCurrentItem()).favoriteId;
                        AppUtils.sendEventWithValue("Image Share",
                                images.get(pager.getCurrentItem()).type, photoID,
                                Integer.valueOf(photoID));
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }

                    // Clearing the flag stops onResume from clicking this button again.
                    pendingAction = false;

                } catch (Exception e) {
                }
            }
        });

        // Flips the favorite state of the page in view: writes 0 or 1 through
        // LinkDao.setLinkFavorite, swaps the icon between outline and filled, re-tints the
        // toolbar, then inverts the item's favorite field.
        favButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                try {

                    // The click arrives on the UI thread, where runOnUiThread runs the action
                    // immediately instead of queueing it.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                view.startAnimation(AnimationUtils.loadAnimation(activity,
                                        R.anim.image_click));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    try {
                        favButton.startAnimation(AnimationUtils.loadAnimation(activity,
                                R.anim.image_click));

                        // The favorite flag is flipped in memory after the database write is queued,
                        // so the icon and the list stay in step even if the write fails.
                        if (images.get(pager.getCurrentItem()).favorite) {

                            // The item is a favorite now, so the stored flag is set to 0 and the
                            // outline icon is shown.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        LinkDao.setLinkFavorite(images.get(pager.getCurrentItem()).favoriteId,
                                                activity, 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            favButton.setImageResource(R.drawable.ic_favorite_outline);
                        } else {

                            // The item is not a favorite now, so the stored flag is set to 1 and
                            // the filled icon is shown.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        LinkDao.setLinkFavorite(images.get(pager.getCurrentItem()).favoriteId,
                                                activity, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            favButton.setImageResource(R.drawable.ic_favorite);
                        }
                        tintIconsSafely();
                        images.get(pager.getCurrentItem()).favorite = !images
                                .get(pager.getCurrentItem()).favorite;
                    } catch (Exception e) {
                    }

                } catch (Exception e5) {
                }

            }
        });

        // Share to one fixed app: after the permission and ad checks, the bitmap in view is
        // written as a PNG into the app's share folder on external storage and sent with
        // ACTION_SEND through a FileProvider uri. The intent goes straight to that app's package
        // when it is installed, or else through a chooser.
        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                try {
                    if (getMainActivity() != null && getMainActivity().needsStoragePermission()) {
                        getMainActivity().requestStoragePermission();
                        return;
                    }

                    if (shouldShowAdAfterShare()) {
                        pendingAction = true;
                        pendingButton = facebookButton;
                        return;
                    }

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                view.startAnimation(AnimationUtils.loadAnimation(activity,
                                        R.anim.image_click));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // This package name decides whether the intent is aimed directly at one app.
                    String packages = "com.facebook.katana";

                    try {
                        new SaveImageTask().execute(images.get(pager.getCurrentItem()).favoriteId);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    try {
                        com.google.android.gms.f.d.a(getActivity()).c
                                .a(com.google.android.gms.f.c.a("event", "photoShare",
                                        "shareCategory", "Share",
                                        "share_cat_id", images.get(pager.getCurrentItem()).type,
                                        "share_photo_id",
                                        images.get(pager.getCurrentItem()).favoriteId));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Unlike the save flow, this path writes the displayed bitmap, not the cached
                    // original.
                    String path = Environment.getExternalStorageDirectory()
                            + "/Android/data/com.daldero.photos/share/";

                    // A negative random int would put a minus sign in the name, so it is removed:
                    // -48213 gives WP48213.png, the same name that 48213 gives.
                    String fileName = "WP" + secureRandom.nextInt();
                    fileName = fileName.replace("-", "");
                    fileName = fileName + ".png";

                    File folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    File file = null;

                    // Every file already in the share folder is deleted first, so only the newest
                    // shared image stays there.
                    try {

                        for (File f : folder.listFiles()) {

                            try {

                                f.delete();
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception e) {
                    }

                    file = new File(path + fileName);

                    ImageView iv = (ImageView) pager.findViewWithTag(pager.getCurrentItem());
                    iv.setDrawingCacheEnabled(true);

                    Bitmap icon = ((BitmapDrawable) iv.getDrawable()).getBitmap();

                    if (images
                            .get(pager.getCurrentItem()).imageType.equals(
                                    "2"))
                        icon = flattenOnWhite(icon);

                    FileOutputStream fout = new FileOutputStream(file);
                    // PNG keeps any transparency, though items of type "2" were already flattened
                    // onto white above.
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.close();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The flags sit on the share intent itself; createChooser wraps it in a
                    // separate chooser intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The authority must match a FileProvider declared by the app, and the share
                    // folder must be covered by its paths, or getUriForFile throws
                    // IllegalArgumentException into the outer catch.
                    Uri uri = FileProvider.getUriForFile(getContext(),
                            "com.daldero.photos.provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/png");

                    // The direct start is not wrapped on its own; if it throws, the outer catch
                    // takes over and the analytics event and the pendingAction reset are skipped.
                    if (isPackageInstalled(packages)) {
                        intent.setPackage(packages);
                        startActivity(intent);
                    } else {
                        try {

                            // The chooser title is a fixed string.
                            startActivity(Intent.createChooser(intent, "مشاركة بواسطة"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    try {
                        String photoID = images.get(pager.getCurrentItem()).favoriteId;
                        AppUtils.sendEventWithValue("Image Share",
                                images.get(pager.getCurrentItem()).type, photoID,
                                Integer.valueOf(photoID));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    pendingAction = false;

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });

        // Same flow as the handler above, aimed at a different fixed package.
        whatsAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                try {
                    if (getMainActivity() != null && getMainActivity().needsStoragePermission()) {
                        getMainActivity().requestStoragePermission();
                        return;
                    }

                    if (shouldShowAdAfterShare()) {
                        pendingAction = true;
                        pendingButton = whatsAppButton;
                        return;
                    }

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                view.startAnimation(AnimationUtils.loadAnimation(activity,
                                        R.anim.image_click));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    String packages = "com.whatsapp";
                    try {
                        new SaveImageTask().execute(images.get(pager.getCurrentItem()).favoriteId);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    try {
                        com.google.android.gms.f.d.a(getActivity()).c
                                .a(com.google.android.gms.f.c.a("event", "photoShare",
                                        "shareCategory", "Share",
                                        "share_cat_id", images.get(pager.getCurrentItem()).type,
                                        "share_photo_id",
                                        images.get(pager.getCurrentItem()).favoriteId));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String path = Environment.getExternalStorageDirectory()
                            + "/Android/data/com.daldero.photos/share/";

                    String fileName = "WP" + secureRandom.nextInt();
                    fileName = fileName.replace("-", "");
                    fileName = fileName + ".png";

                    File folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    File file = null;

                    try {
                        for (File f : folder.listFiles()) {
                            try {
                                f.delete();
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception e) {
                    }

                    // The name is new for each click and the folder was just emptied, so this file
                    // does not already exist.
                    file = new File(path + fileName);

                    ImageView iv = (ImageView) pager.findViewWithTag(pager.getCurrentItem());
                    iv.setDrawingCacheEnabled(true);

                    Bitmap icon = ((BitmapDrawable) iv.getDrawable()).getBitmap();

                    if (images
                            .get(pager.getCurrentItem()).imageType.equals(
                                    "2"))
                        icon = flattenOnWhite(icon);

                    FileOutputStream fout = new FileOutputStream(file);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.close();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = FileProvider.getUriForFile(getContext(),
                            "com.daldero.photos.provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/png");

                    if (isPackageInstalled(packages)) {
                        intent.setPackage(packages);
                        startActivity(intent);
                    } else {
                        try {

                            startActivity(Intent.createChooser(intent, "مشاركة بواسطة"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    try {
                        String photoID = images.get(pager.getCurrentItem()).favoriteId;
                        AppUtils.sendEventWithValue("Image Share",
                                images.get(pager.getCurrentItem()).type, photoID,
                                Integer.valueOf(photoID));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    pendingAction = false;

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });

        // Generic share: after the permission and ad checks, it copies the cached original into a
        // path built with "WP_SHARE" and offers it through a chooser.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                try {
                    if (getMainActivity() != null && getMainActivity().needsStoragePermission()) {
                        getMainActivity().requestStoragePermission();
                        return;
                    }
                    if (shouldShowAdAfterShare()) {
                        pendingAction = true;
                        pendingButton = shareButton;
                        return;
                    }

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                view.startAnimation(AnimationUtils.loadAnimation(activity,
                                        R.anim.image_click));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // An empty package name never passes isPackageInstalled, so setPackage below
                    // is always skipped and the chooser lists every app that accepts the intent.
                    String packages = "";

                    try {
                        new SaveImageTask().execute(images.get(pager.getCurrentItem()).favoriteId);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    Uri uri;

                    ImageView iv = (ImageView) pager.findViewWithTag(pager.getCurrentItem());
                    iv.setDrawingCacheEnabled(true);

                    Bitmap icon = ((BitmapDrawable) iv.getDrawable()).getBitmap();

                    if (images
                            .get(pager.getCurrentItem()).imageType.equals(
                                    "2"))
                        icon = flattenOnWhite(icon);

                    // the shared file is a copy of the cached original image
                    File source = ImageLoader.getInstance().getDiskCache()
                            .get(images.get(pager.getCurrentItem()).url);
                    // buildImagePath gets "WP_SHARE" in place of the user's directory preference,
                    // so shared copies are kept apart from saved ones.
                    String target = AppUtils
                            .buildImagePath(secureRandom.nextInt(), "WP_SHARE");

                    File destination = new File(target);

                    // Any failure to copy, including a missing cache entry, jumps to the outer
                    // catch and no share sheet appears.
                    AppUtils.copyFile(source, destination);

                    uri = FileProvider.getUriForFile(getContext(),
                            "com.daldero.photos.provider",
                            destination);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The type is always image/png, whatever format the cached file holds.
                    intent.setType("image/png");

                    if (isPackageInstalled(packages)) {

                        intent.setPackage(packages);
                    }

                    try {

                        startActivity(Intent.createChooser(intent, "مشاركة بواسطة"));

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    try {
                        String photoID = images.get(pager.getCurrentItem()).favoriteId;
                        AppUtils.sendEventWithValue("Image Share",
                                images.get(pager.getCurrentItem()).type, photoID,
                                Integer.valueOf(photoID));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    pendingAction = false;

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });

        // Keeps the screen in step with the selected page: badge, seen mark, position, favorite
        // icon, subtitle and tint.
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                try {
                    // ViewPropertyAnimator exists from API 12; older systems switch visibility
                    // instead of fading.
                    if (android.os.Build.VERSION.SDK_INT >= 12) {
                        if (images.get(position).isNew) {
                            // animate brings the badge to full opacity and zero vertical offset
                            // over 350 ms, while an item that is not new hides at once through
                            // alpha 0; the view stays VISIBLE in both cases.
                            newBadge.animate().setDuration(350).translationY(0).alpha(1);
                        } else {
                            newBadge.setAlpha(0f);
                        }
                    } else {
                        if (images.get(position).isNew) {
                            newBadge.setVisibility(View.VISIBLE);
                        } else {
                            newBadge.setVisibility(View.GONE);
                        }
                    }

                    // PageChangeTask marks the item as seen through LinkDao off the UI thread.
                    new PageChangeTask().execute(images.get(position).favoriteId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The outer position field is updated before updateTitle runs, since
                    // updateTitle reads it.
                    PagerFragment.this.position = position;

                    AppUtils.logString("Pager ID", images.get(position).favoriteId);

                    // set fav icon based on user selection
                    if (images.get(position).favorite) {
                        // Both icon states are set here, unlike in onCreateView, because the
                        // previous page may have left the filled icon showing.
                        favButton.setImageResource(R.drawable.ic_favorite);
                    } else {
                        favButton.setImageResource(R.drawable.ic_favorite_outline);
                    }

                    try {
                        if (activity != null && isAdded()) {
                            activity.getDelegate().getSupportActionBar()
                                    .setSubtitle(images.get(position).title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tintIconsSafely();
                    updateTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // register the page change listener directly in the pager's listener list
        if (pager.mOnPageChangeListeners == null) {
            // The list is created when still null so the add below has somewhere to go.
            pager.mOnPageChangeListeners = new ArrayList<>();
        }
        // The listener is registered before setCurrentItem further down, so the jump to the start
        // page can reach it.
        pager.mOnPageChangeListeners.add(pageListener);

        // Pick mode: returns the page in view to the calling activity as a JPEG path in the "path"
        // extra, then finishes it. If writing the file fails, RESULT_OK is still set, with no
        // "path" extra.
        pickButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                try {
                    if (getMainActivity() != null && getMainActivity().needsStoragePermission()) {
                        getMainActivity().requestStoragePermission();
                        return;
                    }

                    view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_click));

                    try {
                        new SaveImageTask().execute(images.get(pager.getCurrentItem()).favoriteId);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // The result intent is created before the file, so it exists even when
                    // createShareImageFile throws.
                    Intent data = new Intent();
                    try {
                        File img = createShareImageFile();
                        AppUtils.logString("Share", img.getAbsolutePath());
                        data.putExtra("path", img.getAbsolutePath());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // setResult comes before finish so the caller receives this result.
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        String photoID = images.get(pager.getCurrentItem()).favoriteId;
                        AppUtils.sendEventWithValue("Image Share",
                                images.get(pager.getCurrentItem()).type, photoID,
                                Integer.valueOf(photoID));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Pick mode is a boolean preference defaulting to false; when on, the other action buttons
        // are hidden and only pick is shown.
        if (AppUtils.getBoolPref(activity, AppConstants.PrefKeys.PICK_MODE, false)) {
            shareButton.setVisibility(View.GONE);
            whatsAppButton.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            favButton.setVisibility(View.GONE);
            pickButton.setVisibility(View.VISIBLE);

            AppUtils.applyToolbarTheme(activity, toolbar);
        }

        // Reverse drawing order is true, so pages are drawn from last to first while
        // DepthPageTransformer moves them.
        pager.setPageTransformer(true, new DepthPageTransformer());

        // Smooth scroll to the start index read from the arguments.
        pager.setCurrentItem(position, true);

        try {
            tintIconsSafely();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set here so methods that run before onActivityCreated, such as onCreateView,
        // already have it.
        activity = (android.support.v7.app.AppCompatActivity) getActivity();

        handler = new Handler();

        // SHRINK_IMAGES is forced to true on every creation, so the pager opens in that mode and
        // the menu starts with the expand icon.
        AppUtils.setBoolPref(AppConstants.PrefKeys.SHRINK_IMAGES, true);

        // Saved state restores imageType and position under "IMAGE_TYPE" and "pos", the keys
        // onSaveInstanceState writes.
        if (savedInstanceState != null)
            try {
                imageType = savedInstanceState.getInt("IMAGE_TYPE");
                position = savedInstanceState.getInt("pos");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pager_menu, menu);

        shrinkItem = menu.findItem(R.id.action_shrink);
        playItem = menu.findItem(R.id.action_play);
        stopItem = menu.findItem(R.id.action_stop);
        // Stop starts hidden; play and stop swap visibility in onOptionsItemSelected.
        stopItem.setVisible(false);

        // The icon shows what a tap would do: expand while shrinking is on, shrink while it is
        // off.
        if (AppUtils.getBoolPref(AppConstants.PrefKeys.SHRINK_IMAGES, true)) {
            shrinkItem.setIcon(R.drawable.ic_action_expand);
        } else {
            shrinkItem.setIcon(R.drawable.ic_action_shrink);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Called by the adapter with an id and a position marker; only the marker "p" can start a
     * load.
     */
    @Override
    public void onPageOpened(String id, String pos) {
        if (!pos.equals("p")) {
            return;
        }

        // One load at a time: a request that arrives while a LoadMoreTask runs is dropped, not
        // queued.
        if (isLoadingMore) {
            return;
        }

        if (!isVisible()) {
            return;
        }

        AppUtils.logDebug("OnLoadMore Pager");
        // Only image types 1 and 6 load more; other types return without a task.
        if (imageType == 1 || imageType == 6) {
            new LoadMoreTask().execute(id);
        }
    }

    /**
     * Each handled item breaks to the final return true, and the default returns true too, so no
     * menu selection is passed on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Asks for confirmation, then deletes the LINKS row whose ID is the item's favoriteId,
            // removes the item from images and rebuilds the pager at the nearest remaining index.
            case R.id.action_report:
                try {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                    builder.setMessage(getString(R.string.delete_img_msg))
                            .setPositiveButton(getString(R.string.dialog_yes),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // The index is read when Yes is tapped, not when the
                                                // dialog opened.
                                                int pos = pager.getCurrentItem();
                                                String Link = images.get(pos).favoriteId;
                                                try {
                                                    PhotosDbHelper dbHelper = new PhotosDbHelper(activity);
                                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                                    // If the database call fails, the error is printed
                                                    // and the item is still removed from the list below.
                                                    db.delete("LINKS", "ID=?", new String[]{Link});
                                                    try {
                                                        dbHelper.close();
                                                        if (db.isOpen()) {
                                                            db.close();
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                images.remove(pos);

                                                adapter.notifyDataSetChanged();
                                                // If the adapter counts the same list, deleting the
                                                // last page leaves pos equal to the new count, so it
                                                // steps back one: with three items, removing index 2
                                                // leaves a count of 2 and pos becomes 1. Removing an
                                                // earlier item keeps pos, which then shows the item
                                                // that followed.
                                                if (pos == adapter.getCount()) {

                                                    pos = pos - 1;

                                                }

                                                // Setting the adapter again makes the pager drop and
                                                // recreate its page views for the shortened list.
                                                pager.setAdapter(adapter);

                                                pager.setCurrentItem(pos);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();

                                        }
                                    })
                            .setNegativeButton(getString(R.string.dialog_no),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Writes the page in view into DCIM under the directory preference and offers it to
            // apps that accept ACTION_ATTACH_DATA; the storage permission check comes first.
            case R.id.action_use_as:
                if (getMainActivity() != null && getMainActivity().needsStoragePermission()) {
                    getMainActivity().requestStoragePermission();
                    return true;
                }

                String timeStamp = new SimpleDateFormat("ss", Locale.US).format(new Date());
                String directoryName = AppUtils.getStringPref(activity, "directory_name",
                        "WP");

                // The prefix "IMG" plus the id always has at least three characters, as
                // createTempFile requires.
                String imageFileName = "IMG" + images.get(pager.getCurrentItem()).favoriteId;
                AppUtils.logDebug(imageFileName);
                File image = null;
                try {

                    File dcim = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                    // create folder if not exists
                    new File(dcim.getAbsolutePath() + "/" + directoryName + "/").mkdirs();

                    // The folder is created just above, since createTempFile throws when its
                    // directory does not exist.
                    image = File.createTempFile(
                            imageFileName,
                            /* prefix */
                            ".png",
                            /* suffix */
                            new File(dcim.getAbsolutePath() + "/" + directoryName + "/")
                    /* directory */
                    );

                    try {
                        ImageView iv = (ImageView) pager.findViewWithTag(pager
                                .getCurrentItem());
                        iv.setDrawingCacheEnabled(true);

                        Bitmap icon = ((BitmapDrawable) iv.getDrawable()).getBitmap();

                        FileOutputStream fout = null;
                        Bitmap.CompressFormat CP = Bitmap.CompressFormat.JPEG;
                        // Urls ending in ".png" are written as PNG, all others as JPEG, both at
                        // quality 100.
                        if (images.get(pager.getCurrentItem()).url.endsWith(".png")) {
                            CP = Bitmap.CompressFormat.PNG;
                            fout = new FileOutputStream(image);
                        } else {
                            CP = Bitmap.CompressFormat.JPEG;
                            fout = new FileOutputStream(image);
                        }
                        icon.compress(CP, 100, fout);
                        fout.close();

                        Uri uri = FileProvider.getUriForFile(getContext(),
                                "com.daldero.photos.provider", image);

                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                        intent.setDataAndType(uri, "image/*");
                        // The read grant lets the receiving app open the content uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra("mimeType", "image/jpeg");

                        startActivity(Intent.createChooser(intent, getString(R.string.action_use_as)));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Toggles SHRINK_IMAGES and refreshes the adapter; the menu icon then follows the new
            // value.
            case R.id.action_shrink:
                if (pager == null) {
                    return true;
                }

                pager.getCurrentItem();
                AppUtils.setBoolPref(AppConstants.PrefKeys.SHRINK_IMAGES,
                        !AppUtils.getBoolPref(AppConstants.PrefKeys.SHRINK_IMAGES, true));
                adapter.notifyDataSetChanged();
                if (shrinkItem != null) {
                    if (AppUtils.getBoolPref(AppConstants.PrefKeys.SHRINK_IMAGES, true)) {
                        shrinkItem.setIcon(R.drawable.ic_action_expand);
                    } else {
                        shrinkItem.setIcon(R.drawable.ic_action_shrink);
                    }
                }

                break;

            case R.id.action_play:
                // play
                playItem.setVisible(false);
                stopItem.setVisible(true);
                // Calling run directly moves one page at once and schedules the next steps, so the
                // first move does not wait slideshowDelay.
                slideshowRunnable.run();
                break;

            case R.id.action_stop:
                // stop
                playItem.setVisible(true);
                stopItem.setVisible(false);
                // Stopping only removes the pending run; the current page stays where it is.
                stopSlideshow();
                break;

            default:
                return true;
        }

        return true;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // callbacks is cleared when the fragment leaves its activity.
        callbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setHasOptionsMenu makes the host call onCreateOptionsMenu and onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
        activity = (android.support.v7.app.AppCompatActivity) getActivity();

        com.google.android.gms.f.d.a(activity).c.a(
                com.google.android.gms.f.c.a("event", "screenVisible", "screenName",
                        "WPager"));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back.
        outState.putInt("IMAGE_TYPE", imageType);
        outState.putInt("pos", position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Replays a click deferred behind an ad when the fragment resumes; the handler runs
            // its checks again from the top.
            if (pendingAction && pendingButton != null) {
                pendingButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Stopping here keeps slideshowRunnable from moving the pager while the fragment is
        // paused; the play and stop menu items keep their current visibility.
        stopSlideshow();
        super.onPause();
    }

    public interface PagerCallbacks {
    }

    /**
     * Records the given item id in history through LinkDao.recordHistory on a background thread,
     * returning "" on success and null when the call throws.
     */
    final class SaveImageTask extends AsyncTask<String, Object, String> {

        @Override
        protected String doInBackground(String... arg0) {
            return saveImage(arg0);
        }

        private String saveImage(String... arg0) {

            try {
                LinkDao.recordHistory(activity, arg0[0]);
                return "";
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Marks an item as seen through LinkDao.markLinkSeen on a background thread, returning "" on
     * success and null when the call throws.
     */
    final class PageChangeTask extends AsyncTask<String, Object, String> {

        private PageChangeTask() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            return updatePageInfo(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // onPreExecute and onPostExecute run on the UI thread, so isBusy is only written
                // there.
                isBusy = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            isBusy = true;
        }

        private String updatePageInfo(String... arg0) {
            try {
                LinkDao.markLinkSeen(arg0[0], activity);
                return "";
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Connects to the media scanner as soon as it is constructed, scans one file once connected,
     * and on completion notifies the user and then disconnects. The callbacks read the outer
     * fragment's activity and string resources, so they expect the fragment to still be attached.
     */
    public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private File imageFile;
        private MediaScannerConnection scanConnection;
        private int scanAttempts = 1;

        public MediaScanner(Context context, File file) {
            this.imageFile = file;
            this.scanConnection = new MediaScannerConnection(context, this);
            // Connecting at once means no separate start call is needed; onMediaScannerConnected
            // follows when the connection is up.
            this.scanConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file extension.
            scanConnection.scanFile(imageFile.getAbsolutePath(), null);
        }

        /**
         * saveUri is the path that was scanned and uri the content uri the scanner assigned; uri
         * feeds the view intent and the dialog.
         */
        @Override
        public void onScanCompleted(String saveUri, Uri uri) {
            AppUtils.logString("setSaveUri", saveUri);

            // The notification is posted unless the "notify_image_save_not" preference is false;
            // it defaults to true.
            if (AppUtils.getBoolPref("notify_image_save_not", true)) {
                NotificationCompat.Builder mBuilder;
                NotificationManager mNotificationManager;
                Context context = activity;

                String msg = getString(R.string.image_saved);

                // A fixed word and the directory preference, default "WP", are appended to the
                // saved message.
                msg += "بـ " + AppUtils.getStringPref(activity, "directory_name", "WP");

                File file = new File(saveUri);

                try {
                    // A random id keeps each save's notification separate and also serves as the
                    // request code of the action intents.
                    int mNotificationId = new Random().nextInt();
                    mNotificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    // Tapping the notification opens the scanned content uri in a viewer.
                    Intent finish_intent = new Intent(Intent.ACTION_VIEW);

                    finish_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish_intent.setDataAndType(uri, "image/png");

                    // the launcher icon is the picture for gif files
                    Bitmap bitmap = ((BitmapDrawable) android.support.v4.content.ContextCompat.getDrawable(context, R.mipmap.ic_launcher))
                            .getBitmap();

                    // Other files are decoded at full size in ARGB_8888 for the big picture;
                    // decodeFile returns null if the file cannot be decoded.
                    if (!file.getAbsolutePath().endsWith(".gif")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    }

                    PendingIntent finish_pending_intent = PendingIntent.getActivity(context, 0,
                            finish_intent, 0);

                    Notification notification = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Create the NotificationChannel, but only on API 26+ because
                        // the NotificationChannel class is new and not in the support library
                        NotificationHelper.createChannel(context);

                        // The content text replaces each "$" in the message with the directory
                        // preference, falling back to the app name, and the launcher icon is the
                        // large icon.
                        Notification.Builder builder = new Notification.Builder(context,
                                NotificationHelper.getChannelId())
                                .setContentText(msg.replace("$", AppUtils.getStringPref("directory_name", context.getString(R.string.app_name))))
                                .setLargeIcon(((BitmapDrawable) android.support.v4.content.ContextCompat.getDrawable(context, R.mipmap.ic_launcher)).getBitmap())
                                .setContentTitle(context.getString(R.string.app_name))
                                .setContentIntent(finish_pending_intent).setAutoCancel(true)
                                .setSmallIcon(R.drawable.ic_action_save2);
                        // Both actions use the same request code but different intent actions, so
                        // they resolve to two distinct PendingIntents for WpActionReceiver, each
                        // carrying the file path and the notification id.
                        builder.addAction(0, getString(R.string.dialog_show), PendingIntent.getBroadcast(context, mNotificationId, new Intent("com.daldero.photos.view", null, context, com.daldero.photos.svc.WpActionReceiver.class).putExtra("file_path", saveUri).putExtra("not_id", mNotificationId), PendingIntent.FLAG_IMMUTABLE));
                        builder.addAction(0, getString(R.string.action_share_image), PendingIntent.getBroadcast(context, mNotificationId, new Intent("com.daldero.photos.share", null, context, com.daldero.photos.svc.WpActionReceiver.class).putExtra("file_path", saveUri).putExtra("not_id", mNotificationId), PendingIntent.FLAG_IMMUTABLE));

                        // A failure while setting the big picture is printed and the notification
                        // is still built, just without the style.
                        try {
                            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
                            bigPictureStyle.bigPicture(bitmap);
                            builder.setStyle(bigPictureStyle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        notification = builder.build();
                    } else {

                        // Before API 26 the sound comes from a ringtone preference; its default is
                        // the literal text "DEFAULT_SOUND" parsed as a uri.
                        Uri notificationSoundUri = Uri.parse(AppUtils.getStringPref(
                                "notifications_new_message_ringtone",
                                "DEFAULT_SOUND"));

                        mBuilder = new NotificationCompat.Builder(context)
                                .setContentText(msg.replace("$", AppUtils.getStringPref("directory_name", context.getString(R.string.app_name))));
                        // The large icon and content intent are written straight to the builder's
                        // fields rather than through setters.
                        mBuilder.mLargeIcon = ((BitmapDrawable) android.support.v4.content.ContextCompat.getDrawable(context, R.mipmap.ic_launcher))
                                .getBitmap();
                        mBuilder = mBuilder.setSound(notificationSoundUri)
                                .setContentTitle(context.getString(R.string.app_name));
                        mBuilder.mContentIntent = finish_pending_intent;
                        mBuilder = mBuilder.setAutoCancel(true)
                                .setSmallIcon(R.drawable.ic_action_save2);

                        try {
                            NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                            bigStyle.mPicture = bitmap;

                            mBuilder.setStyle(bigStyle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notification = mBuilder.build();
                    }

                    // The same random id is used here as in the action intents.
                    mNotificationManager.notify(mNotificationId, notification);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // When SHOW_SAVE_DIALOG is false a short notice is posted to the main looper;
            // otherwise, as by default, a SaveDialogFragment offers to show the image.
            if (!AppUtils.getBoolPref(AppConstants.PrefKeys.SHOW_SAVE_DIALOG,
                    true)) {
                // Posting to the main looper puts the notice on the UI thread whatever thread
                // delivers the scan callback.
                new Handler(Looper.getMainLooper()).post(
                        new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    String msg = getString(R.string.image_saved);
                                    msg += "بـ " + AppUtils.getStringPref(activity, "directory_name", "WP");
                                    int style = LogConstants.NOTICE_STYLE;
                                    getContext();
                                    AppUtils.showNoticeWithStyle(msg, style);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                // The dialog receives the content uri, the tag "6", a fixed escaped message and
                // two button labels, and is shown through the activity's support fragment manager.
                SaveDialogFragment saveDialog = new SaveDialogFragment();
                Bundle args = new Bundle();
                args.putString("message",
                        "\u0647\u0644 \u062a\u0631\u063a\u0628 \u0628\u0625\u0633\u062a\u0639\u0631\u0627\u0636 \u0627\u0644\u0635\u0648\u0631\u0629\u061f");
                args.putString("title", getString(R.string.image_saved));
                args.putString("tag", "6");
                args.putParcelable("uri", uri);
                args.putString("btn1", getString(R.string.dialog_show));
                args.putString("btn2", getString(R.string.dialog_no_thanks));
                saveDialog.setArguments(args);
                saveDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                saveDialog.show(activity.getSupportFragmentManager(), "saved_frg");
            }

            // Disconnecting last releases the scanner connection once both user messages are under
            // way; each MediaScanner scans one file.
            this.scanConnection.disconnect();
        }
    }

    /**
     * Fetches the next batch of items in the background and appends it to the adapter;
     * isLoadingMore is raised before the query and lowered after it on every path.
     */
    private final class LoadMoreTask extends AsyncTask<String, Object, List<FavoriteItem>> {

        private LoadMoreTask() {
        }

        @Override
        protected List<FavoriteItem> doInBackground(String... arg0) {
            return loadMoreImages(arg0);
        }

        @Override
        protected void onPostExecute(List<FavoriteItem> result) {
            List<FavoriteItem> newLinks = result;
            List<FavoriteItem> extraItems = new ArrayList<>();
            try {
                // A null result, from an image type with no query or from a failed one, only
                // clears isLoadingMore.
                if (newLinks == null) {
                    isLoadingMore = false;
                    return;
                }

                for (FavoriteItem link : newLinks) {
                    extraItems.add(link);
                }

                // New items are appended to the adapter's own list and the pager is refreshed; the
                // slideshow resumes advancing once isLoadingMore is cleared below.
                adapter.items.addAll(extraItems);
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();

            }

            // Cleared on every path, including after a caught exception, so later onPageOpened
            // calls can load again.
            isLoadingMore = false;
        }

        @Override
        protected void onPreExecute() {
            isLoadingMore = true;
        }

        /**
         * Chooses the query by imageType and returns the new items, or null when the type has no
         * query or any step throws.
         */
        private List<FavoriteItem> loadMoreImages(String... args) {
            try {
                // images must be non-empty: with an empty list this line throws and null is
                // returned.
                AppUtils.logDebug("Load More: "
                        + images.get(images.size() - 1).favoriteId);

                List<FavoriteItem> links = null;

                if (imageType == 1) {

                    // For type 1 the category is that of the first item; with LOAD_BEFORE_ID on,
                    // the default, the query takes links before the id handed to onPageOpened,
                    // otherwise it takes links of that category.
                    if (AppUtils.getBoolPref(activity,
                            AppConstants.PrefKeys.LOAD_BEFORE_ID, true)) {
                        links = LinkDao.getLinksBeforeId(
                                activity,
                                images.get(0).type,
                                args[0]);
                    } else {
                        links = LinkDao.getLinksByCategory(
                                activity,
                                images.get(0).type, false,
                                true);
                    }
                }

                // Type 6 fetches random unseen links through LinkDao.
                if (imageType == 6) {
                    AppUtils.getStringPref(
                            getContext(), AppConstants.PrefKeys.FEED_LIMIT, "100");

                    links = LinkDao
                            .getRandomUnseenLinks(activity);
                }

                return links;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }
}
