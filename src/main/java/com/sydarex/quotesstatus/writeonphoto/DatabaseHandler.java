/*
 * Stores favourite poetry entries in one SQLite table of line number, category, alias and text.
 * The database file is named after the app name with its spaces removed. Rows are added one per
 * call, deleted by line number plus category, and read back either as full PoetryItem objects
 * marked favourite or as the line numbers of one category. An upgrade drops the table and
 * recreates it, which discards every stored favourite.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "fav_poetry";
	private static final String KEY_LINE = "line";
	private static final String KEY_POETRY = "poetry";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_ALIAS = "alias";

    
	public DatabaseHandler(Context context) {
		// Spaces are stripped from the app name, so "My App" yields a database file named "MyApp".
		super(context, context.getString(R.string.app_name).replace(" ", ""), null, DATABASE_VERSION);
	}
	 
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_FAV_POETRY_TABLE = "CREATE TABLE " + TABLE_NAME + " ( " +
				KEY_LINE + " INTEGER,"+
				KEY_CATEGORY + " String,"+
				KEY_ALIAS+" String,"+
				KEY_POETRY+" String)";
		db.execSQL(CREATE_FAV_POETRY_TABLE);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);	
	}
	
	
	public void addData(PoetryItem item) {
	  SQLiteDatabase db = getWritableDatabase();
	  ContentValues values = new ContentValues();
	  values.put(KEY_LINE, item.getLineNo()); 
	  values.put(KEY_CATEGORY, item.getPoetryCategory()); // string
	  values.put(KEY_POETRY, item.getPoetry()); // string
	  values.put(KEY_ALIAS, item.getPoetryAlias()); // string
	  
	  
	  // Inserting Row
	  db.insert(TABLE_NAME, null, values);
	  db.close(); // Closing database connection
	}
	
	
	public int removeData(int lineNo, String category) {
		
		// The line number is concatenated into the clause and the category is bound as an
		// argument. The return value is the number of rows deleted, which is 0 when nothing
		// matched and every duplicate otherwise.
		String whereCon = KEY_LINE+"="+lineNo+" and "+KEY_CATEGORY+"=?";
		SQLiteDatabase db = getWritableDatabase();
		return db.delete(TABLE_NAME, whereCon, new String[]{String.valueOf(category)});
	}
	
	
	public ArrayList<PoetryItem> getAllFavouriteItems(){
		ArrayList<PoetryItem> poetryList = new ArrayList<>();
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		 
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    
	    while(cursor.moveToNext()) {
	    	// Columns are looked up by name, so the order of the columns in the table does not
	    	// matter.
	    	PoetryItem item = new PoetryItem(cursor.getString(cursor.getColumnIndex(KEY_POETRY)),
	    			cursor.getInt(cursor.getColumnIndex(KEY_LINE)),
	    			cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
	    		item.setPoetryAlias(cursor.getString(cursor.getColumnIndex(KEY_ALIAS)));
	    		item.setFavourite(true);
	    		poetryList.add(item);
	    	}	
	    cursor.close();
		return poetryList;
	}
	
	
	/**
	 * Returns the line numbers for one category in whatever order the query yields them; the list
	 * is empty when that category has no favourites.
	 */
	public ArrayList<Integer> getFavouriteItemsLineNo(String category){
		ArrayList<Integer> list = new ArrayList<>();

		String selectQuery = "SELECT  * FROM " + TABLE_NAME+" WHERE "+KEY_CATEGORY+"=?";

	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
	 
	    while(cursor.moveToNext()) 
	    	list.add(cursor.getInt(cursor.getColumnIndex(KEY_LINE))); 
	    
	    cursor.close();
	    db.close();
	    return list;
	}


}
