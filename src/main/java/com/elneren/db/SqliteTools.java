/*
 * Keeps per-file download records (name, address, size, state, bytes done) in the record table of
 * happygz.db, opened through DatebaseHelper at version 1. Each method opens a writable database
 * into the shared database field and closes it again before returning, so no connection stays open
 * between calls.
 */
package com.elneren.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqliteTools {
	DatebaseHelper dbhelp;
	SQLiteDatabase database;
	public SqliteTools(Context context) {
		dbhelp = new DatebaseHelper(context, "happygz.db", null, 1);
	}
	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
	// 插入一条记录
	public boolean insertRecord(String fileName, String downLoadAddress,
			int fileSize, String downloadState, int downloadSize) {
		boolean bInsertRecrod = false;
		database = dbhelp.getWritableDatabase();
		if (database == null) {
			System.out.println("username db is null.....");
		} else {
			String sql = "insert into record(fileName,downLoadAddress,fileSize,downloadState,downloadSize) values (?,?,?,?,?)";
			database.execSQL(sql, new Object[] { fileName, downLoadAddress,fileSize, downloadState, downloadSize });
			closeDatabase();
			bInsertRecrod = true;
		}
		return bInsertRecrod;
	}
	// 查询文件记录
	public boolean selectRecord(String filename) {
		// Returns true when at least one row has this fileName; the cursor and the database are
		// closed on both branches.
		database = dbhelp.getWritableDatabase();
		boolean result = false;
		if (database != null) {
			String sql = "select * from record where fileName =?";
			Cursor info = database.rawQuery(sql, new String[] { String.valueOf(filename) });
			if (info.moveToFirst()) {
				result = true;
				info.close();
				this.closeDatabase();
			} else {
				info.close();
				// not have
				this.closeDatabase();
			}
		} else {
			result = false;
		}
		return result;
	}
	// 更新一条纪录
	public boolean updateRecord(String downloadState,int downloadSize,String fileName) {
		 boolean bupdateRecrod = false;
		 database = dbhelp.getWritableDatabase();
			if (database != null) {
				// Returns true once the statement has run, whether or not a row matched fileName;
				// a missing row is not created here.
				String sql = "UPDATE record SET downloadState=?,downloadSize=? WHERE fileName=? ";
				database.execSQL(sql, new Object[] { downloadState, downloadSize,fileName });
				closeDatabase();
				bupdateRecrod = true;
			} 
		return bupdateRecrod;
	}
}
