/*
 * Wraps SQLite in static methods that native code calls with raw SQL strings, all sharing one
 * static mDatabase. createTable or testCreateTable must run first, because the other methods
 * dereference mDatabase without a null check. setItem reports the new row id back through native
 * saveID. getItem flattens a query result into one "@&"-delimited string.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Define native methods to local storage.
 */
public class OneBotLocalStorage {    
    private static final String TAG = "OneBotLocalStorage";
    private static final boolean isDebug = false;
    
    private static final int DATABASE_VERSION = 1; 
    private static String DATABASE_NAME = "OneBot.db";
    private static String DATABASE_PATH = "/data/data/org.cocos2dx.OneBot/databases/" + DATABASE_NAME;
	
    private static DBOpenHelper mDatabaseOpenHelper = null;
	private static SQLiteDatabase mDatabase = null;
	/**
	 * onCreate reads this field, so it must be set before getWritableDatabase runs, as createTable
	 * does.
	 */
	private static String m_sql_createTable = "";
	
	private static class DBOpenHelper extends SQLiteOpenHelper {

		DBOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version, DatabaseErrorHandler errorHandler) {
			super(context, name, factory, version, errorHandler);
		}

		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			Log.e(TAG, "db onOpen");
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLiteOpenHelper calls onCreate only when the database file is new. A later
			// createTable with different SQL does not run that SQL against an existing file.
			if (!TextUtils.isEmpty(m_sql_createTable)){
				db.execSQL(m_sql_createTable);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		}
	}
	
	public static void createTable(String sql_createTable){
		m_sql_createTable = sql_createTable;
		// Without a context nothing is opened, and mDatabase keeps whatever value it had before.
		if (Cocos2dxActivity.getContext() != null) {
			mDatabaseOpenHelper = new DBOpenHelper(Cocos2dxActivity.getContext());
			mDatabase = mDatabaseOpenHelper.getWritableDatabase();
		}
	}
	
	public static void testCreateTable(String sql_createTable) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// When external storage is mounted the file goes under DCIM there. openDatabase also
			// reopens from DATABASE_PATH, so this choice carries over to it.
			DATABASE_PATH = Environment.getExternalStorageDirectory().getPath()+"/DCIM/"+DATABASE_NAME;
		} else {
			DATABASE_PATH = "/data/data/org.cocos2dx.OneBot/databases/" + DATABASE_NAME;
		}

		Log.e(TAG, "createTable---" + DATABASE_PATH);
		mDatabase = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH, null);
		mDatabase.execSQL(sql_createTable);
	}
	
	public static void openDatabase(){
		// destory closes but does not null mDatabase, so this check can reopen the same path after
		// a destory.
		if(mDatabase.isOpen() == false){
			mDatabase = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			Log.e(TAG, "openDatabase failed.");
		}
	}
	
    /**
     * 执行插入语句，并把新行的ID回传给底层
     */
	public static void setItem(String sql_setItem) {			
		try{
			mDatabase.execSQL(sql_setItem);
			// last_insert_rowid reports the connection's latest insert. If sql_setItem was not an
			// insert, it returns an earlier row's id.
			Cursor mCursor = mDatabase.rawQuery("select last_insert_rowid()", null);
	        while (mCursor.moveToNext()) {
	        	String mArchiveIDValue = mCursor.getString(0);
	        	// A row id beyond int range makes Integer.valueOf throw, and the catch below ends
	        	// the method without calling saveID.
	        	saveID(Integer.valueOf(mArchiveIDValue));
	        }
	        mCursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	public static void removeItem(String sql_removeItem) {
		try{
			mDatabase.execSQL(sql_removeItem);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	public static void updateItem(String sql_updateItem) {
		try{
			mDatabase.execSQL(sql_updateItem);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	public static native void saveID(int id);

	/**
	 * For two rows of columns id and name the result is "2@&2@&id@&name@&1@&a@&2@&b": row count,
	 * column count, names, then values row by row.
	 */
	public static String getItem(String sql_getItem, int row, int column) {
		// 返回数据: 行数@&列数@&各列名@&各行各列的数据
		String ret = "";
		String splitTAG = "@&";
		Cursor c = null;
		try{
            // 1. 通过cursor查看数据库中所有数据
		    c = mDatabase.rawQuery(sql_getItem, null);
		    
		    // 2. 获取所有行数
		    int count = c.getCount();
		    ret += count;
		    // 3. 获取所有列数
		    int columnCount = c.getColumnCount();
		    ret += splitTAG + columnCount;
		    Log.e(TAG,"row-->"+count+"--column-->"+columnCount);
		    // 4. 获取所有字段名
		    String[] columnNames = c.getColumnNames();
		    for(String str:columnNames){
		        ret += splitTAG + str;
		    }
		    // 5. 遍历当前表的内容
		    while (c.moveToNext()) {
		        for(int h=0; h<columnCount; h++) {
		            // A NULL column value is appended as the text "null" by string concatenation.
		            ret += splitTAG + c.getString(c.getColumnIndex(columnNames[h]));
		        }
		    }
		    Log.e(TAG,"ret-->"+ret);
	
		}catch(Exception e){
			e.printStackTrace();
			// Any failure returns "" rather than a partly built string.
			ret = "";
		}finally{
			if (c != null){
				c.close();
			}
		}
		return ret;
	}

	public static void clear(String sql_clearTable) {
		try{
			mDatabase.execSQL(sql_clearTable);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	public static void destory(){
		if (mDatabase != null){
			mDatabase.close();
		}
	}
	
	public native static void giveCplusRe(String result,int row,int column);

}
