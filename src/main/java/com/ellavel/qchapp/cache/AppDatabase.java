/*
 * Persists the app's local SQLite data through one lazily created singleton helper: subscribed
 * sub-menus, favourited articles, read markers, cached news JSON, and main column icons with their
 * show state. Each public method first reopens the shared database field if it is null or closed.
 * It then runs its query or write and returns plain entities or a success flag. Every save method
 * writes with replace, so a row that clashes on a table's unique key is swapped out rather than
 * duplicated. The schema comes from a string-array resource run in onCreate, and onUpgrade simply
 * runs that same list again.
 */
package com.ellavel.qchapp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.constant.Main_Column_State;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.entity.Main_IconEntity;
import com.ellavel.qchapp.entity.ThirdEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

public class AppDatabase extends SQLiteOpenHelper {
	/**
	 * Lazily set by getInstance; the other methods reopen the database through this field, so
	 * getInstance must have run before any of them.
	 */
	private static AppDatabase instance;

	public AppDatabase(Context context) {
		// SQLiteOpenHelper compares version 3 with the version stored in the file and calls
		// onUpgrade when the stored one is lower.
		super(context, "qchapp.db", null, 3);
	}

	/**
	 * The helper is built on the first call from the application context; later calls return the
	 * same helper and its one cached connection.
	 */
	public static AppDatabase getInstance() {
		if (instance == null)
			instance = new AppDatabase(ThisApplication.app);
		return instance;
	}

	/**
	 * 删除符合条件的行
	 * 
	 * @param table_name
	 * @param where
	 */
	public void deleteRows(String table_name, String where) {
		if (database == null || !database.isOpen()) {
			database = instance.getReadableDatabase();
		}
		// A null where clause deletes every row of the table, as SQLiteDatabase.delete defines.
		database.delete(table_name, where, null);
		if (database != null) {
			// Closes the shared connection after the delete, so the next method call on this
			// helper reopens it.
			database.close();
		}
	}

	/**
	 * One connection is shared by all methods; each checks it for null or closed before use and
	 * reopens it via instance.
	 */
	private SQLiteDatabase database;

	/**
	 * 存储订阅小菜单
	 * 
	 * @param subItems
	 *            栏目
	 * @param rootUrl
	 *            栏目所属的大栏目
	 */
	public void saveThirdEntities(List<ThirdEntity> subItems, String rootUrl) {
		// An empty rootUrl is only logged; the rows are still written with that value in the last
		// column.
		if (TextUtils.isEmpty(rootUrl)) {
			Log.w("T", "上级目录不能为空");
		}
		if (database == null || !database.isOpen())
			database = instance.getReadableDatabase();
		if (database != null) {
			for (ThirdEntity item : subItems) {
				ContentValues cv = new ContentValues();
				cv.put("sa", item.sa);
				cv.put("title", item.title);
				cv.put("last", rootUrl);
				cv.put("fid", item.fid);
				// Each item is written with replace, so saving the same list twice swaps out rows
				// that clash on the table's unique key instead of adding duplicates.
				database.replace("table_third", null, cv);
			}
		}
	}

	/**
	 * 收藏文章，返回true收藏成功反之失败
	 * 
	 * @param article
	 * @return
	 */
	public boolean saveCollect(DataEntity article) {
		if (database == null || !(database.isOpen()))
			database = instance.getReadableDatabase();
		boolean isSuc = false;
		if (database != null) {
			ContentValues cv = new ContentValues();
			cv.put("c_id", article.id);
			cv.put("source", article.quote);
			cv.put("title", article.title);
			cv.put("addtime", article.date);
			cv.put("des", article.description);
			cv.put("icon", article.icon);
			cv.put("timestamp", article.timestamp);
			cv.put("extra_1", article.extra1);
			cv.put("favtype", article.type);
			// replace returns the new row id, or -1 on error, and that is the only failure this
			// method reports.
			long result = database.replace("table_collect", null, cv);
			if (result != -1) {
				isSuc = true;
			}
		}
		return isSuc;
	}

