package com.talvavex.mobile.Utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvavex.mobile.Models.Messages;

import java.util.ArrayList;

/**
 * SQLite store of the messages shown in the inbox. One table holds id, title and content. Ids are
 * assigned by SQLite and start at 1, so the inbox can read row n of getAllMessage as id n + 1.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "messagesManager";
    private static final String TABLE_MESSAGES = "messages";

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MESSAGES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
                + KEY_CONTENT + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
        onCreate(db);
    }

    /**
     * Stores title and content only. The id of the given message is ignored; SQLite assigns the
     * next one.
     */
    public void addMessage(Messages message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, message.getMessageTitle());
        values.put(KEY_CONTENT, message.getMessageContent());
        db.insert(TABLE_MESSAGES, null, values);
        db.close();
    }

    /**
     * Returns null when no row has this id.
     */
    public Messages getMessage(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Messages message = null;
        Cursor cursor = db.query(TABLE_MESSAGES, new String[]{KEY_ID, KEY_TITLE, KEY_CONTENT},
                KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor.moveToFirst()) {
            message = new Messages(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
        }
        cursor.close();
        db.close();
        return message;
    }

    /**
     * All messages in id order. An empty table gives an empty list.
     */
    public ArrayList<Messages> getAllMessage() {
        ArrayList<Messages> messageList = new ArrayList<Messages>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_MESSAGES, new String[]{KEY_ID, KEY_TITLE, KEY_CONTENT},
                null, null, null, null, KEY_ID + " ASC");
        while (cursor.moveToNext()) {
            messageList.add(new Messages(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return messageList;
    }
}
