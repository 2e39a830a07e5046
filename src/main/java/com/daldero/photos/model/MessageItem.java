/*
 * One pushed message; PhotoDao stores every field except isNew in WP_MSGS, and all fields are
 * strings.
 */
package com.daldero.photos.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MessageItem implements Parcelable {
    public String id;
    public String title;
    public String msg;
    public String type;
    public String status;
    public String isNew = "1";
    public String date;
    public String link;

    public MessageItem() {
        // status is not set here and stays null until it is assigned.
        id = "0";
        type = "1";

        title = "";
        msg = "";
        link = "";
        date = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        // Packs eight fields into one string array in a fixed order, with status fourth.
        dst.writeStringArray(new String[]{id, title, msg, status, type, isNew, date, link});
    }

}
