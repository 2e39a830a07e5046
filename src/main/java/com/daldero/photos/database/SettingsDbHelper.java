/*
 * Owns the WP_SETTINGS database that PhotoDao reads and writes, with five tables for messages,
 * images, apps, seen ids and favorite ids.
 */
package com.daldero.photos.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SettingsDbHelper extends SQLiteOpenHelper {

    Context context = null;

    public SettingsDbHelper(Context context) {
        // Version 4; a database stored at a lower version is rebuilt by onUpgrade.
        super(context, "WP_SETTINGS", null, 4);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // PhotoDao reads columns by position, so reordering columns here shifts every value it
        // loads; MSG_ID, last, is the autoincrement key behind newest-first order.
        db.execSQL("create table WP_MSGS ([ID] INT  UNIQUE NOT NULL,[TITLE] TEXT  NOT NULL,[MSG] TEXT  NOT NULL,[TYPE] INTEGER  NOT NULL, [URL] TEXT  NOT NULL,[STATUS] INTEGER  NOT NULL, [DATE] TEXT  NOT NULL,[MSG_ID] INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL);");
        db.execSQL("create table WP_IMGS ([ID] TEXT  UNIQUE NOT NULL,[NAME] TEXT  NOT NULL, [URL] TEXT  NOT NULL,[TYPE] INTEGER  NOT NULL,[IMG_ID] INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL);");
        db.execSQL("create table WP_APPS ([ID] INT  UNIQUE NOT NULL,[DESC] TEXT  NOT NULL, [APP_URL] TEXT  NOT NULL,[LOGO_URL] TEXT  NOT NULL,[APP_ID] INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL);");
        db.execSQL("create table WP_SEEN ([ID] INTEGER  UNIQUE NOT NULL);");
        db.execSQL("create table WP_FAV ([ID] INTEGER  UNIQUE NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(SettingsDbHelper.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // All five tables are dropped and recreated, so saved messages, their read status and
        // favorites are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS WP_IMGS");
        db.execSQL("DROP TABLE IF EXISTS WP_APPS");
        db.execSQL("DROP TABLE IF EXISTS WP_MSGS");
        db.execSQL("DROP TABLE IF EXISTS WP_SEEN");
        db.execSQL("DROP TABLE IF EXISTS WP_FAV");
        onCreate(db);
    }

}
