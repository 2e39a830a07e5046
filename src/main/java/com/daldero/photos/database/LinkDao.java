/*
 * Stores and reads image links and their categories in the photos SQLite database through
 * PhotosDbHelper, turning rows of the VLINKS and VRECENT views into FavoriteItem objects. Each
 * public method opens its own helper and writable database, does its work and closes them. Most
 * exceptions are swallowed, so callers get zero, a partial list or an empty list instead of an
 * error. Readers map columns by position: 0 ID, 1 URL, 2 type, 3 favourite flag, 4 image type, 5
 * new flag, 6 title, 7 tags. Seen state lives in three places that markLinkSeen updates together:
 * the LINKS IS_SEEN column, the in-memory UILApplication.seenLinkIds map, and the WP_SEEN table in
 * the settings database.
 */
package com.daldero.photos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldero.photos.UILApplication;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.model.SeenItem;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so the state shared between calls is the database files
 * and UILApplication.seenLinkIds.
 */
public final class LinkDao {

	/**
	 * Works on a database the caller already opened and does not close it, so replaceLinks calls
	 * it before its own close calls. Any exception leaves the result at 0.
	 */
	private static int queryMaxLinkId(SQLiteDatabase db) {
		int res = 0;
		try {
			Cursor mCursor = db.rawQuery("SELECT  MAX(ID) FROM [LINKS]  ",
					null);
			if (mCursor.moveToFirst()) {
				do {
					res = mCursor.getInt(0);
				} while (mCursor.moveToNext());
			}
			mCursor.close();
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Returns how many rows were inserted. An empty list returns 0 before the database is opened,
	 * and a null list throws inside the try, which also yields 0.
	 */
	public static int insertLinks(List<SeenItem> it, final Context context) {
		int totalInserted = 0;
		try {
			if (it.isEmpty()) {
				return 0;
			}
			PhotosDbHelper dbHelper = new PhotosDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// VACUUM cannot run inside a transaction, so it runs here, before
				// beginTransaction, and again after endTransaction. A failed VACUUM is ignored and
				// the insert still goes ahead.
				db.execSQL("VACUUM");
			} catch (Exception e) {

			}

			db.beginTransaction();

			ContentValues d = new ContentValues();
			d.put("IS_NEW", "0");
			for (SeenItem i : it) {
				ContentValues v = new ContentValues();
				v.put("URL", i.url);
				v.put("CATS_ID", i.catId);
				v.put("W", i.thumbWidth);
				// Rows added here are stored as not new, so they never show up in getNewLinks.
				v.put("IS_NEW", "0");
				v.put("H", i.thumbHeight);
				v.put("IMAGE_TYPE", i.imageType);
				v.put("TAGS", i.tags);
				v.put("ID", i.id);
				try {
					// SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected,
					// for example a duplicate ID, so such rows are skipped without being counted.
					// Only an exception stops the loop.
					if (db.insert("LINKS", null, v) > 0) {
						totalInserted++;
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			// This is reached even after the loop's break, so the rows inserted before a failure
			// are still committed.
			db.setTransactionSuccessful();
			db.endTransaction();
			try {
				db.execSQL("VACUUM");
			} catch (Exception e) {

			}

			dbHelper.close();
			if (db.isOpen())
				db.close();
			AppUtils.logInt("-----------Adding Links", totalInserted);

		} catch (Exception e) {
		}
		return totalInserted;
	}

	// Returns links of a category with an ID below startId, newest first
	public static List<FavoriteItem> getLinksBeforeId(final Context context,
			String catId, String startId) {
		// Meant for paging: pass the smallest ID of the previous page as startId. With startId 500
		// and a LINK_LIMIT of 100, it returns up to 100 rows with IDs 499, 498 and downward.
		List<FavoriteItem> appItemList = new ArrayList<FavoriteItem>();
		try {
			PhotosDbHelper dbHelper = new PhotosDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// catId, startId and the LINK_LIMIT preference are joined straight into the SQL text,
			// so each must already be a valid SQL literal, such as plain digits.
			Cursor mCursor = db.rawQuery(
					"SELECT  * FROM [VLINKS]  WHERE CATS_ID = " + catId
							+ " AND ID < " + startId + " ORDER BY ID DESC limit  "+AppUtils.getStringPref(context,AppConstants.PrefKeys.LINK_LIMIT,"100"), null);

			if (mCursor.moveToFirst()) {
				do {
					FavoriteItem item = new FavoriteItem();
					item.favoriteId = (mCursor.getString(0));
					item.url = (mCursor.getString(1));

					item.type = (mCursor.getString(2));

					// A null in column 3 is not guarded, so it throws to the outer catch and the
					// method returns the rows collected so far.
					item.favorite = mCursor.getString(3).equals("1");
					// Each optional column has its own try, so a missing or unreadable column
					// leaves the field at its default instead of dropping the row.
					try {
						item.imageType = mCursor.getString(4);
					} catch (Exception e) {
					}
					try {
						item.isNew = mCursor.getString(5).equals("1");
					} catch (Exception e) {
					}

					try {
						item.title = mCursor.getString(6);
					} catch (Exception e) {

					}
					try {
						item.tags = mCursor.getString(7);
					} catch (Exception e) {

					}

					appItemList.add(item);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			dbHelper.close();
			if (db.isOpen())
				db.close();
		}

		catch (Exception e) {
		}
		return appItemList;
	}

	// Query links by CATS_ID, optionally leaving out seen ones
	public static List<FavoriteItem> getLinksByCategory(final Context context,
			String catId, final boolean includeSeen, final boolean rand) {
		List<FavoriteItem> appItemList = new ArrayList<FavoriteItem>();
		try {
			PhotosDbHelper dbHelper = new PhotosDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			final StringBuilder query = new StringBuilder(
					"SELECT  * FROM [VLINKS]  WHERE CATS_ID = " + catId);
			// Leaving out seen links is done twice: here by the IS_SEEN column, and below against
			// the in-memory seen map.
			if (!includeSeen)
				query.append(" AND IS_SEEN=0 ");
			query.append(" ORDER BY ");
			// rand picks a random sample; otherwise the newest IDs come first.
			query.append(rand ? " RANDOM() " : " ID DESC ");
			// The limit applies before the in-memory filter below, so fewer rows can come back.
			// With a limit of 100 and 3 of those IDs in seenLinkIds, 97 items are returned.
			query.append(" LIMIT " + AppUtils.getStringPref(context, AppConstants.PrefKeys.LINK_LIMIT, "100"));
			Cursor mCursor = db.rawQuery(query.toString(), null);
			if (mCursor.moveToFirst()) {
				do {
					FavoriteItem item = new FavoriteItem();
					item.favoriteId = (mCursor.getString(0));
					item.url = (mCursor.getString(1));

					item.type = (mCursor.getString(2));

					item.favorite = mCursor.getString(3).equals("1");
					try {
						item.imageType = mCursor.getString(4);
					} catch (Exception e) {
					}
					try {
						item.isNew = mCursor.getString(5).equals("1");
					} catch (Exception e) {
					}
					try {
						item.title = mCursor.getString(6);
					} catch (Exception e) {

					}
					try {
						item.tags = mCursor.getString(7);
					} catch (Exception e) {

					}
					// This catches links recorded as seen in memory whose IS_SEEN column still
					// reads 0.
					if (!includeSeen) {
						if (UILApplication.seenLinkIds
								.containsKey(item.favoriteId))
							continue;
					}
					appItemList.add(item);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			dbHelper.close();

			if (db.isOpen())
				db.close();
		}

		catch (Exception e) {
		}
		return appItemList;
	}

	// Sets each category's link count; keeps only the categories that could be counted
	private static List<FavoriteItem> fillLinkCounts(Context context,
			List<FavoriteItem> appItemList) {
		List<FavoriteItem> nList = new ArrayList<FavoriteItem>();
		try {
			PhotosDbHelper dbHelper = new PhotosDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Runs one count query per category against VLINKS and writes the result into the same
			// FavoriteItem object passed in. An exception on any category ends the loop, and only
			// the categories counted before it are returned.
			for (FavoriteItem cat : appItemList) {
				Cursor mCursor = db.rawQuery(
						"SELECT  count(ID) FROM [VLINKS]  WHERE CATS_ID = "
								+ cat.favoriteId, null);

				if (mCursor.moveToFirst()) {

					cat.linkCount = mCursor.getInt(0);
					nList.add(cat);
				}

				try {
					mCursor.close();
				} catch (Exception e) {

				}
			}

			dbHelper.close();

			if (db.isOpen())
				db.close();
		}

		catch (Exception e) {
		}
		return nList;
	}

	public static void deleteLinksByUrl(final Context context, String url)
	{
		PhotosDbHelper dbHelper;
		SQLiteDatabase db;
		try
		{
			dbHelper = new PhotosDbHelper(context);
			db = dbHelper.getWritableDatabase();
			// URL is used as a LIKE pattern, so % and _ inside it act as wildcards. A URL without
			// them matches only itself, ignoring ASCII case by SQLite's default.
			int deleted=	db.delete("LINKS","URL LIKE ?", new String[] {url});
			AppUtils.logString("Delete like", url);
			AppUtils.logInt("Deleted", deleted);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Returning here keeps dbHelper and db definitely assigned for the close block below,
			// which Java requires.
			return;
		}
		try
		{
			dbHelper.close();
			if(db.isOpen())
				db.close();
		}
		catch (Exception e) {
		}
	}

	public static void markLinkSeen(final String linkId, final Context context) {

		PhotosDbHelper dbHelper = new PhotosDbHelper(context);
		SQLiteDatabase db;
		try {
			// An ID already in the in-memory map is treated as done, and the database is not
			// touched.
			if(UILApplication.seenLinkIds.containsKey(linkId))
				return;

			db = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			// The return keeps db definitely assigned for the rest of the method.
			return;
		}

		boolean marked = false;
		try{
			ContentValues upd = new ContentValues();
			upd.put("IS_SEEN", 1);
			// The IS_SEEN=0 condition makes av 1 only on the first marking; an already-seen row or
			// an unknown ID gives 0.
			int av=db.update("LINKS", upd, "ID=? AND IS_SEEN=0", new String[] {linkId});
			// Skip when another caller has already marked this link
			if(av==1||!UILApplication.seenLinkIds.containsKey(linkId))
			{
				UILApplication.seenLinkIds.put(linkId, linkId);
				marked = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(marked)
		{
			try{
				// WP_SEEN lives in the separate settings database. Checking the row count first
				// stops a second row with the same ID from being inserted.
				SettingsDbHelper dh=new SettingsDbHelper(context);
				SQLiteDatabase d=dh.getWritableDatabase();
			    ContentValues v=new ContentValues();
				v.put("ID", linkId);
				Cursor c=d.rawQuery("select * from WP_SEEN where id=?", new String[] {linkId});
				if(c.getCount()==0)
				{
					d.insert("WP_SEEN", null, v);
				}
				c.close();
				dh.close();
				if(d.isOpen())
					d.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		try {
			db.close();
			dbHelper.close();
		} catch (Exception e) {
		}
	}

	public static void setLinkFavorite(final String linkId,
			final Context context, final int fav) {

		try {
			PhotosDbHelper dbHelper = new PhotosDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues upd = new ContentValues();
			// The flag is stored as text. getFavoriteLinks selects IS_FAV=1, so only fav value 1
			// puts a link on that list.
			upd.put("IS_FAV", Integer.toString(fav));
			db.update("LINKS", upd, "ID=?", new String[] { linkId });
			try {
				dbHelper.close();
				if (db.isOpen())
					db.close();
			} catch (Exception e) {
			}
			// Called after the links database is closed, with the same ID and flag.
			PhotoDao.setFavorite(linkId, fav, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void setLinksFavorite(final List<FavoriteItem> links,final Context context, final int fav) {

		PhotosDbHelper dbHelper;
		SQLiteDatabase db;
		try {
			dbHelper = new PhotosDbHelper(context);
			db = dbHelper.getWritableDatabase();
			ContentValues upd = new ContentValues();
			upd.put("IS_FAV", Integer.toString(fav));
			// One ContentValues object is reused for every update. A failing PhotoDao call is
			// logged and the loop goes on, but a failing update ends the whole method at the catch
			// below.
			for(FavoriteItem l:links)
			{
				db.update("LINKS", upd, "ID=?", new String[] { l.favoriteId });
				try{
				PhotoDao.setFavorite(l.favoriteId, fav, context);
				}
				catch(Exception e)
				{e.printStackTrace();}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The return keeps dbHelper and db definitely assigned for the close block that
			// follows.
			return;
		}
		try {
			dbHelper.close();
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
		}
	}
	// Adds a new bunch of links, resetting IS_NEW in CATS and LINKS
	// Increments count of new links per each catId
	public static int replaceLinks(List<SeenItem> it, final Context context) {
		AppUtils.logDebug("-----------Adding Links");
		int totalInserted = 0;

		// The null check sits outside the try, so a null list returns 0 without opening the
		// database.
		if (it == null) {
			return 0;
		}
		try {
			if (it.isEmpty()) {
				return 0;
			}
			PhotosDbHelper dbHelper = new PhotosDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			try {
				db.execSQL("VACUUM");
			} catch (Exception e) {

			}
			db.beginTransaction();
			ContentValues d = new ContentValues();
			d.put("IS_NEW", "0");
			// Clearing IS_NEW on every CATS and LINKS row inside the same transaction as the
			// inserts means the old new flags and counts are dropped only if the batch commits.
			db.update("CATS", d, null, null);
			db.update("LINKS", d, null, null);
			long inserted = 0;
			for (SeenItem i : it) {
				ContentValues v = new ContentValues();
				v.put("URL", i.url);
				v.put("CATS_ID", i.catId);
				v.put("W", i.thumbWidth);
				v.put("H", i.thumbHeight);
				v.put("IMAGE_TYPE", i.imageType);
				String catId = i.catId;

				v.put("TAGS", i.tags);

				v.put("ID", i.id);
				try {
					inserted = db.insert("LINKS", null, v);
					// The category counters start from the 0 set above. Inserting 3 links into
					// category 7 and 2 into category 9 leaves 3 and 2; a rejected insert (-1)
					// leaves its counter alone.
					if (inserted > 0)
					db.execSQL("update cats set IS_NEW=IS_NEW+1 where ID=?",
							new Object[] { catId });
					if (inserted > 0) {
						totalInserted++;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An exception stops the batch, but the rows and counter updates made before
					// it are committed below.
					break;
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();

			try {
				db.execSQL("VACUUM");
			} catch (Exception e) {

			}
			// queryMaxLinkId needs the database still open, so it runs before the close calls.
			AppUtils.logInt("dbv", LinkDao.queryMaxLinkId(db));
			dbHelper.close();
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
		}
		AppUtils.logInt("Total Inserted", totalInserted);
		return totalInserted;
	}

	// Returns random unseen links that are not new, limited by the stored link limit
	public static List<FavoriteItem> getRandomUnseenLinks(
			final Context context) {
		List<FavoriteItem> appItemList = new ArrayList<FavoriteItem>();
		Cursor mCursor =null;
		PhotosDbHelper dbHelper = null;
		SQLiteDatabase db = null;
		try {
			// The limit is read before the database is opened and is joined into the query text as
			// is.
			String lc=AppUtils.getStringPref(context, AppConstants.PrefKeys.LINK_LIMIT, "100");
			dbHelper = new PhotosDbHelper(context);
			db = dbHelper.getWritableDatabase();
			AppUtils.logDebug("Limit "+lc);
			 // Selects only links that are neither new nor seen, in random order. The in-memory
			 // filter below runs after LIMIT, so fewer rows than the limit can come back.
			 mCursor = db
					.rawQuery(
							"SELECT  * FROM [VLINKS]  where is_new=0 AND IS_SEEN=0 ORDER BY RANDOM() LIMIT "+lc,
							null);

			if (mCursor.moveToFirst()) {
				do {
					FavoriteItem item = new FavoriteItem();
					item.favoriteId = (mCursor.getString(0));
					item.url = (mCursor.getString(1));

					item.type = (mCursor.getString(2));

					item.favorite = mCursor.getString(3).equals("1");
					try {
						item.imageType = mCursor.getString(4);
					} catch (Exception e) {
					}
					try {
						item.isNew = mCursor.getString(5).equals("1");
					} catch (Exception e) {
					}
					// Column 7 is not read here, so tags keeps its default on these items.
					try {
						item.title = mCursor.getString(6);
					} catch (Exception e) {
					}
					if (UILApplication.seenLinkIds.containsKey(item.favoriteId))
						continue;
					appItemList.add(item);
				} while (mCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// On failure the cursor and database are closed below, and whatever was collected is
			// returned.
		}
		// mCursor stays null if the query was never reached, and the resulting exception is
		// ignored.
		try{mCursor.close();
		}
		catch (Exception e) {
		}
		try{
			dbHelper.close();
			if (db.isOpen())
				db.close();}
		catch (Exception e) {
		}
		return appItemList;
	}

	public static void recordHistory(final Context context,final String linkId)
	{
		try {
			final PhotosDbHelper dbHelper = new PhotosDbHelper(context);
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues v=new ContentValues();
			v.put("LINK_ID",linkId);

			try{
				// Deleting before inserting keeps a single HIST row per link, so visiting a link
				// again replaces its row with a new one. A failed delete is logged and the insert
				// is still tried.
				db.delete("HIST", "LINK_ID=?", new String[] {linkId});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try{
			db.insert("HIST",null,v);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			dbHelper.close();
			if(db.isOpen())
				db.close();

		} catch (Exception e) {
		}
	}

	// Returns the highest link ID stored in LINKS
	public static int queryMaxLinkIdFromDb(final Context context) {
		int res = 0;
		try {
			final PhotosDbHelper dbHelper = new PhotosDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Unlike queryMaxLinkId, this opens its own database. Any failure returns 0.
			Cursor mCursor = db.rawQuery("SELECT  MAX(ID) FROM [LINKS]", null);
			if (mCursor.moveToFirst()) {
				do {
					res = mCursor.getInt(0);
				} while (mCursor.moveToNext());
			}
			mCursor.close();
			db.close();
		} catch (Exception e) {
		}
		return res;
	}

	public static int countLinksInCategory(Context context,String catId)
	{
		int res=0;
		try{
			final PhotosDbHelper dbHelper = new PhotosDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// catId "0" means all categories and counts the whole VLINKS view. A null catId throws
			// and returns 0.
			Cursor mCursor = db.rawQuery(catId.equals("0")?"SELECT  count(ID) FROM [VLINKS]":"SELECT  count(ID) FROM [VLINKS]  WHERE CATS_ID = "
							+ catId, null);
			if (mCursor.moveToFirst()) {
				do {
					res = mCursor.getInt(0);
				} while (mCursor.moveToNext());
			}
			mCursor.close();
			dbHelper.close();
			if (db.isOpen())
				db.close();
			}

		catch (Exception e) {
		}
	return res;

	}

	public static void saveCategories(final List<FavoriteItem> list,final Context c)
	{
		try {
			final PhotosDbHelper dbHelper = new PhotosDbHelper(c);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for(FavoriteItem i:list)
			{
				ContentValues v=new ContentValues();
				// The category ID comes from type and INDEX_PATH from indexPath, matching how
				// getCategories reads them back.
				v.put("ID",i.type);
				v.put("TITLE",i.title);
				v.put("INDEX_PATH",i.indexPath);

				try{
					// An insert rejected by the database returns -1 instead of throwing, so that
					// category is skipped silently. The catch logs only actual exceptions.
					db.insert("CATS",null,v);
					AppUtils.logDebug("TITLE "+i.title);
				}catch (Exception e) {
					AppUtils.logDebug(e.getMessage());
				}
			}

			// If any statement above this line throws outside the inner try, nothing is committed.
			db.setTransactionSuccessful();
			db.endTransaction();
			dbHelper.close();
			if (db.isOpen())
				db.close();
		}
		catch (Exception e) {
			AppUtils.logDebug(e.getMessage());
		}
	}

	public static List<FavoriteItem> getCategories(final Context c) {
		List<FavoriteItem> appItemList = new ArrayList<FavoriteItem>();
		PhotosDbHelper dbHelper;
		SQLiteDatabase db;
		Cursor mCursor;
		try {

			dbHelper = new PhotosDbHelper(c);
			db = dbHelper.getWritableDatabase();

			mCursor = db.rawQuery("SELECT  * FROM [CATS] ", null);

			if (mCursor.moveToFirst()) {
				do {
					final FavoriteItem item = new FavoriteItem();

					// The category ID goes into both favoriteId and type: fillLinkCounts queries
					// by favoriteId, and saveCategories writes ID from type.
					item.favoriteId = mCursor.getString(0);
					// id
					item.type = mCursor.getString(0);
					item.title = mCursor.getString(1);
					// A null or non-numeric value in column 2 throws here. The catch then returns
					// the categories read so far, still passed through fillLinkCounts, and the
					// current row is dropped.
					item.newCount = Integer.parseInt(mCursor.getString(2)); // new
																				// count
					item.indexPath = mCursor.getString(4);
					// index
					appItemList.add(item);
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logDebug(e.getMessage());
			return fillLinkCounts(c,appItemList);
		}
		// Because the catch above returns, mCursor, dbHelper and db are definitely assigned by
		// this point.
		try {
			mCursor.close();
			dbHelper.close();
			db.close();
		} catch (Exception e) {
		}
		return fillLinkCounts(c,appItemList);
	}

	public static List<FavoriteItem> getNewLinks(Context c) {
		List<FavoriteItem> appItemList = new ArrayList<FavoriteItem>();
		try {
			PhotosDbHelper dbHelper = new PhotosDbHelper(c);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor mCursor = db
					.rawQuery(
							"SELECT  * FROM [VLINKS]  WHERE IS_NEW = 1   ORDER BY ID DESC ",
							null);
			if (mCursor.moveToFirst()) {
				do {
					FavoriteItem item = new FavoriteItem();
					item.favoriteId = (mCursor.getString(0));
					item.url = (mCursor.getString(1));

					item.type = (mCursor.getString(2));

					item.favorite = mCursor.getString(3).equals("1");
					try {
						item.imageType = mCursor.getString(4);
					} catch (Exception e) {
					}
					try {
						item.isNew = mCursor.getString(5).equals("1");
					} catch (Exception e) {
					}
					try {
						item.title = mCursor.getString(6);
					} catch (Exception e) {
					}
					appItemList.add(item);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			dbHelper.close();
			if (db.isOpen())
				db.close();
		}

		catch (Exception e) {
		}
		try{
		// An empty result, including one caused by a failed query, falls back to a random sample
		// of unseen links that are not new. The caller gets an empty list only when both queries
		// find nothing.
		if(appItemList.isEmpty())
			return getRandomUnseenLinks(c);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return appItemList;
	}
public static List<FavoriteItem> getRecentLinks(final Context c) {

		List<FavoriteItem> appItemList = new ArrayList<FavoriteItem>();
		PhotosDbHelper dbHelper = null;
		SQLiteDatabase db = null;
		Cursor mCursor = null;

		try {

			dbHelper = new PhotosDbHelper(c);
			db = dbHelper.getWritableDatabase();

		// Reads the VRECENT view, newest ID first, with the same leading column order as VLINKS.
		mCursor = db
				.rawQuery(
						"SELECT  * FROM [VRECENT]   ORDER BY ID DESC   ",
						null);

		if (mCursor.moveToFirst()) {
			do {
				FavoriteItem item = new FavoriteItem();
				item.favoriteId = (mCursor.getString(0));
				AppUtils.logDebug("Get Rec: "+item.favoriteId);
				item.url = (mCursor.getString(1));

				item.type = (mCursor.getString(2));

				// Column 5 is not read here, so isNew keeps its default.
				item.favorite = mCursor.getString(3).equals("1");
				try {
					item.imageType = mCursor.getString(4);
				} catch (Exception e) {
				}

				try {
					item.title = mCursor.getString(6);
				} catch (Exception e) {

				}

				appItemList.add(item);
			} while (mCursor.moveToNext());
		}

		}

		catch (Exception e) {
			e.printStackTrace();
		}
		// If opening failed, mCursor is null and the exception here is ignored, so dbHelper and db
		// are not closed.
		try{
		mCursor.close();
		dbHelper.close();
		if(db.isOpen())
			db.close();}
		catch (Exception e) {
		}
		return appItemList;
	}

	// Loads the links whose IDs are listed in the "top10" preference
	public static List<FavoriteItem> getTop10Links(final Context c) {
		List<FavoriteItem> appItemList = new ArrayList<FavoriteItem>();
		PhotosDbHelper dbHelper=null;
		SQLiteDatabase db=null;

		try {
			dbHelper= new PhotosDbHelper(c);
			db= dbHelper.getWritableDatabase();

			// The preference holds link IDs separated by single spaces, and the built-in list
			// applies when it is unset.
			String w=AppUtils.getStringPref(c, "top10", "12806 12949 12995 12897 12770 12896 12810 7447 13079 12853 13032 13076 12948 12850 12851 12993 13037 12766 12771 12858 12807 12852 12764 12765 12763 13034 13036 13078 12596 12761 12855 12805 12809 12711 12661 8062 13016 12774 12849 12964 12992 7444 7826 12972 8067 12895 12913 12546 13077 7441 12945 12778 12735 8058 8054 12712 12412 12769 12826 12716 12825 8060 12209 7667 13035 12950 12545 12916 9300 12808 8061 12822 8065 12893 12894 12731 12994 12946 12977 9421 12411 12710 12762 7686 13048 7645 12909 12906 6920 12528 12780 12891 10095 6838 12971 12933 12959 11050 8059 7487");
			// One query runs per ID, so the results follow the preference order, not ID order. For
			// "5 9 3", the existing rows come back as 5, 9, 3, and an ID with no row adds nothing.
			// A double space yields an empty token, which makes the query invalid and ends the
			// loop with the items read so far.
			String[] ids=w.split(" ");
			for(String i:ids)
			{
				Cursor mCursor = db.rawQuery(
						"SELECT  * FROM [VLINKS]  WHERE   ID=" + i, null);

				if (mCursor.moveToFirst()) {
					do {
						FavoriteItem item = new FavoriteItem();
						item.favoriteId = (mCursor.getString(0));
						item.url = (mCursor.getString(1));
						item.type = (mCursor.getString(2));
						item.favorite = mCursor.getString(3).equals("1");
						try {
							item.imageType = mCursor.getString(4);
						} catch (Exception e) {
						}

						try {
							item.title = mCursor.getString(6);
						} catch (Exception e) {
						}
						appItemList.add(item);
					} while (mCursor.moveToNext());
				}
				mCursor.close();
			}
		}
		catch (Exception e) {
		}
		try{
		if(dbHelper!=null)
			dbHelper.close();
		// db is null if opening failed, and the resulting exception is ignored.
		if(db.isOpen())
			db.close();}
		catch (Exception e) {
		}
		return appItemList;
	}

	public static List<FavoriteItem> getFavoriteLinks(final Context c) {
		final List<FavoriteItem> appItemList = new ArrayList<FavoriteItem>();
		try {
			final PhotosDbHelper dbHelper = new PhotosDbHelper(c);
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			final Cursor mCursor = db
					.rawQuery(
							"SELECT  * FROM [VLINKS]  WHERE   IS_FAV=1 ORDER BY ID DESC",
							null);
			if (mCursor.moveToFirst()) {
				do {
					FavoriteItem item = new FavoriteItem();
					item.favoriteId = (mCursor.getString(0));
					item.url = (mCursor.getString(1));
					item.type = (mCursor.getString(2));
					item.favorite = mCursor.getString(3).equals("1");
					try {
						item.imageType = mCursor.getString(4);
					} catch (Exception e) {
					}
					// Unlike the other readers, isNew is unguarded here, so a null or missing
					// column 5 ends the read through the outer catch and returns the items
					// collected so far.
					item.isNew = mCursor.getString(5).equals("1");
					try {
						item.title = mCursor.getString(6);
					} catch (Exception e) {

					}
					appItemList.add(item);
				} while (mCursor.moveToNext());
			}
			mCursor.close();
			db.close();
		}

		catch (Exception e) {
		}
		return appItemList;
	}

}
