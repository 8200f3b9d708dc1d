/*
 * Wraps an SQLite file named zang.db whose table zang has key_id, id1 and title columns. open()
 * stores the writable database in the static db field, which the static insert, update, getAll and
 * select calls and the instance delete all use. So open() must have run on some instance first,
 * and close() ends that use for all of them. Upgrading the version drops the table and recreates
 * it empty. zangDb opens the same file and table name at the same version with other columns, so
 * the table has whichever columns its first creator defined.
 */
package com.example.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class zang {
	private static String DATABASE_NAME = "zang.db";

	private DatabaseHelper DBHelper;

	private static final int DATABASE_VERSION = 1;

	private final Context context;


	private static final String DATABASE_TABLE = "zang";
	private static final String KEY_ID = "key_id";
	private static final String  Id = "id1";
	private static final String Title = "title";
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY, " +
			Id + " TEXT, " +
			Title + " TEXT);";

	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public zang(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public SQLiteDatabase open() throws SQLException {
     db = DBHelper.getWritableDatabase();
		return db;
	}

	public void close() {
		DBHelper.close();
	}

	public static long insert( String Id1, String Title1) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(Id, Id1);
		initialValues.put(Title, Title1);
		return db.insert(DATABASE_TABLE, null, initialValues);

	}


	public boolean delete(int position) {
		// position is turned into a string argument, so delete(3) runs key_id=? with "3". It
		// returns true only when at least one row was removed.
		return db.delete(DATABASE_TABLE, KEY_ID + "=?", new String[] { position + "" }) > 0;
	}

	public static boolean update(int KEY_ID1,String id1,String title1) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Id, id1);
		initialValues.put(Title, title1);
		// Here the key is written straight into the where clause, so update(4, ...) matches
		// key_id=4.
		return db.update(DATABASE_TABLE, initialValues, KEY_ID + "="
				+ KEY_ID1, null) > 0;
	}


	public static Cursor  getAll(){
		return db.query(DATABASE_TABLE, null, null, null, null, null, null);
	}
	
	
	public static Cursor select(String id){
		// The single array element "id1,title" lands in the SELECT list as two columns. A like
		// pattern without % or _ matches the whole id text.
		return db.query(DATABASE_TABLE, new String[]{Id+","+Title}, Id+" like ?",new String[]{id+""} , null, null, null);
	}
	
	
	private static final String POSITION = "position";
	private static final String NAME = "name";
	private static final String PHONE_NUMBER = "phone_number";
	private static final String IP = "ip";
	
	private static SQLiteDatabase db;
}