	/**
	 * 按 sa 读取栏目的 id 和显示状态，找到时返回 true
	 * 
	 * @param icon
	 * @return
	 */
	public boolean loadIconState(Main_IconEntity icon) {
		if (database == null || !(database.isOpen()))
			database = instance.getReadableDatabase();
		boolean isSuc = false;
		if (database != null) {
			Cursor cursor = database.query("table_main_icon", null, " sa = ?",
					new String[] { String.valueOf(icon.sa) }, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				// If several rows share the sa, the loop leaves the last row's id and defaultShow
				// on icon.
				while (cursor.moveToNext()) {
					icon.id = cursor.getString(cursor.getColumnIndex("id"));
					icon.defaultShow = cursor.getString(cursor.getColumnIndex("defaultShow"));
					cursor.getString(cursor.getColumnIndex("isfixed"));
				}
				// Only whether some row matched decides the result; an empty cursor leaves icon
				// untouched and returns false.
				isSuc = true;
			}
			if (cursor != null)
				cursor.close();
		}
		return isSuc;
	}

	/**
	 * 修改icon状态
	 * 
	 * @param icon
	 * @return
	 */
	public boolean saveIcon(Main_IconEntity icon, Main_Column_State state) {

		if (database == null || !(database.isOpen()))
			database = instance.getReadableDatabase();
		boolean isSuc = false;
		if (database != null) {
			ContentValues cv = new ContentValues();
			// An empty id is left out so the database can assign one, and empty extras are left
			// out too. Because replace puts in a whole new row, omitted columns get their defaults
			// rather than keeping old values.
			if (!TextUtils.isEmpty(icon.id)) {
				cv.put("id", icon.id);
			}
			cv.put("icon_path", icon.icon_path);
			cv.put("title", icon.title);
			cv.put("sa", icon.sa);
			cv.put("isfixed", icon.isfixed);
			if (!TextUtils.isEmpty(icon.extra1)) {
				cv.put("extra1", icon.extra1);
			}
			if (!TextUtils.isEmpty(icon.extra2)) {
				cv.put("extra2", icon.extra2);
			}

			if (!TextUtils.isEmpty(icon.extra3)) {
				cv.put("extra3", icon.extra3);
			}

			// The state is stored as text: DELETE gives "2", SHOW gives "1" and HIDE gives "0";
			// any other state leaves defaultShow unset.
			if (state == Main_Column_State.DELETE) {
				cv.put("defaultShow", "2");
			} else if (state == Main_Column_State.SHOW) {
				cv.put("defaultShow", "1");
			} else if (state == Main_Column_State.HIDE) {
				cv.put("defaultShow", "0");
			}
			long result = database.replace("table_main_icon", null, cv);
			if (result != -1) {
				isSuc = true;
			}
		}
		return isSuc;
	}

	/**
	 * 文章是否已被收藏
	 * 
	 * @param aid
	 * @return
	 */
	public boolean isCollected(String aid) {
		if (database == null || !(database.isOpen()))
			database = instance.getReadableDatabase();
		boolean isCollected = false;
		if (database != null) {
			String querySQL = " c_id = ?";
			Cursor cursor = database.query("table_collect", null, querySQL,
					new String[] { String.valueOf(aid) }, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				isCollected = true;
			}
			if (cursor != null)
				cursor.close();
		}
		return isCollected;
	}

