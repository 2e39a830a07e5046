package com.daldero.photos.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsDbHelperTest {

    @Test
    public void createsTheFiveSettingsTables() {
        SQLiteDatabase db = new SettingsDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name like 'WP_%'", null);
        c.moveToFirst();
        assertEquals(5, c.getInt(0));
        c.close();
    }
}
