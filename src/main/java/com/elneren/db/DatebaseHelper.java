/*
 * Creates the record table for download entries (file name, address, sizes and a state string),
 * but only when the database file is first made.
 */
package com.elneren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the download records database; SqliteTools reads and writes its record table.
 */
public class DatebaseHelper extends SQLiteOpenHelper {

	public DatebaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table record(id integer primary key autoincrement, fileName varchar(255),"
				+ " downLoadAddress varchar(255), fileSize integer, downloadState varchar(20), downloadSize integer)");
	}

	/**
	 * This method is empty, so raising the version number leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
