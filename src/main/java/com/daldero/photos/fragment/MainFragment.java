/*
 * Drives the main photo grid: a horizontal bar of category and extra-source buttons above a
 * GridView that shows one image list at a time, picked by imageType. Local lists come from LinkDao
 * and PhotoDao, on the UI thread or in AsyncTasks. Remote pages come from apiService through
 * ExtraImagesTask and TopSharedTask. Rows reach the grid through setImages, which replaces them,
 * or adapter.addItem, which appends. The adapter calls onPageOpened for more rows, with loading,
 * nextPage, lastCat and currentCategory as shared paging state. When tryShowAd reports an ad, the
 * tapped button or cell is recorded and onResume replays it.
 */
package com.daldero.photos.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldero.photos.MainActivity;
import com.daldero.photos.R;
import com.daldero.photos.adapters.PageEventListener;
import com.daldero.photos.adapters.PhotoGridAdapter;
import com.daldero.photos.adapters.UrlSelectListener;
import com.daldero.photos.database.LinkDao;
import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.database.PhotosDbHelper;
import com.daldero.photos.database.SettingsDbHelper;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.model.ImageItem;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.daldero.photos.util.CacheRefresher;
import com.daldero.photos.util.ClientFactory;
import com.daldero.photos.util.ToastStyle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves the adapter's load-more callback (onPageOpened), the seen-marking callback
 * (onUrlSelected) and the action hook (onAction). One PhotoGridAdapter is built in onCreate and
 * kept for the fragment's lifetime, so its rows outlive a destroyed view and onCreateView rebinds
 * them.
 */
