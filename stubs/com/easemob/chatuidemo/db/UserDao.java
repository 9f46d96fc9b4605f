// Stand-in for the chat demo's contact table: saves the chat contacts in a small SQLite database
// of the app.
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

public class UserDao {
	private static final String TABLE_NAME = "contacts";
	private final Context context;

	public UserDao(Context context) {
		this.context = context;
	}

	/** Replaces the saved contacts with these. */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = context.openOrCreateDatabase("chat_contacts.db", Context.MODE_PRIVATE, null);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
					+ " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT, header TEXT)");
			db.beginTransaction();
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("avatar", user.getAvatar());
				values.put("header", user.getHeader());
				db.replace(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} finally {
			db.close();
		}
	}
}