	/**
	 * 获取所有的收藏文章
	 * 
	 * @return
	 */
	public List<DataEntity> getCollects() {
		List<DataEntity> collects = new ArrayList<DataEntity>();
		if (database == null || !(database.isOpen()))
			database = instance.getReadableDatabase();
		if (database != null) {
			// Rows come back ordered by addtime ascending and are read as plain strings into new
			// DataEntity objects.
			Cursor cursor = database.rawQuery("select * from table_collect order by addtime", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					DataEntity article = new DataEntity();
					article.id = cursor.getString(cursor.getColumnIndex("c_id"));
					article.quote = cursor.getString(cursor.getColumnIndex("source"));
					article.title = cursor.getString(cursor.getColumnIndex("title"));
					article.date = cursor.getString(cursor.getColumnIndex("addtime"));
					article.icon = cursor.getString(cursor.getColumnIndex("icon"));
					article.description = cursor.getString(cursor.getColumnIndex("des"));
					article.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
					article.extra1 = cursor.getString(cursor.getColumnIndex("extra_1"));
					article.type = cursor.getString(cursor.getColumnIndex("favtype"));
					collects.add(article);
				}
				cursor.close();
			}
		}
		return collects;
	}

	/**
	 * 缓存某上级目录下的新闻数据
	 * 
	 * @param catalist
	 * @param jsonStr
	 */
	public void saveNewsCache(String catalist, String jsonStr) {
		if (TextUtils.isEmpty(catalist)) {
			Log.w("T", "上级目录不能为空");
		}
		if (database == null || !database.isOpen()) {
			database = instance.getReadableDatabase();
		}

		if (database != null) {
			ContentValues cv = new ContentValues();
			cv.put("catalist", catalist);
			cv.put("jsonstr", jsonStr);
			// Written with replace, so a row clashing on the table's unique key is replaced by
			// this newer JSON.
			database.replace("table_news_caches", null, cv);
		}
	}

	/**
	 * 文章是否已阅读过
	 * 
	 * @param aid
	 * @return
	 */
	public boolean isReaded(String aid) {
		if (database == null || !database.isOpen()) {
			database = instance.getReadableDatabase();
		}
		boolean isReaded = false;
		if (database != null) {
			String sql = "select * from table_readed where a_id = ?";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(aid) });
			if (cursor != null) {
				// The count is taken before the cursor closes; any matching row marks the article
				// as read.
				int size = cursor.getCount();
				cursor.close();
				if (size > 0) {
					isReaded = true;
				}
			}
		}
		return isReaded;
	}

	/**
	 * 获取栏目条数
	 * 
	 * @return
	 */
	public int getIconCount() {
		if (database == null || !database.isOpen()) {
			database = instance.getReadableDatabase();
		}
		// Counts every row of the table; the ordering by id does not change the count.
		Cursor cursor = database.query("table_main_icon", null, null, null, null, null, "id");
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * 标记已读过
	 * 
	 * @param aid
	 * @return
	 */
	public boolean markReaded(String aid) {
		boolean marked = false;
		if (database == null || !database.isOpen()) {
			database = instance.getReadableDatabase();
		}
		if (database != null) {
			ContentValues cv = new ContentValues();
			cv.put("a_id", aid);
			// Returns true when replace yields a row id; -1 means the write failed.
			long rowId = database.replace("table_readed", null, cv);
			if (rowId != -1) {
				marked = true;
			}
		}
		return marked;
	}

	@Override
	public void close() {
		database.close();
	}

	/**
	 * 获取栏目，defaultShow 为 null 时获取所有栏目
	 * 
	 * @param defaultShow
	 * @return
	 */
	public List<Main_IconEntity> getIcons(String defaultShow) {
		if (database == null || !database.isOpen()) {
			database = instance.getReadableDatabase();
		}
		List<Main_IconEntity> list = new ArrayList<Main_IconEntity>();
		String selection = null;
		String[] selectionArgs = null;
		// A null defaultShow leaves selection and arguments null, so all icons are returned.
		// Otherwise only rows whose text equals it match, for example "1" for shown.
		if (defaultShow != null) {
			selection = "defaultShow = ?";
			selectionArgs = new String[] { defaultShow };
		}
		// Sorted by the extra1 column, which saveIcon fills from icon.extra1.
		Cursor cursor = database.query("table_main_icon", null, selection, selectionArgs, null, null,
				"extra1");
		while (cursor.moveToNext()) {
			Main_IconEntity icon = new Main_IconEntity();
			icon.id = cursor.getString(cursor.getColumnIndex("id"));
			icon.title = cursor.getString(cursor.getColumnIndex("title"));
			icon.icon_path = cursor.getString(cursor.getColumnIndex("icon_path"));
			icon.isfixed = cursor.getString(cursor.getColumnIndex("isfixed"));
			icon.sa = cursor.getString(cursor.getColumnIndex("sa"));
			icon.defaultShow = cursor.getString(cursor.getColumnIndex("defaultShow"));
			icon.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
			icon.extra2 = cursor.getString(cursor.getColumnIndex("extra2"));
			icon.extra3 = cursor.getString(cursor.getColumnIndex("extra3"));
			list.add(icon);
		}
		cursor.close();
		return list;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs each statement of the qch_sql string array in array order, so later statements can
		// rely on tables made by earlier ones.
		String[] sqls = ThisApplication.app.getResources().getStringArray(R.array.qch_sql);
		for (String sql : sqls) {
			db.execSQL(sql);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the same creation statements on the existing database; no table is dropped first.
		onCreate(db);
	}
}
