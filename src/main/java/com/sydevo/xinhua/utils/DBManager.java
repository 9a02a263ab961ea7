package com.sydevo.xinhua.utils;

import android.content.Context;
import android.database.Cursor;

// SKELETON: filled by issue 5
public class DBManager {
	public DBManager(Context context) {
	}

	public Cursor query(String strSql, String strTable) {
		return null;
	}

	public static void writeData(Context context, String strSql, Object[] args) {
	}

	public void delete(Context context, String strTable, String strWhere, String[] args) {
	}
}
