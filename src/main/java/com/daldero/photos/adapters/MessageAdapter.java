/*
 * Renders each MessageItem as a list row showing its text, its title, the first word of its date
 * and an oval badge behind an envelope icon. A status of "1" marks the row as read: grey badge,
 * read-colour text and the read icon. Any other status counts as unread: the badge takes the
 * bg_color preference, the title is black and the date is a darker shade of that colour. Recycled
 * row views are reused, and every colour and image is set again on each call.
 */
package com.daldero.photos.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldero.photos.R;
import com.daldero.photos.model.MessageItem;
import com.daldero.photos.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class MessageAdapter extends ArrayAdapter<MessageItem>
{
    /**
     * The constructor casts the list passed to super, so callers must pass an ArrayList or
     * construction throws ClassCastException.
     */
    public ArrayList<MessageItem> items;
    /**
     * Must be an Activity, because getView casts it to get a layout inflater.
     */
    Context context = null;
    Drawable placeholder = null;

    public MessageAdapter(Context context, List<MessageItem> objects)
    {
        super(context, R.layout.msg_item, objects);
        items = (ArrayList<MessageItem>) objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        // A recycled row is reused as is; the read and unread branches below both reset all three
        // text colours and both logo drawables, so no old styling carries over.
        if (v == null)
        {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            v = vi.inflate(R.layout.msg_item, parent, false);
        }

        View panel = v.findViewById(R.id.msg_panel);
        TextView msgTextView = (TextView) v.findViewById(R.id.msg_text);
        TextView titleTextView = (TextView) v.findViewById(R.id.msg_title);
        TextView dateTextView = (TextView) v.findViewById(R.id.msg_date);

        ImageView logo = (ImageView) v.findViewById(R.id.msg_logo);

        int accentColor = AppUtils.getIntPref(context, "bg_color",
                Color.parseColor("#2196f3"));
        // Used only for the date of unread rows.
        int accentColorDark = AppUtils.darken(accentColor);

        Resources resources = context.getResources();


        String message = items.get(position).msg;

        msgTextView.setText(message);
        // Shows only the text before the first space, so a date followed by a time drops the time;
        // a value with no space is shown whole.
        dateTextView.setText(items.get(position).date.split(" ")[0]);
        titleTextView.setText(items.get(position).title);

        int bgColor;
        int drawableResource;

        GradientDrawable shapeDrawable = new GradientDrawable();
        // The status is compared as a string, so only exactly "1" counts as read.
        if (items.get(position).status.equals("1"))
        {
            msgTextView.setTextColor(resources.getColor(R.color.msg_title_read));
            bgColor = Color.GRAY;
            drawableResource = R.drawable.email_read;

            titleTextView.setTextColor(resources.getColor(R.color.msg_title_read));
            dateTextView.setTextColor(resources.getColor(R.color.msg_title_read));
        }
        else
        {
            bgColor = AppUtils.getIntPref(context, "bg_color",
                    Color.parseColor("#2196f3"));
            msgTextView.setTextColor(resources.getColor(R.color.msg_text));
            drawableResource = R.drawable.email_unread;

            titleTextView.setTextColor(Color.BLACK);
            dateTextView.setTextColor(accentColorDark);
        }

        shapeDrawable.setColor(bgColor);

        // A 38 dp oval is drawn behind an icon scaled to 20 dp below, leaving a ring of colour
        // around the envelope.
        shapeDrawable.setSize(AppUtils.dpToPx(38),
                AppUtils.dpToPx(38));

        shapeDrawable.setShape(GradientDrawable.OVAL);


        logo.setBackgroundDrawable(shapeDrawable);
        // The cast requires both envelope resources to be bitmap drawables; the icon is rescaled
        // on every getView call.
        logo.setImageBitmap(
                AppUtils.scaleBitmap(((BitmapDrawable) resources.getDrawable(drawableResource)).
                        getBitmap(), AppUtils.dpToPx(20), AppUtils.dpToPx(20)));


        return v;

    }

}