public final class MainFragment extends android.support.v4.app.Fragment implements PageEventListener,
        UrlSelectListener, FragmentCallback {
    FrameLayout contentFrame;
    LinearLayout categoryBar;
    /**
     * Scrolling panel around the category bar. selectCategory searches it for buttons by id, and
     * the grid's scroll-state listener slides it out of view and back.
     */
    WpHorizontalScrollView buttonPanel;
    WpHorizontalScrollView secondaryPanel = null;
    private RelativeLayout mainPanel;
    private int animTime;
    /**
     * Button shown with the accent theme. Its tag gives the category title, and onRefresh, the
     * filter dialog and onResume re-run its click to reload. clearSelectedButton only restyles it,
     * so the reference stays set.
     */
    Button selectedButton = null;
    Menu menu = null;
    /**
     * True while a SaveCategoryTask is between its onPreExecute and onPostExecute.
     */
    private boolean saving = false;
    /**
     * Supplies the random number in each share copy's file path, built by ShareTask.
     */
    SecureRandom random;
    /**
     * The 'total' field of the last extra-source page, shown as the subtitle for imageType 7.
     */
    private int totalCount;
    SwipeRefreshLayout swipeRefresh;
    GridView gridView;
    PhotoGridAdapter gridAdapter = null;
    MenuItem starItem;
    MenuItem imagesItem;
    MenuItem filterItem;
    Activity activity;
    ActionMode actionMode;
    List<FavoriteItem> categories;
    boolean autoLoad = true;
    /**
     * True while a load task runs. Grid taps are dropped and onPageOpened starts no load while it
     * is set. ImagesLoadTask, ExtraImagesTask and TopSharedTask set it before their work and clear
     * it in onPostExecute whatever the result.
     */
    boolean loading;
    Hashtable<String, String> cache = new Hashtable<>();
    /**
     * Grid position tapped while an ad was shown, replayed by onResume. -1 means no tap is
     * pending, and a replayed tap that opens the pager sets it back to -1.
     */
    int gridPosition = -1;
    /**
     * Chooses what onResume replays after an ad. '0' replays gridPosition when one is set, and any
     * other value re-clicks selectedButton. A tap that goes through without an ad sets it back to
     * '0', so the replay happens only once.
     */
    String selectedCategoryId = "0";
    int defaultType = 6;
    /**
     * Category of the last category-button click. onPageOpened stops loading more rows once the
     * grid holds its linkCount items.
     */
    FavoriteItem currentCategory = null;
    int unusedCount = 0;
    android.support.v7.app.AppCompatActivity appActivity = null;
    // 1 category, 2 favorites, 3 history, 4 starred, 5 new, 6 feed, 7 extra category, 8 top shared
    int imageType = 6;
    /**
     * Source of the current list: a category id for imageType 1, or the source url for imageType
     * 7. Buttons compare it with their tag to restore the highlight, ImagesLoadTask queries by it,
     * and it is saved in the instance state.
     */
    String lastCat;
    /**
     * Saved and restored with the instance state. A click on a category other than lastCat resets
     * it to '0'.
     */
    String lastId;
    /**
     * Page cursor for the remote sources, taken from each response's next_page. ExtraImagesTask
     * and TopSharedTask send it as the page to fetch, and onPageOpened stops paging those sources
     * once it is '0'. ExtraImagesTask parses it with Integer.valueOf, so a non-numeric value makes
     * that fetch return null.
     */
    String nextPage;
    boolean hasFlag;
    private int scrollState;
    private boolean pendingFlag = false;
    private CacheRefresher gridRefresher;
    Handler handler;
    private boolean scrollFlag;
    Runnable refreshRunnable;
    private com.daldero.photos.wpapi.ApiService apiService;
    private int scrollDelta;
    /**
     * First visible grid position at the last scroll-state change. The next change compares
     * against it to decide whether to hide or show buttonPanel.
     */
    private int lastFirstVisible;

    /**
     * Sets the defaults: category '1', id '0' and page '0'. The Handler is bound to the Looper of
     * the thread that builds the fragment, and refreshRunnable can be posted on it.
     */
    public MainFragment() {
        lastCat = "1";
        lastId = "0";
        this.random = new SecureRandom();
        nextPage = "0";
        this.hasFlag = false;
        this.scrollDelta = 0;
        this.handler = new Handler();
        this.refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                MainFragment.this.gridRefresher.refresh();
            }
        };
    }

    /**
     * Shows a dialog with the message resource and title until the user taps its positive button.
     * Only that tap stores the pref under key, so a dialog dismissed any other way comes back on
     * the next call. A red-tinted icon is added when resId is not 0. Any exception, such as
     * getString on a detached fragment, is printed and no dialog appears.
     */
    private void showHelpOnce(String key, String title, int msg, int resId) {
        try {
            if (!AppUtils.getBoolPref(this.appActivity, key, false)) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.appActivity);
                if (resId != 0) {
                    builder.setIcon(AppUtils.getTintedVector(resId, R.color.red));
                }
                builder.setMessage(getString(msg)).setTitle(title).setPositiveButton("شكرا",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                AppUtils.setBoolPref(appActivity, key, true);
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one local list off the UI thread, chosen by the Integer passed to execute: 2
     * favorites, 3 history, 4 top ten, 5 new links, 6 random unseen links. Any other value, or an
     * exception, gives null.
     */
    private final class ListLoadTask extends AsyncTask<Integer, Void, List<FavoriteItem>> {

        int pageType;
        private List<FavoriteItem> loadList(Integer... ints) {
            try {
                // Kept in a field because onPostExecute needs it to pick the message and the new
                // imageType. AsyncTask runs onPostExecute after doInBackground, so the value is
                // visible there.
                pageType = ints[0];
                switch (pageType) {
                    case 2:
                        return LinkDao.getFavoriteLinks(appActivity);
                    case 3:
                        return LinkDao.getRecentLinks(appActivity);
                    case 4:
                        return LinkDao.getTop10Links(appActivity);
                    case 5:
                        return LinkDao.getNewLinks(appActivity);
                    case 6:
                        AppUtils.getStringPref(appActivity, AppConstants.PrefKeys.FEED_LIMIT, "100");
                        return LinkDao.getRandomUnseenLinks(appActivity);
                    default:
                        return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected final List<FavoriteItem> doInBackground(Integer... ints) {
            return loadList(ints);
        }

        /**
         * On a null or empty list only a toast appears, and the grid and imageType stay as they
         * were. Favorites and history get their own messages and other types get the generic one.
         * On success imageType is set first, because setImages rebuilds the options menu from it
         * and updateTitle switches on it.
         */
        @Override
        protected final void onPostExecute(List<FavoriteItem> list) {
            try {
                if (list == null || list.isEmpty()) {
                    String message = getString(R.string.no_images);
                    switch (pageType) {
                        case 2:
                            message = getString(R.string.no_fav_images);
                            break;
                        case 3:
                            message = getString(R.string.no_hist_images);
                            break;
                    }
                    AppUtils.showToast(message, Toast.LENGTH_LONG);
                    return;
                }
                imageType = pageType;
                clearSelectedButton();
                setImages(list);
                updateTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads more rows for the grid. For imageType 1 it reads lastCat, either before the id passed
     * to execute (IMAGES_ORDER pref true) or as the whole category. For imageType 6 it reads
     * another random batch of unseen links. Any other imageType yields null.
     */
    final class ImagesLoadTask extends AsyncTask<String, Void, List<FavoriteItem>> {

        private List<FavoriteItem> loadImages(String... strings) {
            List list = null;
            try {
                if (imageType == 1) {
                    if (AppUtils.getBoolPref(appActivity, AppConstants.PrefKeys.IMAGES_ORDER, true)) {
                        list = LinkDao.getLinksBeforeId(appActivity, lastCat, strings[0]);
                    } else {
                        list = LinkDao.getLinksByCategory(appActivity, lastCat, false, true);
                    }
                }
                if (imageType == 6) {
                    list = LinkDao.getRandomUnseenLinks(appActivity);
                }
                if (list == null) {
                    return null;
                }
                AppUtils.logInt("List: Size ", gridAdapter.getCount());
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected final List<FavoriteItem> doInBackground(String... strings) {
            return loadImages(strings);
        }

        /**
         * Appends only rows whose favoriteId the adapter lacks, so a query that returns the whole
         * category or rows already on screen adds just the new ones. Example: grid ids 1–40 and
         * result ids 31–60, so 20 rows are added. loading is cleared last, even after a failed
         * merge.
         */
        @Override
        protected final void onPostExecute(List<FavoriteItem> list) {
            stopRefreshing();
            // isVisible() guards against adding rows after the fragment has detached while the task ran.
            if (list != null && isVisible()) {
                try {
                    PhotoGridAdapter adapter = (PhotoGridAdapter) gridView.getAdapter();
                    for (FavoriteItem aList : list) {
                        if (!containsLink(adapter.items, aList)) {
                            adapter.addItem(aList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            loading = false;
        }

        @Override
        protected final void onPreExecute() {
            loading = true;
        }
    }

    /**
     * Refreshes the grid, then restyles every button in the category bar. Category buttons, tagged
     * with a FavoriteItem, get the rounded theme again unless they are the selected one while a
     * category is shown. They then get a badge layer with tag.newCount over their current
     * background. Extra-source buttons, tagged with an ImageItem, only get the rounded theme. A
     * failure inside the button loop is printed and ends the loop for the remaining buttons.
     */
    private void refreshCategoryBadges() {
        Button button;
        try {
            if (!(gridView == null || gridView.getAdapter() == null)) {
                ((PhotoGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        try {
            for (int a = 0; a < categoryBar.getChildCount(); a++) {
                button = (Button) categoryBar.getChildAt(a);
                if (button != null) {
                    if (button.getTag() instanceof FavoriteItem) {
                        FavoriteItem tag = (FavoriteItem) button.getTag();
                        // Short-circuits on imageType first, so selectedButton is read only while
                        // a category is shown.
                        if (!(imageType == 1 && button.getId() == selectedButton.getId())) {
                            AppUtils.applyRoundedTheme(this.appActivity, button);
                        }
                        // The badge is drawn on top by stacking it over the existing background in
                        // a LayerDrawable. setBackground exists from API 16, and older releases
                        // use setBackgroundDrawable.
                        Drawable[] drawableArr = new Drawable[2];
                        drawableArr[0] = button.getBackground();
                        BadgeDrawable cd = new BadgeDrawable(getContext(), 1);
                        cd.setCount(tag.newCount);
                        drawableArr[1] = cd;
                        LayerDrawable ld = new LayerDrawable(drawableArr);
                        if (Build.VERSION.SDK_INT >= 16) {
                            button.setBackground(ld);
                        } else {
                            button.setBackgroundDrawable(ld);
                        }
                    } else {
                        AppUtils.applyRoundedTheme(this.appActivity, button);
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Returns true when the activity showed an ad. Callers then stop and record in
     * selectedCategoryId or gridPosition what to replay in onResume. False when detached
     * (isAdded() false) or on any error.
     */
    final boolean tryShowAd() {
        boolean shown = false;
        try {
            if (appActivity != null && isAdded()) {
                // The cast fails when the host is not a MainActivity, and the catch then reports
                // false.
                shown = ((MainActivity) appActivity).maybeShowAd();
            }
            return shown;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds one button per ImageItem from PhotoDao after the category buttons. The button's tag is
     * the ImageItem: its url names the remote source and its name is the title.
     * refreshCategoryBadges keeps these buttons plain because of that tag type.
     */
    private void addExtraButtons() {
        for (ImageItem item : PhotoDao.loadImages(appActivity)) {
            AppUtils.logString(item.name, item.url);
            // Inflated with categoryBar as parent but with attachToRoot false. The layout params
            // come from the bar, and the button is added only at the end of the loop.
            final Button btn = (Button) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.btn_template, categoryBar, false);
            try {
                // A font that cannot be loaded leaves the template's typeface in place.
                Typeface face = Typeface.createFromAsset(appActivity.getAssets(), "fonts/105.ttf");
                if (face != null) {
                    btn.setTypeface(face);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            btn.setText(item.name);
            btn.setTag(item);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network only a toast appears, and the state, highlight and grid
                    // stay unchanged.
                    if (!AppUtils.isNetworkAvailable()) {
                        AppUtils.showToast(getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                    } else {
                        // '1' is the page the first request asks the server for. The '0' passed to
                        // the task below only marks that request as a first page that replaces the
                        // grid.
                        nextPage = "1";
                        try {
                            if (selectedButton != null) {
                                AppUtils.applyRoundedTheme(
                                        appActivity,
                                        selectedButton);
                            }
                            AppUtils.applyAccentTheme(
                                    appActivity,
                                    btn);
                            // Assigned before the ad check so that onResume, seeing
                            // selectedCategoryId '1', re-clicks this button after the ad.
                            selectedButton = btn;
                            if (tryShowAd()) {
                                selectedCategoryId = "1";
                                return;
                            } else {
                                selectedCategoryId = "0";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageItem itemNew = (ImageItem) btn.getTag();
                        lastCat = itemNew.url;
                        // The title is kept in a pref because ExtraImagesTask and updateTitle read
                        // it from there, not from the button.
                        AppUtils.setStringPref(appActivity, "extra_title", itemNew.name);
                        if (gridAdapter != null) {
                            // Clears the grid at once, so the old rows are not shown while the
                            // first page is fetched.
                            gridAdapter.removeItems(gridAdapter.items);
                        }
                        new ExtraImagesTask().execute(
                                new String[]{itemNew.url, "0"});
                    }
                }
            });
            try {
                AppUtils.applyRoundedTheme(
                        appActivity,
                        btn);
                // Restores the highlight when the restored state shows this source: imageType 7
                // and lastCat equal to its url.
                if (lastCat.equals(item.url) && imageType == 7) {
                    AppUtils.applyAccentTheme(
                            appActivity,
                            btn);
                    selectedButton = btn;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            categoryBar.addView(btn);
        }
    }

    /**
     * Ends with autoLoad false, since the second assignment overwrites the first. It runs after a
     * category click, after an extra-source page, on an empty top-shared page, and from onAction.
     */
    final void resetAutoLoad() {
        autoLoad = true;
        this.autoLoad = false;
    }

    /**
     * Registers the grid's listeners. It runs from onCreateView and again from each setImages. The
     * setters replace earlier listeners, and the layout observer removes itself after one run.
     * Multiple selection with a contextual action bar is turned on only from Honeycomb, where the
     * multi-choice API exists. An exception stops the remaining registrations and is printed.
     */
    private void setupGrid()  {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
                gridView.setMultiChoiceModeListener(new MultiChoiceListener());
            }
            contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoLoad = true;
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // Taps made during a running load are dropped, and the user has to tap
                        // again.
                        if (loading) {
                            return;
                        }
                        if (tryShowAd()) {
                            // Remembers the tapped cell so onResume can replay the click
                            // after the ad closes. selectedCategoryId "0" picks that replay path.
                            gridPosition = position;
                            selectedCategoryId = "0";
                            return;
                        }
                        // Opens the pager with the adapter's whole list, the current imageType and
                        // the tapped position. The pager replaces the view in R.id.container and
                        // is added to the back stack, so Back returns here. The adapter keeps its
                        // rows for that return.
                        PagerFragment pagerFragment = new PagerFragment();
                        AppUtils.logInt("Grid Click", position);
                        AppUtils.logInt("Grid List", gridAdapter.getCount());
                        Bundle bundle = new Bundle();
                        // setImages assigns an ArrayList to items, and this cast relies on that.
                        bundle.putParcelableArrayList("pager_images_list", (ArrayList) gridAdapter.items);
                        bundle.putInt("image_type", imageType);
                        bundle.putInt("pos", position);
                        pagerFragment.setArguments(bundle);
                        appActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, pagerFragment, "pager").addToBackStack(null).commit();
                        // Clears the pending replay, so onResume on the way back does not open the
                        // pager again.
                        gridPosition = -1;
                        selectedCategoryId = "0";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Measures the grid once after its first layout. The column width and the whole grid
            // height are stored as the img_w and img_h prefs. Example: a grid 1080 px wide with 3
            // columns stores 360 as img_w.
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists from API 16, and older releases
                            // have the same method named removeGlobalOnLayoutListener. Removing
                            // the listener first makes each registration run only once.
                            if (Build.VERSION.SDK_INT >= 16) {
                                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(
                                        this);
                            } else {
                                gridView.getViewTreeObserver().removeGlobalOnLayoutListener(
                                        this);
                            }
                            int totalWidth = gridView.getMeasuredWidth();
                            int totalHeight = gridView.getMeasuredHeight();
                            int columnWidth = totalWidth
                                    / gridView.getNumColumns();
                            AppUtils.logInt("img w", columnWidth);
                            AppUtils.logInt("img h", totalHeight);
                            AppUtils.setIntPref("img_w", columnWidth);
                            AppUtils.setIntPref("img_h", totalHeight);

                        }
                    });
            AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (scrollDelta > 50 && scrollFlag) {
                        scrollFlag = false;
                        scrollDelta = 0;
                        return;
                    }
                    if (scrollDelta < -50 && !scrollFlag) {
                        scrollFlag = true;
                        scrollDelta = 0;
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    MainFragment.this.scrollState = scrollState;
                    if (view.getId() == gridView.getId()) {
                        int currentFirstVisiblePosition = gridView.getFirstVisiblePosition();
                        if (currentFirstVisiblePosition > lastFirstVisible) {
                            buttonPanel.animate().translationY(buttonPanel.getHeight()).alpha(0.0f);
                        } else if (currentFirstVisiblePosition < lastFirstVisible) {
                            buttonPanel.animate().translationY(0.0f).alpha(1.0f);
                        }
                        lastFirstVisible = currentFirstVisiblePosition;
                    }
                }
            };

            // Wraps the listener in Universal Image Loader's PauseOnScrollListener with
            // pauseOnScroll false and pauseOnFling true. Image loading therefore pauses only
            // during flings, and the wrapper forwards both callbacks to listener.
            gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, listener));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of a remote extra source. The first execute argument is the source url. The
     * second is the mode: '0' replaces the grid and anything else appends. The page number sent is
     * the nextPage field, not an argument.
     */
    final class ExtraImagesTask extends AsyncTask<String, Void, com.daldero.photos.wpapi.model.ApiResponse> {
        String extraPage;

        private ExtraImagesTask() {
            this.extraPage = "0";
        }

        private com.daldero.photos.wpapi.model.ApiResponse fetchExtraPage(String... strings) {
            try {
                this.extraPage = strings[1];
                AppUtils.sendEvent("MAIN EXTRA", "Page " + nextPage, strings[0], strings[0]);
                // apiService is created in onCreate only if a network was available then. When it
                // is null the task returns null and onPostExecute ends the load.
                if (apiService != null) {
                    return apiService.getExtraImages(strings[0], Integer.valueOf(nextPage)).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final com.daldero.photos.wpapi.model.ApiResponse doInBackground(String... methodNames) {
            return fetchExtraPage(methodNames);
        }

        /**
         * Stops the spinner and clears loading before parsing, so a null or broken response still
         * leaves the next load free to start. The body is JSON with 'total', 'next_page' and a
         * 'data' array whose entries have a 'link'. An empty array ends here with imageType
         * unchanged.
         */
        @Override
        protected final void onPostExecute(com.daldero.photos.wpapi.model.ApiResponse result) {
            try {
                stopRefreshing();
                loading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                return;
            }
            try {
                if (result.data == null) {
                    return;
                }
                AppUtils.logString("result", result.data);
                JSONObject jsonResult = new JSONObject(result.data);
                totalCount = jsonResult.getInt("total");
                nextPage = jsonResult.getString("next_page");
                AppUtils.logString("next page", nextPage);
                JSONArray records = jsonResult.getJSONArray("data");
                if (records.length() == 0) {
                    return;
                }
                List<FavoriteItem> items = new ArrayList();
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    FavoriteItem item = new FavoriteItem();
                    // Ids are numbered from 1 by position within this page, so they are unique
                    // only within one page. Each item also takes the stored extra title.
                    item.favoriteId = String.valueOf(i + 1);
                    item.url = record.getString("link");
                    item.type = "0";
                    try {
                        item.title = (AppUtils.getStringPref(appActivity, "extra_title", getString(R.string.app_name)));
                    } catch (Exception e2) {
                    }
                    items.add(item);
                }
                // Set before setImages, whose options-menu rebuild reads it.
                imageType = 7;
                // A first page replaces the grid. Later pages are appended as they arrive, without
                // the duplicate check used for other sources.
                if (this.extraPage.equals("0")) {
                    setImages(items);
                } else {
                    try {
                        for (FavoriteItem item : items) {
                            gridAdapter.addItem(item);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                }
                try {
                    AppUtils.trackScreen("MAIN EXTRA " + AppUtils.getStringPref(appActivity, "extra_title", getString(R.string.app_name)), appActivity.getApplication());
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                if (imageType == 7) {
                    updateTitle();
                }
                resetAutoLoad();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread before the fetch. It marks the load as running, shows the spinner
         * and puts the stored extra title in the action bar at once.
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            loading = true;
            try {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // getDelegate().getSupportActionBar() is the support action bar and may be null when the theme has none.
                if (!(appActivity == null || appActivity.getDelegate().getSupportActionBar() == null)) {
                    appActivity.getDelegate().getSupportActionBar().setTitle(AppUtils.getStringPref(appActivity, "extra_title", getString(R.string.app_name)));
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Only restyles the selected button as unselected, and selectedButton keeps pointing at it.
     */
    private void clearSelectedButton() {
        try {
            if (selectedButton != null) {
                AppUtils.applyRoundedTheme(appActivity, selectedButton);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the favorites load and shows its help once. A failed tracking call is printed and
     * does not stop the load. Returns true once the task has started, before it is known whether
     * favorites exist; an empty result only produces a toast from ListLoadTask.
     */
    private boolean showFavorites() {
        try {
            AppUtils.trackScreen("MAIN FAV", appActivity.getApplication());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        try {
            new ListLoadTask().execute(new Integer[]{Integer.valueOf(2)});
            showHelpOnce("fav_show_help", "الصور المفضلة", R.string.fav_help_msg, R.drawable.ic_favorite);
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same steps as showFavorites for history, without a help dialog.
     */
    private boolean showHistory() {
        try {
            AppUtils.trackScreen("MAIN HIST", appActivity.getApplication());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        try {
            new ListLoadTask().execute(new Integer[]{Integer.valueOf(3)});
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * Clears top10_updated first. The next options-menu build then drops the star badge and shows
     * the star item only while imageType is 4. The method then starts the top-ten load and shows
     * its help once. It returns false on both paths.
     */
    private boolean showStarred() {
        try {
            AppUtils.setBoolPref(appActivity,
                    "top10_updated", false);
            try {
                AppUtils.trackScreen("MAIN STAR", appActivity.getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }
            new ListLoadTask().execute(new Integer[]{Integer.valueOf(4)});
            showHelpOnce("star_show_help", "الصور المميزة", R.string.star_help_msg, R.drawable.ic_star);
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Scrolls the button panel as a hint unless PANEL_HINT_DISABLED is set or PANEL_HINT_SHOWN is
     * already true; this method sets neither pref. Two runnables fire 1 and 2.5 seconds later.
     */
    private void hintButtonPanel() {
        if (AppUtils.getBoolPref(appActivity, AppConstants.PrefKeys.PANEL_HINT_DISABLED, false)) {
            return;
        }
        if (buttonPanel != null) {
            if (!AppUtils.getBoolPref(appActivity,
                    AppConstants.PrefKeys.PANEL_HINT_SHOWN, false)) {
                AppUtils.getBoolPref(appActivity,
                        AppConstants.PrefKeys.IMAGES_DRAWER_SEEN, false);
                Locale current = getResources().getConfiguration().locale;
                AppUtils.logString("Local: ", current.getLanguage());
                current.getLanguage().contains("ar");
                buttonPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Scrolls to the right end. When fullScroll reports that it did not
                            // move the view, for example because the panel already rests there, it
                            // scrolls to the left end instead, so the bar moves in either case.
                            if (!(buttonPanel instanceof HorizontalScrollView) || buttonPanel.fullScroll(View.FOCUS_RIGHT)) {
                                return;
                            }
                            buttonPanel.fullScroll(View.FOCUS_LEFT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
                // Repeats the same move. In a left-to-right layout the first run reaches the right
                // end, and this one, finding nothing to move, goes back to the left end.
                buttonPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!(buttonPanel instanceof HorizontalScrollView) || buttonPanel.fullScroll(View.FOCUS_RIGHT)) {
                                return;
                            }
                            buttonPanel.fullScroll(View.FOCUS_LEFT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2500);
            }
        }
    }

    /**
     * The column count depends on orientation: the show_columns2 pref applies in landscape and
     * show_columns otherwise. '0' means the R.integer.columns resource, and any other value is
     * parsed, so a landscape pref of '4' gives 4 columns. A non-numeric value is printed and the
     * columns stay unchanged.
     */
    private void updateColumns() {
        try {
            String orentation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "show_columns2" : "show_columns";
            String pref = AppUtils.getStringPref(appActivity, orentation, "0");
            if (pref.equals("0")) {
                gridView.setNumColumns(getResources().getInteger(R.integer.columns));
                return;
            }
            gridView.setNumColumns(Integer.parseInt(pref));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan comparing favoriteId strings, so merging m rows into a grid of n costs up to n·m
     * comparisons. An exception during the scan, such as a null favoriteId among the listed items,
     * ends it with false, and the item counts as absent.
     */
    private static boolean containsLink(List<FavoriteItem> list, FavoriteItem item) {
        try {
            for (FavoriteItem other : list) {
                if (other.favoriteId.equals(item.favoriteId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clicks the category button whose favoriteId equals id, which runs the whole category-click
     * path. Buttons are found by view id, set from favoriteId in onCreateView, and confirmed
     * through their tag. Categories with linkCount 0 are not in the bar, so for them nothing
     * happens.
     */
    private void selectCategory(int id) {
        if (categories != null && buttonPanel != null) {
            for (int a = 0; a < categories.size(); a++) {
                Button btn = (Button) buttonPanel.findViewById(Integer.parseInt(categories.get(a).favoriteId));
                if (btn != null && ((FavoriteItem) btn.getTag()).favoriteId.equals(Integer.toString(id))) {
                    btn.performClick();
                    return;
                }
            }
        }
    }

    /**
     * Switches to the remote top-shared list. It stores the section and menu prefs, clears the
     * grid, title and subtitle, and shows the spinner. TopSharedTask starts one second later
     * through buttonPanel's message queue. imageType becomes 8 only when the first page arrives,
     * and true is returned whether or not it loads.
     */
    public final boolean showTopShared() {
        // The first request asks for page '0'. The task's own '0' argument marks that page as one
        // that replaces the grid.
        nextPage = "0";
        AppUtils.setIntPref(AppConstants.PrefKeys.LAST_SECTION, 1);
        AppUtils.setIntPref(AppConstants.PrefKeys.LAST_MENU, 6);
        AppUtils.setIntPref(AppConstants.PrefKeys.LAST_SUBMENU, 0);
        if (gridAdapter != null) {
            gridAdapter.removeItems(gridAdapter.items);
        }
        try {
            if (!(appActivity == null || appActivity.getDelegate().getSupportActionBar() == null)) {
                appActivity.getDelegate().getSupportActionBar().setTitle("");
                appActivity.getDelegate().getSupportActionBar().setSubtitle("");
            }
        } catch (Exception e) {
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        buttonPanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                // '8' is the photo type sent to getPhotos, and '0' is the replace mode.
                new TopSharedTask().execute(new String[]{"8", "0"});
            }
        }, 1000);
        showHelpOnce("top_shared_show_help", getString(R.string.action_images_shared), R.string.top_shared_help_msg, R.drawable.ic_action_like);
        return true;
    }

    /**
     * Shows a batch of random unseen links from the local database. Offline, a toast appears but
     * the local load still runs. When nothing unseen is left, every link is marked unseen again,
     * WP_SEEN is emptied and seenLinkIds is cleared, so the feed starts over. If the second query
     * is still empty, new images are shown instead and false is returned.
     */
    public final boolean showFeed() {
        try {
            if (!AppUtils.isNetworkAvailable()) {
                AppUtils.showToast(getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        try {
            try {
                AppUtils.trackScreen("MAIN FEED", appActivity.getApplication());
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            android.support.v7.app.AppCompatActivity context = appActivity;
            AppUtils.getStringPref(AppConstants.PrefKeys.FEED_LIMIT, "100");
            List<FavoriteItem> items = LinkDao.getRandomUnseenLinks(context);
            if (items.isEmpty()) {
                final PhotosDbHelper dbHelper = new PhotosDbHelper(context);
                try {
                    final SQLiteDatabase db = dbHelper.getWritableDatabase();
                    try {
                        ContentValues links = new ContentValues();
                        links.put("IS_SEEN", Integer.valueOf(0));
                        // A null where clause updates every LINKS row.
                        db.update("LINKS", links, null, null);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }

                    // Closing the helper closes the database it opened, so db.close() runs only if
                    // the database is still open.
                    dbHelper.close();

                    if (db.isOpen()) {
                        db.close();
                    }
                    try {
                        SettingsDbHelper hlpr = new SettingsDbHelper(context);
                        final SQLiteDatabase db2 = hlpr.getWritableDatabase();
                        // A null where clause deletes every row of WP_SEEN.
                        db2.delete("WP_SEEN", null, null);
                        hlpr.close();
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }

                com.daldero.photos.UILApplication.seenLinkIds.clear();
                AppUtils.getStringPref(AppConstants.PrefKeys.FEED_LIMIT, "100");
                items = LinkDao.getRandomUnseenLinks(appActivity);
            }
            if (items.isEmpty()) {
                showNewImages();
                return false;
            }
            imageType = 6;
            clearSelectedButton();
            // updateTitle can run before setImages here because the feed subtitle counts category
            // '0' in the database, not the adapter.
            updateTitle();
            setImages(items);
            return true;
        } catch (Exception e7) {
            e7.printStackTrace();
            return false;
        }
    }

    /**
     * Sets the action bar title and subtitle by imageType. Most views show the adapter count. The
     * feed shows the count for category "0" with grouping (1234 → "(1,234)"), category 1 shows the
     * button's linkCount, and extra shows the server total. Every error is swallowed.
     */
    public final void updateTitle() {
        try {
            if (appActivity == null) {
                return;
            }
            switch (imageType) {
                case 2:
                    appActivity.getDelegate().getSupportActionBar().setTitle(getString(R.string.fav_images_title));
                    appActivity.getDelegate().getSupportActionBar().setSubtitle("(" + Integer.toString(gridAdapter.getCount()) + ")");
                    return;
                case 3:
                    appActivity.getDelegate().getSupportActionBar().setTitle(getString(R.string.action_hist));
                    appActivity.getDelegate().getSupportActionBar().setSubtitle("(" + Integer.toString(gridAdapter.getCount()) + ")");
                    return;
                case 6:
                    appActivity.getDelegate().getSupportActionBar().setTitle(getString(R.string.action_images_feed));
                    // The count is queried from the database on every call, not taken from the
                    // adapter.
                    appActivity.getDelegate().getSupportActionBar().setSubtitle("(" + String.format(Locale.US, "%,d", LinkDao.countLinksInCategory(appActivity, "0")) + ")");
                    return;
                case 1:
                    // Title and count come from the selected button's tag, so they match only
                    // while that button's category is on screen. Without a selected button or tag,
                    // the bar keeps its previous title.
                    Button b = this.selectedButton;
                    if (b != null) {
                        FavoriteItem cat = (FavoriteItem) b.getTag();
                        if (cat != null) {
                            try {
                                appActivity.getDelegate().getSupportActionBar().setTitle(cat.title);
                                appActivity.getDelegate().getSupportActionBar().setSubtitle("(" + Integer.toString(cat.linkCount) + ")");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 7:
                    appActivity.getDelegate().getSupportActionBar().setTitle(AppUtils.getStringPref(appActivity, "extra_title", getString(R.string.app_name)));
                    appActivity.getDelegate().getSupportActionBar().setSubtitle("(" + Integer.toString(totalCount) + ")");
                    return;
                case 4:
                    appActivity.getDelegate().getSupportActionBar().setTitle(getString(R.string.action_star));
                    appActivity.getDelegate().getSupportActionBar().setSubtitle("(" + Integer.toString(gridAdapter.getCount()) + ")");
                    return;
                case 5:
                    appActivity.getDelegate().getSupportActionBar().setTitle(getString(R.string.new_images_title));
                    appActivity.getDelegate().getSupportActionBar().setSubtitle("(" + Integer.toString(gridAdapter.getCount()) + ")");
                    return;
                case 8:
                    appActivity.getDelegate().getSupportActionBar().setTitle(getString(R.string.action_images_shared));
                    appActivity.getDelegate().getSupportActionBar().setSubtitle("");
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    public final void updateMenu() {
        try {
            Menu menu = this.menu;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAction() {
        resetAutoLoad();
    }

    /**
     * Rebinds the current rows. setImages assigns a new list to items before copying, and list
     * still refers to the old one, so the entries survive the copy.
     */
    public final void reloadItems() {
        if (gridAdapter != null) {
            setImages(gridAdapter.items);
        }
    }

    /**
     * Drives the contextual action bar for multiple selection. adapter.selectionMode is on while
     * the bar is open, and the chosen action works on the checked rows.
     */
    public final class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {

        /**
         * Returns false because the menu is set up once in onCreateActionMode and nothing changes
         * afterwards.
         */
        @Override
        public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        /**
         * Turns the status bar black on Lollipop and later, inflates share_menu and hides items by
         * index for the current list. Favorites hide item 1, the extra source hides items 1 and 2,
         * and every other type shows 1 and 2. The indexes follow the item order in share_menu.
         */
        @Override
        public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.black));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mode.getMenuInflater().inflate(R.menu.share_menu, menu);
            actionMode = mode;
            try {
                switch (imageType) {
                    case 2:
                        menu.getItem(1).setVisible(false);
                        menu.getItem(0).setVisible(true);
                        menu.getItem(2).setVisible(true);
                        break;
                    case 7:
                        menu.getItem(1).setVisible(false);
                        menu.getItem(2).setVisible(false);
                        break;
                    default:
                        menu.getItem(1).setVisible(true);
                        menu.getItem(2).setVisible(true);
                        break;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // The adapter draws its rows in selection mode until onDestroyActionMode turns it off.
            final PhotoGridAdapter adapter = (PhotoGridAdapter) gridView.getAdapter();
            if (adapter != null) {
                adapter.selectionMode = true;
            }
            return true;
        }

        /**
         * Collects the checked rows first. getCheckedItemIds returns ids only when the adapter
         * reports stable ids, and each id is used as a position in getItemAt. A row that cannot be
         * fetched is skipped. The list is built before any dialog, so finishing the mode, which
         * clears the checks, does not lose the selection.
         */
        @Override
        public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            gridView.getCheckedItemPositions();
            final List<FavoriteItem> items = new ArrayList();
            AppUtils.logInt("Total Checked", gridView.getCheckedItemPositions().size());
            long[] ids = gridView.getCheckedItemIds();
            for (long e : ids) {
                try {
                    items.add(gridAdapter.getItemAt((int) e));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            switch (item.getItemId()) {
                case R.id.action_delete:
                    try {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(appActivity);
                        // Delete asks for confirmation first. Favorites are only unmarked, history
                        // rows are removed from HIST by LINK_ID, and category, starred, new and
                        // feed rows are removed from LINKS by ID. Extra and top-shared rows have
                        // no database step and are only taken off the grid. The confirmation toast
                        // appears for every type.
                        builder.setMessage(getString(R.string.delete_imgs_msg)).setPositiveButton(getString(R.string.dialog_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        try {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                if (actionMode != null) {
                                                    // The mode is finished before the database work.
                                                    // items was built earlier, so the selection is still
                                                    // known.
                                                    actionMode.finish();
                                                }
                                            }
                                            switch (imageType) {
                                                case 2:
                                                    LinkDao.setLinksFavorite(items, appActivity, 0);
                                                    break;
                                                case 3:
                                                    try {
                                                        final PhotosDbHelper dbHelper = new PhotosDbHelper(appActivity);
                                                        SQLiteDatabase w = dbHelper.getWritableDatabase();
                                                        for (FavoriteItem link : items) {
                                                            try {
                                                                w.delete("HIST", "LINK_ID=?", new String[]{link.favoriteId});
                                                            } catch (Exception e2) {
                                                                e2.printStackTrace();
                                                            }
                                                        }
                                                        // Closing the helper closes its database, so
                                                        // w.close() runs only if it is still open.
                                                        dbHelper.close();

                                                        if (w.isOpen()) {
                                                            w.close();
                                                        }
                                                    } catch (Exception fail) {
                                                        fail.printStackTrace();
                                                    }
                                                    break;
                                                case 1:
                                                case 4:
                                                case 5:
                                                case 6:
                                                    try {
                                                        final PhotosDbHelper helper = new PhotosDbHelper(appActivity);
                                                        SQLiteDatabase w = helper.getWritableDatabase();
                                                        for (FavoriteItem link : items) {
                                                            w.delete("LINKS", "ID=?", new String[]{link.favoriteId});
                                                        }
                                                        helper.close();

                                                        if (w.isOpen()) {
                                                            w.close();
                                                        }
                                                    } catch (Exception fail2) {
                                                        fail2.printStackTrace();
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            AppUtils.showNoticeWithStyle(getString(R.string.images_deleted), ToastStyle.CONFIRM);
                                            // The grid is updated whether or not the database step
                                            // succeeded, since each failure there was only
                                            // printed.
                                            gridAdapter.removeItems(items);
                                            gridAdapter.notifyDataSetChanged();
                                        } catch (Exception e22) {
                                            e22.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(getString(R.string.dialog_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                        return true;
                    } catch (Exception e222) {
                        e222.printStackTrace();
                        return true;
                    }
                case R.id.action_fav:

                    try {

                        // Marks every checked row as a favorite, then closes the action bar.
                        LinkDao.setLinksFavorite(items, appActivity, 1);

                        AppUtils.showNoticeWithStyle(getString(R.string.fav_added),
                                ToastStyle.CONFIRM);
                        mode.finish();

                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    return true;
                case R.id.action_share:
                    MainActivity nav = null;
                    if (isAdded()) {
                        nav = (MainActivity) getActivity();
                    }
                    // Without a MainActivity, or when no storage permission is missing, up to 5
                    // images are copied and shared here. Otherwise MainActivity asks for it.
                    if (nav == null || !nav.needsStoragePermission()) {
                        // The limit counts checked rows, not the rows fetched above. Above 5 only
                        // a toast appears and the action bar stays open.
                        if (gridView.getCheckedItemCount() <= 5) {
                            try {
                                new ShareTask().execute(new List[]{items});
                            } catch (Exception e222) {
                                e222.printStackTrace();
                            }
                            mode.finish();
                            return true;
                        }
                        AppUtils.showToast(getString(R.string.cannot_share_more10), Toast.LENGTH_LONG);
                    } else {
                        nav.requestStoragePermission();
                        mode.finish();
                    }
                    return true;
                default:
                    // Unknown items return false, leaving them to other handlers.
                    return false;
            }
        }

        /**
         * Clears actionMode and the adapter's selection mode. On KitKat and later it then restores
         * the status bar from the bg_color pref, darkened, with #2196f3 as the default.
         * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and setStatusBarColor exist from Lollipop, so on
         * KitKat only the translucent flag is cleared.
         */
        @Override
        public final void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            if (gridView == null) {
                return;
            }
            PhotoGridAdapter adapter = (PhotoGridAdapter) gridView.getAdapter();
            if (adapter != null) {
                adapter.selectionMode = false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int color = AppUtils.getIntPref(appActivity, "bg_color", Color.parseColor("#2196f3"));
                if (isAdded() && getActivity() != null) {
                    Window window = getActivity().getWindow();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setStatusBarColor requires FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(AppUtils.darken(color));
                    }
                }
            }
        }

        /**
         * Titles the action bar with the number of checked rows, for example '3'.
         */
        @Override
        public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            mode.setTitle(String.valueOf(gridView.getCheckedItemCount()));
        }
    }

    /**
     * Runs once per fragment instance, before any view exists. The adapter made here lives as long
     * as the fragment, so rows loaded into it survive a destroyed and rebuilt view. The saved
     * bundle restores imageType (0 when missing), lastCat and lastId. apiService is created only
     * if a network is available now, so a fragment created offline gets null from every remote
     * task. Categories are read once here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity = getActivity();
        gridAdapter = new PhotoGridAdapter(appActivity, this);
        if (savedInstanceState != null) {
            try {
                this.imageType = savedInstanceState.getInt("IMAGE_TYPE");
                AppUtils.logInt("Main Grid OnCreate", imageType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.lastCat = savedInstanceState.getString("last_cat");
            this.lastId = savedInstanceState.getString("last_id");
            AppUtils.logDebug("MainFrg onCreate lastCat: " + this.lastCat);
        }
        try {
            if (AppUtils.isNetworkAvailable()) {
                this.apiService = ClientFactory.create();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        categories = LinkDao.getCategories(appActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayerDrawable d;
        View rootView = inflater.inflate(R.layout.fragment_main_zoom, container, false);
        categoryBar = (LinearLayout) rootView.findViewById(R.id.batoolbar);
        buttonPanel = (WpHorizontalScrollView) rootView.findViewById(R.id.buttom_panel);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        // The swipe spinner colours come from the theme prefs, each falling back to a colour
        // resource.
        int backColor = AppUtils.getIntPref(appActivity, "bg_color", android.support.v4.content.ContextCompat.getColor(appActivity, R.color.primary));
        int accColor = AppUtils.getIntPref(appActivity, AppConstants.PrefKeys.ACCENT_COLOR, android.support.v4.content.ContextCompat.getColor(appActivity, R.color.accent));
        int backColor2 = AppUtils.getIntPref(appActivity, "bg_color2", android.support.v4.content.ContextCompat.getColor(appActivity, R.color.primary));
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        swipeRefresh.setColorSchemeColors(new int[]{backColor, accColor, backColor2});
        swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
        buttonPanel.scrollListener = this;
        contentFrame = (FrameLayout) rootView.findViewById(R.id.grid_content);
        this.mainPanel = (RelativeLayout) rootView.findViewById(R.id.main_panel);

        AppUtils.logDebug("MainFrg OnCreateView");

        // Pull-to-refresh reloads by imageType. Categories and extra sources re-click the selected
        // button, the feed draws a new random batch, and top shared starts again from page '0'
        // when online. Other types just stop the spinner.
        swipeRefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public final void onRefresh() {
                        switch (imageType) {
                            case 1:
                                if (selectedButton != null) {
                                    selectedButton.performClick();
                                    return;
                                }
                                return;
                            case 6:
                                showFeed();
                                return;
                            case 7:
                                if (selectedButton != null) {
                                    selectedButton.performClick();
                                    return;
                                }
                                return;
                            case 8:
                                if (AppUtils.isNetworkAvailable()) {
                                    showTopShared();
                                    return;
                                } else {
                                    AppUtils.showToast(MainFragment.this.getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                                    return;
                                }
                            default:
                                stopRefreshing();
                                return;
                        }
                    }
                });

        animTime = this.getResources().getInteger(android.R.integer.config_shortAnimTime);
        try {
            ((MainActivity) appActivity).syncDrawerIndicator(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Clears the subtitle left from an earlier list.
            this.appActivity.getDelegate().getSupportActionBar().setSubtitle("");
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        setupGrid();

        LayoutInflater inflater2 = (LayoutInflater) appActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Build.VERSION.SDK_INT >= 14) {
            categoryBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoLoad = true;
                }
            });
        }
        // Builds one button per category. Its view id is the numeric favoriteId, which
        // selectCategory looks up. Its tag is the FavoriteItem, which refreshCategoryBadges,
        // updateTitle and the click handler read.
        for (final FavoriteItem category : categories) {

            final Button btn = (Button) inflater2.inflate(R.layout.btn_template, categoryBar, false);
            try {
                Typeface face = Typeface.createFromAsset(appActivity.getAssets(), "fonts/105.ttf");
                if (face != null) {
                    btn.setTypeface(face);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            btn.setText(category.title);
            // Integer.parseInt requires favoriteId to be numeric.
            btn.setId(Integer.parseInt(category.favoriteId));
            btn.setTag(category);

            AppUtils.applyRoundedTheme(appActivity, btn);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavoriteItem item = (FavoriteItem) btn.getTag();
                    // Recorded first; onPageOpened compares its linkCount with the grid size to
                    // stop paging.
                    currentCategory = item;
                    try {
                        // With an ad showing, the click stops here. item.type goes into
                        // selectedCategoryId and the button into selectedButton, and onResume
                        // re-clicks it once the ad closes. A type of '0' is the exception:
                        // onResume treats it as a grid replay.
                        if (tryShowAd()) {
                            selectedCategoryId = item.type;
                            selectedButton = btn;
                            return;
                        }
                        selectedCategoryId = "0";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        AppUtils.trackScreen("MAIN " + item.title, appActivity.getApplication());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        // A category id of 6 or more sets the trained pref. A non-numeric id is
                        // printed and skipped.
                        if (Integer.parseInt(item.favoriteId) >= 6) {
                            AppUtils.setBoolPref(appActivity, "trained", true);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // The database update and the in-memory reset are separate steps. A failed
                    // update is printed and newCount is still zeroed, so the next
                    // refreshCategoryBadges draws the badge with 0.
                    if (item.newCount > 0) {
                        try {
                            String id = item.favoriteId;
                            android.support.v7.app.AppCompatActivity context = appActivity;
                            try {
                                PhotosDbHelper dbHelper = new PhotosDbHelper(context);
                                SQLiteDatabase w = dbHelper.getWritableDatabase();
                                w.beginTransaction();
                                // Clears the category's new flag so its badge does not come back
                                // after a restart; the in-memory newCount is zeroed below.
                                w.execSQL("update cats set IS_NEW=0 where ID=?", new Object[]{id});
                                w.setTransactionSuccessful();
                                w.endTransaction();
                                dbHelper.close();

                                if (w.isOpen()) {
                                    w.close();
                                }
                            } catch (Exception e3a) {
                                e3a.printStackTrace();
                            }

                            item.newCount = 0;
                            view.setTag(item);
                        } catch (Exception e32) {
                            e32.printStackTrace();
                        }
                    }
                    AppUtils.logDebug("Cat Click: " + item.favoriteId);
                    // Switching to a different category restarts lastId at '0', and a repeat click
                    // on the same one keeps it.
                    if (!(lastCat == null ||
                            lastCat.equals(item.favoriteId))) {
                        lastId = "0";
                    }
                    // Set before setImages, whose options-menu rebuild shows the filter item only
                    // for imageType 1.
                    imageType = 1;
                    updateMenu();
                    try {
                        // Loads the category with the IMAGES_ORDER pref as the order flag. If the
                        // non-default order (false) gives nothing, the pref is switched back to
                        // true and the query repeated, so the change persists. lastCat changes
                        // only after the load succeeded.
                        List<FavoriteItem> list = LinkDao.getLinksByCategory(appActivity, item.favoriteId, AppUtils.getBoolPref(appActivity, AppConstants.PrefKeys.IMAGES_ORDER, true), false);
                        if (list.isEmpty() && !AppUtils.getBoolPref(appActivity, AppConstants.PrefKeys.IMAGES_ORDER, true)) {
                            AppUtils.setBoolPref(appActivity, AppConstants.PrefKeys.IMAGES_ORDER, true);
                            list = LinkDao.getLinksByCategory(appActivity, item.favoriteId, true, false);
                        }
                        lastCat = item.favoriteId;
                        setImages(list);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    try {
                        if (appActivity != null) {
                            if (appActivity.getDelegate().getSupportActionBar() != null) {
                                appActivity.getDelegate().getSupportActionBar().setTitle(item.title);
                                // The subtitle shows the category's total linkCount, not the
                                // number of rows loaded.
                                appActivity.getDelegate().getSupportActionBar().setSubtitle("(" + String.format(Locale.US, "%,d", item.linkCount) + ")");
                            }
                        }
                    } catch (Exception e5) {
                    }
                    try {
                        if (selectedButton != null) {
                            AppUtils.applyRoundedTheme(appActivity, selectedButton);
                        }
                        // The previous selection is reset before the clicked view gets the accent
                        // theme. selectedButton then points at it for refresh, filter and
                        // onResume.
                        AppUtils.applyAccentTheme(appActivity, view);
                        selectedButton = btn;
                    } catch (Exception e6) {
                    }
                    resetAutoLoad();
                }
            });
            try {
                // Restores the highlight of the category that the saved state shows.
                if (lastCat.equals(category.favoriteId) && imageType == 1) {
                    AppUtils.applyAccentTheme(appActivity, btn);
                    selectedButton = btn;
                }
            } catch (Exception e32) {
                e32.printStackTrace();
            }
            // Adds the new-count badge at creation. refreshCategoryBadges runs again after the
            // loop and redraws it the same way.
            if (category.newCount > 0) {
                try {
                    Drawable[] drawableArr = new Drawable[2];
                    drawableArr[0] = btn.getBackground();
                    BadgeDrawable cd = new BadgeDrawable(getContext(), 1);
                    cd.setCount(category.newCount);
                    drawableArr[1] = cd;
                    d = new LayerDrawable(drawableArr);
                    if (Build.VERSION.SDK_INT >= 16) {
                        btn.setBackground(d);
                    } else {
                        btn.setBackgroundDrawable(d);
                    }
                } catch (Exception e322) {
                    e322.printStackTrace();
                }
            }
            // Categories with a linkCount of 0 get a button but are never added to the bar.
            if (category.linkCount > 0) {
                categoryBar.addView(btn);
            }
            String lastPath = AppUtils.getStringPref(appActivity, "index_path", "");
            if (!lastPath.isEmpty()) {
                try {
                    if (categories.indexOf(category) == Integer.parseInt(lastPath.replace("wp://", ""))) {
                        lastCat = category.favoriteId;
                    }
                } catch (Exception e3222) {
                    e3222.printStackTrace();
                }
            }
        }
        addExtraButtons();
        refreshCategoryBadges();
        // An adapter that still holds rows means the view was rebuilt, for instance on return from
        // the back stack. The rows are rebound, and the intent and default feed are skipped.
        if (gridAdapter != null && gridAdapter.getCount() > 0) {
            reloadItems();
            updateTitle();
            return rootView;
        }
        AppUtils.logInt(AppConstants.PrefKeys.LAST_SECTION, AppUtils.getIntPref(appActivity, AppConstants.PrefKeys.LAST_SECTION, 1));
        // A restored category or extra source is shown again in place of the request or feed.
        if (selectedButton != null) {
            selectedButton.performClick();
            return rootView;
        }
        // Otherwise the start action decides. ACTION_SHOW_CATEGORY clicks the category in cat_id,
        // ACTION_SHOW_NEW shows new images, and ACTION_SHOW_EXTRA_CATEGORY loads the source in
        // cat_id under the title in EXTRA_TITLE. ACTION_VIEW_MESSAGE shows its title and text in a
        // dialog. That action, PICK, GET_CONTENT and any other action then fall through to the
        // feed.
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        intent.getData();
        if ("ACTION_SHOW_CATEGORY".equals(action)) {
            // parseInt needs cat_id to be a numeric string.
            selectCategory(Integer.parseInt(intent.getStringExtra("cat_id")));
            return rootView;
        }
        if (!Intent.ACTION_PICK.equals(action) && !Intent.ACTION_GET_CONTENT.equals(action)) {
            if ("ACTION_SHOW_NEW".equals(action)) {
                showNewImages();
                return rootView;
            }
            if ("ACTION_SHOW_EXTRA_CATEGORY".equals(action)) {
                String catId = intent.getStringExtra("cat_id");
                String name = intent.getStringExtra(Intent.EXTRA_TITLE);
                if (AppUtils.isNetworkAvailable()) {
                    try {
                        lastCat = "0";
                        lastCat = catId;
                        AppUtils.setStringPref(appActivity, "extra_title", name);
                        // Starts like an extra-source button: page 1 is requested, and '0' marks a
                        // first page that replaces the grid.
                        nextPage = "1";
                        new ExtraImagesTask().execute(new String[]{catId, "0"});
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                }
                return rootView;
            }
            if ("ACTION_VIEW_MESSAGE".equals(action)) {
                String title = intent.getStringExtra(Intent.EXTRA_TITLE);
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                try {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(appActivity);
                    builder.setIcon(R.drawable.ic_action_mail_r);
                    builder.setMessage(text).setTitle(title).setPositiveButton("شكرا",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
        }
        // The default start is the random feed, followed by the panel hint.
        showFeed();
        hintButtonPanel();
        return rootView;
    }

    /**
     * Shows links marked new, loaded on the UI thread. LAST_SECTION 1 is stored first. With no new
     * links only a toast appears, false is returned and the grid stays as it was. On success the
     * help dialog is shown once.
     */
    public final boolean showNewImages() {
        try {
            AppUtils.trackScreen("MAIN NEW", appActivity.getApplication());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        try {
            AppUtils.logDebug("execute showNewImages");
            AppUtils.setIntPref(AppConstants.PrefKeys.LAST_SECTION, 1);
            List<FavoriteItem> items = LinkDao.getNewLinks(appActivity);
            if (items == null || items.isEmpty()) {
                AppUtils.showToast(getString(R.string.no_images), Toast.LENGTH_LONG);
                return false;
            }
            imageType = 5;
            clearSelectedButton();
            setImages(items);
            updateTitle();
            showHelpOnce("new_show_help", "الصور الجديدة", R.string.new_help_msg, R.drawable.ic_new);
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * Dispatches menu actions. Every branch leaves the switch, then calls updateMenu and returns
     * the base class result.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_fav:
                showFavorites();
                break;
            case R.id.action_extra:
                try {
                    if (AppUtils.isNetworkAvailable()) {
                        // lastCat becomes '0' as soon as the action starts, and a chosen source
                        // replaces it with its url.
                        lastCat = "0";
                        final List<ImageItem> items = PhotoDao.loadImages(appActivity);
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(appActivity);
                        AppUtils.logInt("Extra Images", items.size());
                        builder.setTitle(getString(R.string.action_extra_images));
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter(appActivity, android.R.layout.select_dialog_item);
                        // With no sources stored, no dialog is shown.
                        if (items.size() == 0) {
                            break;
                        }
                        for (ImageItem item : items) {
                            arrayAdapter.add(item.name);
                        }
                        builder.setNegativeButton("عودة", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picking a source starts it like an extra-source button, but
                                // without the ad check and without changing selectedButton.
                                ImageItem item = items.get(which);
                                lastCat = item.url;
                                AppUtils.setStringPref(appActivity, "extra_title", item.name);
                                nextPage = "1";
                                new ExtraImagesTask().execute(new String[]{item.url, "0"});
                            }
                        });

                        builder.show();
                        break;
                    }
                    AppUtils.showToast(getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                    break;
                } catch (Exception rex) {
                    rex.printStackTrace();
                    break;
                }
            case R.id.action_new:
                this.defaultType = 5;
                showNewImages();
                break;
            case R.id.action_filter:
                // The filter dialog opens only while a category is shown. Item 0 is pre-checked
                // when IMAGES_ORDER is true and item 1 when it is false. A choice writes the pref
                // and re-clicks selectedButton to reload the category in that order.
                if (imageType == 1) {
                    android.support.v7.app.AlertDialog.Builder filterDialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    filterDialog.setTitle(R.string.images_filter);
                    filterDialog.setSingleChoiceItems(R.array.images_order,
                            !AppUtils.getBoolPref(appActivity, AppConstants.PrefKeys.IMAGES_ORDER, true) ? 1 : 0,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            AppUtils.setBoolPref(
                                                    appActivity, AppConstants.PrefKeys.IMAGES_ORDER, true);
                                            break;
                                        case 1:
                                            AppUtils.setBoolPref(
                                                    appActivity, AppConstants.PrefKeys.IMAGES_ORDER, false);
                                            break;
                                    }
                                    dialog.dismiss();
                                    selectedButton.performClick();
                                }
                            });
                    android.support.v7.app.AlertDialog fDialog = filterDialog.create();
                    fDialog.show();
                    break;
                }
                break;
            case R.id.action_images:
                // Opens the images drawer in MainActivity, marks the drawer seen and rebuilds the
                // menu.
                if (appActivity != null && isAdded()) {
                    ((MainActivity) appActivity).openImagesDrawer();
                }
                AppUtils.setBoolPref(AppConstants.PrefKeys.IMAGES_DRAWER_SEEN,
                        true);
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                    break;
                }
                break;
            case R.id.action_lib:
                AppUtils.setIntPref(AppConstants.PrefKeys.IMAGE_LIBRARY, 0);
                break;
            case R.id.action_lib2:
                AppUtils.setIntPref(AppConstants.PrefKeys.IMAGE_LIBRARY, 1);
                break;
            case R.id.action_star:
                showStarred();
                break;
            case R.id.action_hist:
                showHistory();
                break;
            case R.id.action_images_feed:
                showFeed();
                break;
            case R.id.action_images_shared:
                if (AppUtils.isNetworkAvailable()) {
                    showTopShared();
                    break;
                }
                AppUtils.showToast(getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                break;
            case R.id.action_like:
                // Shows SupportUsDialog without a title bar, in MainActivity's fragment manager.
                if (isAdded() && getActivity() != null) {
                    try {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        SupportUsDialog fragment = new SupportUsDialog();
                        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        fragment.show(mainActivity.getSupportFragmentManager(), "support_us_frg");
                        break;
                    } catch (Exception e92) {
                        e92.printStackTrace();
                        break;
                    }
                }
                break;
        }
        menuItem.getItemId();
        updateMenu();
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Built again on each invalidateOptionsMenu, for example after setImages. The star item shows
     * when top10_updated is set or the starred list is on screen. The filter item shows only for
     * imageType 1, and the like item follows the SHOW_LIKE pref. With top10_updated set and a
     * non-empty top-ten list, the star icon gets a badge with the count 10.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        this.starItem = menu.findItem(R.id.action_star);
        this.imagesItem = menu.findItem(R.id.action_images);
        this.filterItem = menu.findItem(R.id.action_filter);
        menu.findItem(R.id.action_like).setVisible(AppUtils.getBoolPref(AppConstants.PrefKeys.SHOW_LIKE, true));
        this.starItem.setVisible(AppUtils.getBoolPref(appActivity, "top10_updated", false) || imageType == 4);
        this.filterItem.setVisible(imageType == 1);
        if (AppUtils.getBoolPref(appActivity, "top10_updated", false) && LinkDao.getTop10Links(getContext()).size() > 0) {
            BadgeDrawable badgeDrawable = null;
            try {
                badgeDrawable = new BadgeDrawable(getContext(), 2);
                badgeDrawable.setCount(10);
                LayerDrawable icon = new LayerDrawable(new Drawable[]{this.starItem.getIcon(), badgeDrawable});
                this.starItem.setIcon(icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setHasOptionsMenu(true) is called once the activity exists, so appActivity is assigned again here.
        setHasOptionsMenu(true);
        appActivity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity = getActivity();
    }

    /**
     * UrlSelectListener callback. It hands the id to LinkDao.markLinkSeen on a background thread
     * through SaveCategoryTask.
     */
    @Override
    public final void onUrlSelected(String catId) {
        new SaveCategoryTask().execute(new String[]{catId});
    }

    /**
     * Fetches one page of top-shared photos from apiService.getPhotos, with the type from the
     * first argument, the nextPage field as page, and '1'. The second argument is the mode: '0'
     * replaces the grid and switches to imageType 8, and anything else appends rows not yet
     * present.
     */
    private final class TopSharedTask extends AsyncTask<String, Void, com.daldero.photos.wpapi.model.ApiResponse> {
        String sharedPage;

        private TopSharedTask() {
            this.sharedPage = "0";
        }

        private com.daldero.photos.wpapi.model.ApiResponse fetchSharedPage(String... strings) {
            try {
                this.sharedPage = strings[1];
                AppUtils.sendEvent("MAIN TOP_SHARED", "Page " + nextPage, strings[0], strings[0]);
                if (apiService != null) {
                    return apiService.getPhotos(Integer.valueOf(strings[0]), nextPage, "1").execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final com.daldero.photos.wpapi.model.ApiResponse doInBackground(String... methodNames) {
            return fetchSharedPage(methodNames);
        }

        /**
         * Clears the spinner and loading before parsing. A null result fails at result.data and is
         * dropped by the catch, as is malformed JSON. Each record gives id, link and cat_id, which
         * goes into type; a missing title leaves that field unset. An empty data array only calls
         * resetAutoLoad.
         */
        @Override
        protected final void onPostExecute(com.daldero.photos.wpapi.model.ApiResponse result) {
            try {
                stopRefreshing();
                loading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonResult = new JSONObject(result.data);
                nextPage = jsonResult.getString("next_page");
                AppUtils.logString("next page", nextPage);
                JSONArray records = jsonResult.getJSONArray("data");
                if (records.length() == 0) {
                    resetAutoLoad();
                    return;
                }
                List<FavoriteItem> items = new ArrayList();
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    FavoriteItem item = new FavoriteItem();
                    item.favoriteId = record.getString("id");
                    item.url = record.getString("link");
                    item.type = record.getString("cat_id");
                    item.favorite = false;
                    try {
                        item.imageType = "1";
                    } catch (Exception e2) {
                    }
                    try {
                        item.title = (record.getString("title"));
                    } catch (Exception e3) {
                    }
                    items.add(item);
                }
                if (this.sharedPage.equals("0")) {
                    imageType = 8;
                    clearSelectedButton();
                    setImages(items);
                    try {
                        AppUtils.trackScreen("MAIN TOP_SHARED", appActivity.getApplication());
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                } else {
                    try {
                        for (FavoriteItem item : items) {
                            if (!containsLink(gridAdapter.items, item)) {
                                gridAdapter.addItem(item);
                            }
                        }
                    } catch (Exception e3b) {
                        e3b.printStackTrace();
                    }
                }
                if (imageType == 8) {
                    updateTitle();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            loading = true;
            try {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Load-more callback from the adapter. Only type "g" acts, only online and only when no load
     * is running. A category stops once the grid holds linkCount items. Remote sources stop when
     * nextPage is "0".
     */
    @Override
    public final void onPageOpened(String s, String type) {
        if (!AppUtils.isNetworkAvailable()) {
            return;
        }
        if (type.equals("g") && !loading) {
            if (isVisible()) {
                AppUtils.logDebug("OnLoadMore Grid");
                AppUtils.logString("Next Page", nextPage);
                // Example: a category with linkCount 120 and 120 rows on the grid stops here,
                // while with 119 rows the next batch is loaded.
                if (currentCategory == null || imageType != 1 || currentCategory.linkCount > gridAdapter.getCount()) {
                    // Remote sources page at once while nextPage is not '0'. Favorites, history,
                    // starred and new (types 2 to 5) have no further pages and end here.
                    if (!(imageType == 1 || imageType == 6)) {
                        if (imageType == 8) {
                            if (!nextPage.equals("0") && !loading) {
                                new TopSharedTask().execute(new String[]{"8", "1"});
                            }
                        } else if (imageType == 7 && !nextPage.equals("0") && !loading) {
                            new ExtraImagesTask().execute(new String[]{lastCat, "1"});
                        }
                        return;
                    }
                    // Categories and the feed load from the database after a 1.5 second delay,
                    // with the spinner shown meanwhile. s goes to ImagesLoadTask as the id before
                    // which the next category rows are read.
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(true);
                    }
                    if (gridView != null) {
                        gridView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    loading = true;
                                    new ImagesLoadTask().execute(new String[]{s});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1500);
                        return;
                    }
                    return;
                }
                AppUtils.logDebug("OnLoadMore RETURN");
            }
        }
    }

    /**
     * Replaces the grid's contents. The rows are copied into a new ArrayList, so the caller's list
     * is not shared with the adapter. An open action mode is finished because its checked
     * positions no longer match. setupGrid re-registers the listeners, the spinner stops, and the
     * options menu is rebuilt from imageType, so callers that change imageType do so first.
     */
    public final void setImages(List<FavoriteItem> list) {
        updateColumns();
        PhotoGridAdapter adapter = this.gridAdapter;
        adapter.items = new ArrayList<>();
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
        AppUtils.logDebug("GridAdapter notifyDataSetChanged");
        gridView.setAdapter(this.gridAdapter);
        if (actionMode != null) {
            actionMode.finish();
        }
        setupGrid();
        stopRefreshing();
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * swipeRefresh is null until onCreateView has run, and the check covers that.
     */
    final void stopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Marks a link seen off the UI thread, with saving true from onPreExecute to onPostExecute.
     * The result, '' on success and null on failure, is not read.
     */
    private final class SaveCategoryTask extends AsyncTask<String, Void, String> {
        private String saveCategory(String... strings) {
            try {
                LinkDao.markLinkSeen(strings[0], appActivity);
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected final String doInBackground(String... strings) {
            return saveCategory(strings);
        }

        @Override
        protected final void onPreExecute() {
            saving = true;
        }

        @Override
        protected final void onPostExecute(String result) {
            try {
                saving = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.logDebug("Frag Main onConfigurationChanged");
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        AppUtils.logDebug("onDestroyView");
    }

    /**
     * Saves the three values that onCreate reads back. selectedCategoryId, gridPosition and the
     * loaded rows are not part of the bundle.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("IMAGE_TYPE", imageType);
        outState.putString("last_cat", lastCat);
        outState.putString("last_id", lastId);
        AppUtils.logDebug("MainFrg onSaveInstanceState");
        AppUtils.logDebug("MainFrg LastCat " + lastCat);
    }

    /**
     * Refreshes the column count and the badges, then replays a click deferred by an ad. With
     * selectedCategoryId '0', a pending gridPosition is clicked again through performItemClick,
     * which passes the same ad check. Any other value re-clicks selectedButton. Example: a
     * category of type '2' tapped while an ad shows sets '2'. On return the button is clicked
     * again and, with no ad, sets '0'.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.logDebug("Grid onResume");
        try {
            updateColumns();
            refreshCategoryBadges();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (selectedCategoryId.equals("0")) {
                if (gridPosition != -1 && gridView != null) {
                    // The item-click listener ignores its view argument, so null is passed.
                    gridView.performItemClick(null, gridPosition, 0);
                    return;
                }
                return;
            }
            if (selectedButton != null) {
                selectedButton.performClick();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Prepares shared images off the UI thread. Each item's file is looked up in Universal Image
     * Loader's disk cache by url, and items not cached are skipped. A cached file is copied to a
     * path from AppUtils.buildImagePath with a random number and exposed through FileProvider. The
     * item is then recorded in history.
     */
    private final class ShareTask extends AsyncTask<List<FavoriteItem>, Void, ArrayList<Uri>> {
        private ShareTask() {
        }

        private ArrayList<Uri> buildShareUris(List<FavoriteItem>... item) {
            try {
                ArrayList<Uri> uris = new ArrayList();
                for (FavoriteItem favoriteItem : item[0]) {
                    File source = ImageLoader.getInstance().getDiskCache().get(favoriteItem.url);
                    if (source != null) {
                        File path = new File(AppUtils.buildImagePath(random.nextInt(), "WP_MSHARE"));
                        AppUtils.copyFile(source, path);
                        AppUtils.logString("Share", favoriteItem.favoriteId);
                        uris.add(android.support.v4.content.FileProvider.getUriForFile(appActivity, "com.daldero.photos.provider", path));
                        try {
                            LinkDao.recordHistory(appActivity, favoriteItem.favoriteId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return uris;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        @Override
        protected final ArrayList<Uri> doInBackground(List<FavoriteItem>... items) {
            return buildShareUris(items);
        }

        /**
         * Sends the content URIs in one ACTION_SEND_MULTIPLE intent of type image/jpeg through a
         * chooser. A null list, from a failure in the background step, sends nothing.
         * startActivity fails on a detached fragment, and the inner catch absorbs that.
         */
        @Override
        protected final void onPostExecute(ArrayList<Uri> uris) {
            if (uris != null) {
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                    share.setType("image/jpeg");
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                    try {
                        startActivity(Intent.createChooser(share, "مشاركة بواسطة"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
