/*
 * Shows a dialog listing ways to support the app, then reports which row was tapped. onCreateView
 * builds one row per entry of R.array.support_us_titles and gives the first three rows star, share
 * and fb icons tinted with the stored icon color. A tap reschedules through AppUtils.scheduleDays,
 * passes the row position to the hosting activity's SupportUsListener and dismisses the dialog.
 * onAttach must run before onCreateView, because it sets the context and listener fields read
 * later. onDismiss sends an analytics event, and onResume sets up the plus-one button and its
 * click listener.
 */
package com.daldero.photos.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldero.photos.R;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.google.android.gms.plus.PlusOneButton;

import java.util.ArrayList;
import java.util.List;

public final class SupportUsDialog extends DialogFragment {
    static public String countryCodeKey = "countrycode";
    /**
     * Set in onAttach by casting the hosting activity; onItemClick still checks it for null before
     * use.
     */
    SupportUsListener listener;
    private ListView listView;
    private List<SupportUsItem> items;
    private TypedArray titles;
    /**
     * Null until onAttach runs; the preference reads in onCreateView, onDismiss and the plus-one
     * click all depend on it having been set.
     */
    Context context = null;
    private PlusOneButton plusOneButton;

    /**
     * One list row: the title text and its icon, which stays null for rows past the third or when
     * loading the drawable fails.
     */
    public final class SupportUsItem {
        String name;
        Drawable flag;

        public SupportUsItem(String name, Drawable flag) {
            this.name = name;
            this.flag = flag;
        }
    }

    /**
     * Adapter that binds each SupportUsItem to a support_us_list_item row, reusing recycled rows
     * through a ViewHolder tag.
     */
    public final class SupportUsAdapter extends ArrayAdapter<SupportUsItem> {
        private final Activity activity;

        private final List<SupportUsItem> items;

        /**
         * Caches the two child views, so a recycled row skips findViewById on each bind.
         */
        final class ViewHolder {
            protected TextView nameView;
            protected ImageView flagView;
        }

        public SupportUsAdapter(Activity activity, List<SupportUsItem> items) {
            super(activity, R.layout.support_us_list_item, items);
            this.activity = activity;
            this.items = items;
        }

        @Override
        public View getView(final int position, View rowView, final ViewGroup parent) {
            View view = rowView;
            final ViewHolder viewHolder;
            // A null rowView means there is nothing to recycle: the row is inflated and its holder
            // stored as the tag. Otherwise the tag set here on an earlier call is read back.
            if (view == null) {
                final LayoutInflater inflater = this.activity.getLayoutInflater();
                view = inflater.inflate(R.layout.support_us_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) view.findViewById(R.id.name);
                viewHolder.flagView = (ImageView) view.findViewById(R.id.flag);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Position indexes this adapter's own list, which is the same list the dialog built in
            // onCreateView.
            viewHolder.nameView.setText(this.items.get(position).name);
            viewHolder.flagView.setImageDrawable(this.items.get(position).flag);
            return view;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_us, container);

        listView = (ListView) view.findViewById(R.id.listView1);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        plusOneButton = (PlusOneButton) view.findViewById(R.id.plus_one_button);
        // Theme and font failures are each caught on their own, so the title still gets its text
        // even if both fail.
        try {
            AppUtils.applyViewTheme(this.getActivity(), title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Typeface myTypeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/stc.otf");
            title.setTypeface(myTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        title.setText(getString(R.string.how_to_support_us));


        items = new ArrayList<SupportUsItem>();
        titles = getResources().obtainTypedArray(R.array.support_us_titles);

        // Reads the icon_color preference, falling back to the accent color. MULTIPLY tints each
        // icon with it.
        int iconColor = AppUtils.getIntPref(context, "icon_color", getResources().getColor(R.color.accent));
        PorterDuffColorFilter iconFilter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        // Positions 0, 1 and 2 get the star, share and fb icons. For any later index, icon stays
        // null, setColorFilter throws, that is caught at 136, and the row is added with no icon.
        for (int i = 0; i < titles.length(); i++) {
            Drawable icon = null;
            try {

                switch (i) {
                    case 0:
                        icon = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_action_star_w);
                        break;
                    case 1:
                        icon = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_action_share);
                        break;
                    case 2:
                        icon = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_action_fb);
                        break;
                }
                try {
                    icon.setColorFilter(iconFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reads the title while the TypedArray is still valid; the recycle on the next lines
            // must stay after the loop.
            items.add(new SupportUsItem(titles.getString(i), icon));
        }
        titles.recycle();
        final SupportUsAdapter adapter = new SupportUsAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // getActivity is null once the fragment is detached, in which case scheduling is
                // skipped. Otherwise it passes the supportUsSchedule key and 4 to
                // AppUtils.scheduleDays.
                if (getActivity() != null)
                    AppUtils.scheduleDays(getActivity(), AppConstants.PrefKeys.supportUsSchedule, 4);
                if (listener != null) {
                    listener.onItemSelected(position);

                }
                // Dismissing also triggers onDismiss, so a row selection sends the dismiss
                // analytics event too.
                getDialog().dismiss();

            }

        });
        return view;
    }

    /**
     * Implemented by the hosting activity. The position equals the title's index in
     * support_us_titles, e.g. 1 for the share row.
     */
    public interface SupportUsListener {
        public void onItemSelected(int position);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // Throws ClassCastException if the hosting activity does not implement SupportUsListener.
        listener = (SupportUsListener) activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The event label is the int preference dbv turned into a string, with 416 used when it is
        // unset.
        AppUtils.sendEvent("RATING", "support_us", "dismiss", String.valueOf(AppUtils.getIntPref(context, "dbv", 416)));
        super.onDismiss(dialog);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On a plus-one click, the listener logs a recommand event and then starts the given
        // intent for a result with request code 10. Any exception is printed rather than thrown.
        PlusOneButton.OnPlusOneClickListener pb = new PlusOneButton.OnPlusOneClickListener() {
            @Override
            public void onPlusOneClick(Intent intent) {
                try {
                    AppUtils.sendEvent("RATING", "support_us", "recommand", String.valueOf(AppUtils.getIntPref(context, "dbv", 416)));
                    startActivityForResult(intent, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        plusOneButton.a = "https://play.google.com/store/apps/details?id=com.daldero.photos";
        plusOneButton.b = 0;
        plusOneButton.a(plusOneButton.getContext());
        // Runs on every resume, so each resume installs a new listener in place of the earlier
        // one.
        plusOneButton.setOnPlusOneClickListener(pb);


    }

}
