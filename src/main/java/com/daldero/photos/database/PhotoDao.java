/*
 * Reads and writes the settings database opened through SettingsDbHelper: pushed messages with
 * their read status, favorite ids, seen ids, and the replaceable lists of apps and images. Every
 * method is static, opens its own helper, does its work and closes it, so callers share no state
 * and need no call order beyond passing a Context. Loaders map columns by position from SELECT *,
 * so they depend on the column order in SettingsDbHelper's CREATE TABLE statements. Failures are
 * caught inside each method: loaders then return the rows collected so far, and writers print the
 * stack trace and return.
 */
package com.daldero.photos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldero.photos.model.AppEntry;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.model.ImageItem;
import com.daldero.photos.model.MessageItem;
import com.daldero.photos.model.SeenItem;
import com.daldero.photos.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class PhotoDao {

    public static List<AppEntry> loadApps(Context context) {

        // Returned on every path, so callers get an empty list rather than null when the table is
        // empty or the query fails.
        List<AppEntry> appYDs = new ArrayList<AppEntry>();
        SettingsDbHelper dbh;
        Cursor c;
        try {

            dbh = new SettingsDbHelper(context);
            // Opening the database runs SettingsDbHelper.onCreate on first use, or onUpgrade when
            // its version rose, so the table exists before the query.
            SQLiteDatabase db = dbh.getWritableDatabase();
            c = db.rawQuery("SELECT  * FROM [WP_APPS] ", null);

            if (c.moveToFirst()) {
                do {
                    AppEntry ad = new AppEntry();
                    // Columns 0 to 3 are ID, DESC, APP_URL and LOGO_URL; the APP_ID key at index 4
                    // is not read, and title keeps its default.
                    ad.id = c.getString(0);
                    ad.desc = c.getString(1);
                    ad.appUrl = c.getString(2);
                    ad.logoUrl = c.getString(3);
                    appYDs.add(ad);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
            // Returning here leaves c and dbh definitely assigned at the close below, which Java
            // requires since they were declared without values.
            return appYDs;
        }
        try {
            c.close();
            dbh.close();

        } catch (Exception e) {
        }

        return appYDs;
    }

    public static void updateStatus(Context context, String msgId, String status) {
        SettingsDbHelper dbh;
        try {
            dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("STATUS", status);
            // Only the row whose ID equals msgId changes, and an unknown id updates nothing;
            // STATUS 0 is the value countUnread counts as unread.
            db.update("WP_MSGS", values, "ID=?", new String[]{msgId});
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** Stores a pushed message unread; a message whose id is stored already stays as it was. */
    public static void saveMessage(Context context, MessageItem msg) {
        SettingsDbHelper dbh;
        try {
            dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("ID", msg.id);
            values.put("TITLE", msg.title);
            values.put("MSG", msg.msg);
            values.put("TYPE", msg.type);
            values.put("URL", msg.link);
            // Every new message starts at 0, the value countUnread counts.
            values.put("STATUS", 0);
            values.put("DATE", msg.date);
            // On the UNIQUE ID conflict, SQLiteDatabase.insert returns -1 rather than throwing,
            // which is how a repeat keeps the old row and its status.
            db.insert("WP_MSGS", null, values);
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFavorite(String fetchFavorite, int fav, Context context) {
        SettingsDbHelper dbh;
        try {
            dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("ID", fetchFavorite);
            // A fav of 1 adds the id; any other value, such as 0 or -1, removes it. Adding an id
            // already present hits WP_FAV's UNIQUE constraint, insert returns -1 and one row
            // remains.
            if (fav == 1) {
                db.insert("WP_FAV", null, values);

            } else {
                db.delete("WP_FAV", "ID=?", new String[]{fetchFavorite});

            }
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveApps(List<AppEntry> apps, Context context) {
        SettingsDbHelper dbh;
        try {
            dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            // Every row is removed first, so the table ends up holding only the given list's
            // entries; an empty list leaves it empty.
            db.delete("WP_APPS", null, null);

            for (AppEntry ap : apps) {
                ContentValues values = new ContentValues();
                values.put("ID", ap.id);
                values.put("DESC", ap.desc);
                values.put("APP_URL", ap.appUrl);
                values.put("LOGO_URL", ap.logoUrl);
                // If two entries share an ID, the second insert fails the UNIQUE constraint and
                // only the first is kept.
                db.insert("WP_APPS", null, values);

            }
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static List<ImageItem> loadImages(Context context) {

        List<ImageItem> imgs = new ArrayList<ImageItem>();
        SettingsDbHelper dbh;
        Cursor c;
        try {

            dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            c = db.rawQuery("SELECT  * FROM [WP_IMGS] ", null);

            if (c.moveToFirst()) {
                do {

                    ImageItem img = new ImageItem();
                    // Columns are ID, NAME, URL and TYPE; the trailing IMG_ID key is skipped, and
                    // the INTEGER TYPE column is read back as text.
                    img.id = c.getString(0);
                    img.name = c.getString(1);
                    img.url = c.getString(2);
                    img.type = c.getString(3);
                    imgs.add(img);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
            return imgs;
        }
        try {
            c.close();
            dbh.close();

        } catch (Exception e) {
        }

        return imgs;
    }

    public static void saveImages(List<ImageItem> imgs, Context context) {
        SettingsDbHelper dbh;
        try {
            dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();

            // Unlike saveApps, an empty list keeps the stored images: with 0 items the helper is
            // closed and the table is not touched, while 3 items replace whatever was there with
            // those 3.
            if (imgs.size() == 0) {
                dbh.close();
                return;
            } else {
                db.delete("WP_IMGS", null, null);
            }

            for (ImageItem ii : imgs) {
                ContentValues values = new ContentValues();
                values.put("ID", ii.id);
                values.put("NAME", ii.name);
                values.put("URL", ii.url);
                values.put("TYPE", ii.type);
                db.insert("WP_IMGS", null, values);

            }
            dbh.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static List<SeenItem> loadSeen(Context context) {

        List<SeenItem> seens = new ArrayList<SeenItem>();
        // Any exception is swallowed, and the ids read before it are returned.
        try {
            SettingsDbHelper dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            final Cursor c = db.rawQuery("SELECT  * FROM [WP_SEEN] ", null);

            if (c.moveToFirst()) {
                do {
                    SeenItem fi = new SeenItem();
                    // WP_SEEN has the single ID column, so each row becomes a SeenItem with only
                    // id set.
                    fi.id = c.getString(0);
                    seens.add(fi);
                } while (c.moveToNext());
            }
            c.close();
            dbh.close();
            db.close();

        } catch (Exception e) {
        }
        return seens;
    }

    public static List<FavoriteItem> loadFavorites(Context context) {

        List<FavoriteItem> favs = new ArrayList<FavoriteItem>();
        try {
            SettingsDbHelper dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            final Cursor c = db.rawQuery("SELECT  * FROM [WP_FAV] ", null);

            if (c.moveToFirst()) {
                do {
                    FavoriteItem fi = new FavoriteItem();
                    // Only favoriteId is filled from WP_FAV's single column; the other fields keep
                    // their defaults.
                    fi.favoriteId = c.getString(0);
                    favs.add(fi);
                } while (c.moveToNext());
            }
            c.close();
            dbh.close();

        } catch (Exception e) {
        }
        return favs;
    }

    public static List<MessageItem> loadMessages(Context context) {
        List<MessageItem> msgs = new ArrayList<MessageItem>();
        SettingsDbHelper dbh;
        Cursor c;
        try {

            dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            // MSG_ID is the autoincrement key, so ordering by it descending lists the most
            // recently inserted message first. Re-saving an existing id does not move it, because
            // that insert is rejected.
            c = db.rawQuery("SELECT  * FROM [WP_MSGS] order by MSG_ID desc ", null);

            if (c.moveToFirst()) {
                do {

                    MessageItem ad = new MessageItem();
                    ad.id = c.getString(0);
                    ad.title = c.getString(1);
                    ad.msg = c.getString(2);
                    ad.type = c.getString(3);
                    // By creation order, column 4 is URL and 5 is STATUS.
                    ad.link = c.getString(4);
                    ad.status = c.getString(5);
                    // Index 6 is DATE; MSG_ID at index 7 is used only for ordering.
                    ad.date = c.getString(6);
                    msgs.add(ad);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return msgs;
        }
        try {
            c.close();
            dbh.close();

        } catch (Exception e) {
        }
        return msgs;
    }

    public static int countUnread(Context context) {

        int count = 0;
        SettingsDbHelper dbh;
        Cursor c;
        try {

            dbh = new SettingsDbHelper(context);
            SQLiteDatabase db = dbh.getWritableDatabase();
            // count(*) always yields exactly one row, so the loop runs once; for example, three
            // rows with STATUS 0 and two with 1 give 3.
            c = db.rawQuery("SELECT  count(*) FROM [WP_MSGS] where status = 0 ", null);

            if (c.moveToFirst()) {
                do {
                    count = c.getInt(0);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
        try {
            c.close();
            dbh.close();

        } catch (Exception e) {
        }
        return count;
    }

}
