/*
 * Keeps one record per article in zang.db table zang: id1 and title identify the article, url
 * holds a picture address, and liu and guan hold "0" or "1" string flags. ArticalActivity inserts
 * a row on the first visit with liu "1" and guan "0", toggles guan through update, and reads guan
 * back with selectid. select and select1 list rows by their liu or guan value. open() sets the
 * static db that every static query uses, so it must be called before any of them.
 */
package com.example.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class zangDb {
	private static String DATABASE_NAME = "zang.db";

	private DatabaseHelper DBHelper;

	private static final int DATABASE_VERSION = 1;

	private final Context context;


	private static final String DATABASE_TABLE = "zang";
	private static final String KEY_ID = "key_id";
	private static final String NAME = "name";
	private static final String  Id = "id1";
	private static final String Title = "title";
	private static final String Pic = "pic";
	private static final String IsLiulan="liulan";
	private static final String shouzang="shouzang";
	
	/**
	 * _id is the integer key and id1 is text, so lookups compare article ids as strings.
	 */
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE
			+ "(" 
			+ "_id INTEGER PRIMARY KEY," 
			+Id + " TEXT," 
			+ Title + " TEXT,"
			+ "url BLOB,"
			+ "liu TEXT,"
			+ "guan TEXT"
			+ ");";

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

	public zangDb(Context ctx) {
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

	public static long insert( String Id1, String Title1,String Pic1,String Liulan,String Shouzang) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(Id, Id1);
		initialValues.put(Title, Title1);
		// The url column is declared BLOB, which in SQLite converts nothing, so the String is
		// stored as text.
		initialValues.put("url", Pic1);
		initialValues.put("liu", Liulan);
		initialValues.put("guan", Shouzang);
		return db.insert(DATABASE_TABLE, null, initialValues);

	}


	public  static boolean update(String id1,String isLiulan,String isShouzang) {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("liu", isLiulan);
		initialValues.put("guan", isShouzang);
	
		// Changes only liu and guan, for every row whose id1 equals the given id; title and url
		// keep their inserted values. Returns true when at least one row matched.
		return db.update(DATABASE_TABLE, initialValues,  Id+"=?", new String[]{String.valueOf(id1)}) > 0;
	}


	public static Cursor  getAll(){
		return db.query(DATABASE_TABLE, null, null, null, null, null, null);
	}
	
	
	public static Cursor select(String liulan){
		// Without wildcards like acts as an equality test, so select("1") returns every row whose
		// liu is "1".
		return db.query(DATABASE_TABLE, new String[]{Id+","+Title+",url"}, "liu like ?", 
				new String[]{liulan+""} ,null, null, null);
	}
	
	public static Cursor select1( String shouzang1){
		return db.query(DATABASE_TABLE, new String[]{Id+","+Title+",url"}, "guan like ?", 
				new String[]{shouzang1+""} ,null, null, null);
	}
	
	public static Cursor selectid( String id){
		// Columns come back as id1 then guan, which is why ArticalActivity reads guan at index 1.
		return db.query(DATABASE_TABLE, new String[]{Id+",guan"}, Id+" like ?", 
				new String[]{id+""} ,null, null, null);
	}
	
	
	private static SQLiteDatabase db;
}
