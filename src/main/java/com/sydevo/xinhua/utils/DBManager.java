package com.sydevo.xinhua.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database; app_collect_list holds the collected news.
 */
public class DBManager extends SQLiteOpenHelper {
	public DBManager(Context context) {
		super(context, "xinhua.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table app_collect_list(id integer primary key autoincrement, channel_id integer,"
				+ " news_id integer, news_type integer, news_title text, news_desc text, news_thumb text, news_album text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {
	}

	public Cursor query(String strSql, String strTable) {
		return getReadableDatabase().rawQuery(strSql, null);
	}

	public static void writeData(Context context, String strSql, Object[] args) {
		DBManager dbManager = new DBManager(context);
		dbManager.getWritableDatabase().execSQL(strSql, args);
		dbManager.close();
	}

	public void delete(Context context, String strTable, String strWhere, String[] args) {
		getWritableDatabase().delete(strTable, strWhere, args);
	}
}
