/*
 * Creates and resets the local photo catalogue database: categories, links to images with their
 * flags, a viewing history, and two further tables with their own image rows. The schema is built
 * from SQL held in fields. Both version changes, upward or downward, throw away every table, view
 * and index, set a flag in the default shared preferences and rebuild through onCreate. Nothing is
 * migrated, so stored links, their favorite and seen flags and the history are lost whenever the
 * version number differs.
 */
package com.daldero.photos.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.daldero.photos.util.AppUtils;

public class PhotosDbHelper extends SQLiteOpenHelper {

    /**
     * Used only to reach shared preferences during a version change; when it is null, that step is
     * skipped.
     */
    Context context = null;
    private String createVecSql = "CREATE TABLE [VEC] ([ID] INTEGER  NOT NULL PRIMARY KEY ,[TITLE] TEXT  NOT NULL,[PS] TEXT  NOT NULL)";
    private String createVecImagesSql = "CREATE TABLE [VEC_IMAGES] ([ID] TEXT  NOT NULL,[URL] TEXT  NOT NULL,[TITLE] TEXT  NOT NULL,IMG_ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)";
    private String createCatsSql = "CREATE TABLE [CATS] ([ID] INTEGER  NOT NULL PRIMARY KEY ,[TITLE] TEXT  NOT NULL,[IS_NEW] INTEGER DEFAULT 0, POS INTEGER,[INDEX_PATH] TEXT)";
    /**
     * New links default to IS_NEW 1, IS_FAV 0, IS_SEEN 0 and IMAGE_TYPE 1; TAGS must be given,
     * while W and H may be null.
     */
    private String createLinksSql = "CREATE TABLE [LINKS] ([ID] INTEGER  NOT NULL PRIMARY KEY ,[URL] TEXT  NOT NULL,[CATS_ID] INTEGER, [IS_FAV] INTEGER DEFAULT 0,[IMAGE_TYPE] INTEGER DEFAULT 1,[IS_NEW] " +
            "INTEGER DEFAULT 1, TAGS TEXT  NOT NULL, W TEXT, H TEXT,[IS_SEEN] INTEGER DEFAULT 0)";
    /**
     * Joins each HIST row to its link and that link's category, exposing HIST.ID as ID and the
     * category title as TITLE; history rows whose link or category is gone drop out of the join.
     */
    private String createRecentViewSql = "CREATE VIEW [VRECENT] AS  SELECT HIST.LINK_ID,  LINKS.URL  , LINKS.CATS_ID, " +
            "LINKS.IS_FAV, LINKS.IMAGE_TYPE,HIST.ID AS ID , CATS.TITLE AS TITLE FROM HIST, LINKS, CATS " +
            "ON HIST.LINK_ID = LINKS.ID and LINKS.CATS_ID = CATS.ID";
    private String createIndex1Sql = "CREATE INDEX IND1 ON LINKS (CATS_ID  ) ";
    private String createIndex2Sql = "CREATE INDEX IND2 ON LINKS (IS_NEW  ) ";
    /**
     * Lists every link with its category title; a link with no matching CATS row does not appear.
     */
    private String createLinksViewSql = "CREATE VIEW [VLINKS] AS  SELECT LINKS.ID AS ID,  LINKS.URL  , LINKS.CATS_ID AS CATS_ID," +
            "LINKS.IS_FAV AS IS_FAV, LINKS.IMAGE_TYPE, LINKS.IS_NEW AS IS_NEW, CATS.TITLE AS TITLE ,LINKS.TAGS " +
            "AS TAGS, LINKS.W AS W, LINKS.H AS H, LINKS.IS_SEEN AS IS_SEEN FROM LINKS, CATS " +
            "ON LINKS.CATS_ID = CATS.ID";

    public PhotosDbHelper(Context context) {
        // Version 58: opening a database stored at any other version triggers onUpgrade or
        // onDowngrade, and both rebuild from scratch.
        super(context, "WhatsPhoto", null, 58);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        AppUtils.logDebug(PhotosDbHelper.class.getName() + " Create");
        // LINKS must exist before IND1 and IND2 are built on it at the end.
        db.execSQL(createCatsSql);
        db.execSQL(createLinksSql);
        db.execSQL("create table [HIST] ([ID] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,LINK_ID INTEGER not null);");
        db.execSQL(createRecentViewSql);
        db.execSQL(createLinksViewSql);
        db.execSQL(createVecSql);
        db.execSQL(createVecImagesSql);
        db.execSQL(createIndex1Sql);
        db.execSQL(createIndex2Sql);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppUtils.logDebug(PhotosDbHelper.class.getName() + " Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // SQLite names ignore case, so Links matches the LINKS table; IF EXISTS lets this run on a
        // database that lacks any of these objects.
        db.execSQL("DROP TABLE IF EXISTS Links");
        db.execSQL("DROP TABLE IF EXISTS CATS");
        db.execSQL("DROP TABLE IF EXISTS HIST");
        db.execSQL("DROP TABLE IF EXISTS VEC");
        db.execSQL("DROP TABLE IF EXISTS VEC_IMAGES");
        // Views and indexes are dropped one by one, each in its own try block, so an error on one
        // still lets the rest and the rebuild go ahead.
        try {
            db.execSQL("DROP VIEW IF EXISTS VRECENT");

        } catch (Exception e) {
        }

        try {
            db.execSQL("DROP VIEW IF EXISTS VLINKS");

        } catch (Exception e) {
        }
        try {
            db.execSQL("DROP INDEX IF EXISTS IND1");

        } catch (Exception e) {
        }

        try {
            db.execSQL("DROP INDEX IF EXISTS IND2");

        } catch (Exception e) {
        }
        // commit writes the flag synchronously, before the schema is rebuilt.
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("upgraded", true);
            edit.commit();
        }
        // Recreates the empty schema, which the helper then records at the new version.
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppUtils.logDebug(PhotosDbHelper.class.getName() + " Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Same reset as onDowngrade, step for step; a change to one needs the same change in the
        // other.
        db.execSQL("DROP TABLE IF EXISTS Links");
        db.execSQL("DROP TABLE IF EXISTS CATS");
        db.execSQL("DROP TABLE IF EXISTS HIST");
        db.execSQL("DROP TABLE IF EXISTS VEC");
        db.execSQL("DROP TABLE IF EXISTS VEC_IMAGES");
        try {
            db.execSQL("DROP VIEW IF EXISTS VRECENT");

        } catch (Exception e) {
        }

        try {
            db.execSQL("DROP VIEW IF EXISTS VLINKS");

        } catch (Exception e) {
        }
        try {
            db.execSQL("DROP INDEX IF EXISTS IND1");

        } catch (Exception e) {
        }

        try {
            db.execSQL("DROP INDEX IF EXISTS IND2");

        } catch (Exception e) {
        }
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("upgraded", true);
            edit.commit();
        }
        onCreate(db);
    }

}
