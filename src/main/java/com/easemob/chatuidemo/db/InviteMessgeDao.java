/*
 * Stores invitations in invite.db. new_friends_msgs holds the sender, reason and time of each
 * invitation, and unread_msg_count holds a single count. The helper creates both tables on first
 * open, getMessagesList reads the invitations sorted by time, and saveUnreadMessageCount replaces
 * the stored count.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The invitations kept in SQLite (invite.db), newest first, and their unread count.
 */
public class InviteMessgeDao {

	public static final String DB_NAME = "invite.db";
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String UNREAD_TABLE_NAME = "unread_msg_count";
	public static final String COLUMN_NAME_UNREAD_COUNT = "count";

	private final SQLiteOpenHelper helper;

	public InviteMessgeDao(Context context) {
		// The database is version 1 with an empty onUpgrade. onCreate runs only when the file does
		// not exist yet, so a changed schema does not reach an existing database.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ COLUMN_NAME_FROM + " TEXT, " + COLUMN_NAME_REASON + " TEXT, " + COLUMN_NAME_TIME + " INTEGER)");
				db.execSQL("CREATE TABLE " + UNREAD_TABLE_NAME + " (" + COLUMN_NAME_UNREAD_COUNT + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		// Rows are sorted by time descending; e.g. rows with times 1 and 2 come back as 2, then 1.
		Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null,
				COLUMN_NAME_TIME + " DESC");
		while (cursor.moveToNext()) {
			InviteMessage msg = new InviteMessage();
			// getColumnIndexOrThrow throws IllegalArgumentException if the column is missing.
			msg.setFrom(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_FROM)));
			msg.setReason(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_REASON)));
			msg.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_NAME_TIME)));
			msgs.add(msg);
		}
		// An empty table gives an empty list, never null.
		cursor.close();
		return msgs;
	}

	public void saveUnreadMessageCount(int count) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting first keeps the table at one row, so reading it back yields only the latest
		// count.
		db.delete(UNREAD_TABLE_NAME, null, null);
		db.execSQL("INSERT INTO " + UNREAD_TABLE_NAME + " (" + COLUMN_NAME_UNREAD_COUNT + ") VALUES (?)", new Object[] { count });
	}
}
