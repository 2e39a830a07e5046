/*
 * Supplies the pager's pages, one per FavoriteItem, each showing that item's image as loaded by
 * Universal Image Loader. The constructor builds the display options once, and every page shares
 * them. Where it can, it also builds a placeholder: the sad icon scaled to 96 px and drawn over a
 * translucent circle. If that fails, it falls back to the ic_load resource. instantiateItem
 * inflates a layout chosen by the IMAGE_FIT preference, tints the spinner and starts the load.
 * When it builds the last item it notifies the optional PageEventListener. Each page's root view
 * is also its key object, which is what destroyItem removes and isViewFromObject compares.
 */
package com.daldero.photos.adapters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daldero.photos.MainActivity;
import com.daldero.photos.R;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Adapter for image view pager
 *
 */
public final class ImagePagerAdapter extends PagerAdapter
{
    /**
     * Public and read directly by getCount and instantiateItem, so it must be non-null before the
     * pager first asks for its count.
     */
    public List<FavoriteItem> items = null;
    private DisplayImageOptions displayOptions;
    /**
     * Set from outside after construction; while it is null, the last-page notification is
     * skipped.
     */
    public PageEventListener pageListener;
    /**
     * The activity passed to the constructor must be a MainActivity, because the cast there sits
     * outside any try and throws ClassCastException otherwise.
     */
    MainActivity mainActivity;
    /**
     * Stays null when the icon or the overlay could not be built, which selects the resource-based
     * options below.
     */
    Drawable placeholder = null;

    public ImagePagerAdapter(AppCompatActivity activity, List<FavoriteItem> items)
    {
        this.mainActivity = ((MainActivity) activity);
        this.items = items;
        try
        {
            // Any exception from this notify is printed and ignored, so construction continues.
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {

            // The cast assumes a bitmap drawable; any other drawable type throws
            // ClassCastException, which is caught below and leaves the placeholder null.
            Bitmap icon = ((BitmapDrawable) android.support.v4.content.ContextCompat.getDrawable(this.mainActivity,
                    R.drawable.ic_action_sad_w)).getBitmap();

            int width = icon.getWidth();
            int height = icon.getHeight();

            // create a matrix for the manipulation
            Matrix matrix = new Matrix();
            // resize the bit map
            float scaleWidth = ((float) 96) / width;
            // Example: a 48x48 icon gives a scale of 2.0 on both axes. The result is 96x96
            // whatever the source size, which matches the 48 px offset used in addCircleOverlay.
            float scaleHeight = ((float) 96) / height;
            matrix.postScale(scaleWidth, scaleHeight);

            // recreate the new Bitmap
            Bitmap resizedBitmap = Bitmap.createBitmap(icon, 0, 0, width, height,
                    matrix, false);

            // addCircleOverlay returns null on OutOfMemoryError; placeholder then stays null, so
            // the ic_load options below are used.
            Bitmap withCircle = addCircleOverlay(resizedBitmap);

            if (withCircle != null)
                placeholder = new BitmapDrawable(this.mainActivity.getResources(),
                        withCircle);

        }
        catch (OutOfMemoryError ignored)
        {
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        DisplayImageOptions.Builder imageOption = null;
        // Both branches turn on disk caching and EXIF parameters and use EXACTLY_STRETCHED. They
        // differ only in whether the placeholder comes from a resource id or from the drawable
        // built above.
        if(placeholder == null)
        {
            imageOption = new DisplayImageOptions.Builder();
            imageOption.showImageForEmptyUri(R.drawable.ic_load);
            imageOption.showImageOnFail(R.drawable.ic_load);
            imageOption.cacheOnDisk(true);
            imageOption.considerExifParams(true);
            imageOption.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        }
        else
        {
            imageOption = new DisplayImageOptions.Builder();
            imageOption.showImageForEmptyUri(placeholder);
            imageOption.showImageOnFail(placeholder);
            imageOption.cacheOnDisk(true);
            imageOption.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
            imageOption.considerExifParams(true);
        }


        // RGB_565 stores 2 bytes per pixel rather than the 4 of ARGB_8888, halving decoded image
        // memory at the cost of transparency.
        displayOptions = imageOption.bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Draws src onto a new 300x300 bitmap, centred over a filled circle of radius 70. The circle's
     * colour comes from the bg_color preference. Returns null if the allocation runs out of
     * memory. An exception after allocation returns the partly drawn bitmap.
     */
    private Bitmap addCircleOverlay(Bitmap src)
    {
        Bitmap dest = null;
        try
        {
            dest = Bitmap.createBitmap(300, 300, src.getConfig());

            Canvas canvas = new Canvas(dest);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);

            paint.setColor(AppUtils.getIntPref(mainActivity, "bg_color",
                    Color.parseColor("#2196f3")));
            // setAlpha after setColor replaces the preference colour's own alpha, so the circle is
            // always drawn at 70 of 255.
            paint.setAlpha(70);
            canvas.drawCircle(150, 150, 70, paint);
            // 150 - 48 = 102 on each axis centres a 96 px source; a source of any other size would
            // land off-centre.
            canvas.drawBitmap(src, canvas.getWidth() / 2 - 48, canvas.getHeight() / 2 - 48, null);
        }
        catch (OutOfMemoryError ignored)
        {

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dest;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position)
    {

        int cur;
        // The preference defaults to true, which selects the fitted layout; false selects the
        // scrolling variant.
        if (AppUtils.getBoolPref(AppConstants.PrefKeys.IMAGE_FIT, true))
        {
            cur = R.layout.item_pager_image;
        }
        else
        {
            cur = R.layout.item_pager_image_scroll;
        }

        View imageLayout = mainActivity.getLayoutInflater().inflate(cur, view, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

        try
        {
            int accentColor = AppUtils.getIntPref(mainActivity, AppConstants.PrefKeys.ACCENT_COLOR,
                    android.support.v4.content.ContextCompat.getColor(mainActivity, R.color.accent));
            // Spinner tinting failures are only printed, so the page is still built and loaded.
            spinner.getIndeterminateDrawable().setAlpha(150);
            spinner.getIndeterminateDrawable().setColorFilter(accentColor, android.graphics.
                    PorterDuff.Mode.MULTIPLY);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        imageView.setTag(position);

        String url = items.get(position).url;

        if(!AppUtils.getBoolPref(mainActivity, AppConstants.PrefKeys.HELP_SHOWN, false))
        {
            AppUtils.setBoolPref(mainActivity, "drag_help", true);
        }

        // ViewPager also builds neighbouring pages in advance, so this fires when the last item is
        // created, which can happen before it is shown. It fires again each time that page is
        // rebuilt.
        if(position == (items.size() -1))
        {
            if (pageListener != null)
            {

                pageListener.onPageOpened(items.get(position).favoriteId, "p");
            }
        }

        // The view's visibility flips between the spinner and the image when loading starts, fails
        // and completes.
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions, new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                spinner.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {

                // The image view is shown even on failure, so the fail drawable set in
                // displayOptions (the placeholder or ic_load) is what appears.
                spinner.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                String message = null;
                switch (failReason.getType())
                {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                AppUtils.logDebug(message);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                spinner.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        });

        // The same layout object is returned below and serves as the page key that
        // isViewFromObject compares and destroyItem removes.
        view.addView(imageLayout, 0);

        // The root view carries its FavoriteItem, so code holding a page view can recover the item
        // without its position.
        imageLayout.setTag(items.get(position));
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The object is the root layout returned by instantiateItem, so the cast to View holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // -2: every page counts as changed, so pages are rebuilt
        return -2;
    }

}
