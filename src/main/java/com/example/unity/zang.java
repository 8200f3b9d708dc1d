/*
 * Wraps a local SQLite database with one table, zang, whose columns are key_id, an integer id and
 * a title. The constructor builds an SQLiteOpenHelper. open() puts the writable database into a
 * static field that insert, update, getAll, select and delete all use. open() must therefore run
 * on some instance before any of those calls, or they act on a null db. Because the field is
 * static, every instance shares whichever database was opened last.
 */
package com.example.unity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class zang {

	private static final String KEY_ID = "key_id";
	private static final String NAME = "name";
	private static final String PHONE_NUMBER = "phone_number";
	private static final String IP = "ip";
	private static final String POSITION = "position";
	private DatabaseHelper DBHelper;
	private static SQLiteDatabase db;
	private final Context context;
	private static final String DATABASE_TABLE = "zang";
	private static final int DATABASE_VERSION = 1;
	/**
	 * key_id INTEGER PRIMARY KEY aliases SQLite's rowid, so insert fills it in itself and returns
	 * it as the new row id, or -1 if the insert fails.
	 */
	private static final String DATABASE_CREATE = "create table zang"
			+ "(key_id INTEGER PRIMARY KEY, id INTEGER, title TEXT );";
	private static String DATABASE_NAME = "zang.db";

	public zang(Context ctx){
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
		}
	
	private static class DatabaseHelper extends SQLiteOpenHelper{
		public DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the table with all its rows, then recreates it empty.
			db.execSQL("DROP TABLE IF EXISTS zang");
			onCreate(db);
		}}
	//---開啟資料庫---
	public SQLiteDatabase open() throws SQLException {
	db = DBHelper.getWritableDatabase();
	return db;
	}
	//---關閉資料庫---
	public void close() {
		DBHelper.close();
	}
	public static long insert(int id, String title){
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", id);
		initialValues.put("title", title);
		return db.insert(DATABASE_TABLE, null, initialValues) ;
	}
	
	public boolean  delete(int position){
		// This matches on key_id, not on the id column. It returns true only when at least one row
		// was removed.
		return db.delete(DATABASE_TABLE, KEY_ID + "=?", new String[]{position + ""}) > 0;
	}
	
	public static boolean update(int key_id, int id, String title) {
		ContentValues args = new ContentValues();
		args.put("id", id);
		args.put("title", title);
		// The int key_id is joined straight into the where clause. The method returns true only if
		// some row changed.
		return db.update(DATABASE_TABLE, args, KEY_ID + "=" + key_id, null) > 0;
	}
	
	//---查詢資料---
	public static Cursor getAll() {
		return db.query(DATABASE_TABLE, null, null, null, null, null, null);
	}
	
	public static Cursor select(int id) {
		// Both column names sit in one array element. The query joins column entries into the
		// select list, so the result still carries id and then title.
		String[] col = new String[] {"id,title"};
		// LIKE with no wildcard compares the id text as a whole. For example, 5 matches rows whose
		// id is 5 but not 15.
		return db.query(DATABASE_TABLE, col, "id like ?",new String[]{id+""},null,null,null);
	}
}
