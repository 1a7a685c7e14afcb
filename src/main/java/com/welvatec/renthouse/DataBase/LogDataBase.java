/*
 * Keeps a change log of places and rooms in the single SQLite table LOG_TABLE, which onCreate
 * builds the first time the database is opened. saveLog appends a row stamped with the current
 * time. The update methods rewrite place or room names on existing rows, the delete methods drop a
 * place's or a room's rows, and getLogs reads a place's rows back as LogEntry objects. Every
 * method opens its own database handle and closes it before returning, so no connection is held
 * between calls. Rows are tied to a place or room only by matching text, so a rename keeps old
 * entries attached only if it also goes through updatePlaceName or updateRoomName.
 */
package com.welvatec.renthouse.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Change log of places and rooms (added, updated, deleted, rent taken ...), kept in its own
 * database "log_db" and shown per place by PlaceLog.
 */
public class LogDataBase extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on existing installs,
     * which currently changes nothing.
     */
    private static final int DATABASE_VERSION = 1;

    public LogDataBase(Context context) {
        super(context, "log_db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // LOG_ID grows with each insert and gives the order getLogs sorts by; LOG_TIME holds epoch
        // milliseconds.
        db.execSQL("CREATE TABLE LOG_TABLE (LOG_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "LOG_TEXT TEXT, " +
                "PLACE_NAME TEXT, " +
                "ROOM_NO TEXT, " +
                "LOG_TYPE TEXT, " +
                "LOG_LEVEL INTEGER, " +
                "LOG_TIME INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far; nothing to migrate.
    }

    /**
     * @param logType e.g. "LOG_ADD_PLACE", "LOG_TAKE_RENT"
     * @param level   1..4 as DatabaseHelper passes it
     */
    public void saveLog(String text, String placeName, String roomNo, String logType, int level) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("LOG_TEXT", text);
        values.put("PLACE_NAME", placeName);
        values.put("ROOM_NO", roomNo);
        values.put("LOG_TYPE", logType);
        values.put("LOG_LEVEL", level);
        // Wall-clock epoch milliseconds, read back with getLong in getLogs.
        values.put("LOG_TIME", System.currentTimeMillis());
        db.insert("LOG_TABLE", null, values);
        db.close();
    }

    public void updatePlaceName(String newName, String oldName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Exact-text match with bound arguments, so every row filed under e.g. "Block A" moves to
        // "Block B" and rows of other places are untouched.
        db.execSQL("UPDATE LOG_TABLE SET PLACE_NAME = ? WHERE PLACE_NAME = ?", new Object[]{newName, oldName});
        db.close();
    }

    public void updateRoomName(String placeName, String oldRoomNo, String newRoomNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The place name narrows the match, so the same room number in another place keeps its
        // rows.
        db.execSQL("UPDATE LOG_TABLE SET ROOM_NO = ? WHERE PLACE_NAME = ? AND ROOM_NO = ?",
                new Object[]{newRoomNo, placeName, oldRoomNo});
        db.close();
    }

    /**
     * Removes every log row of the place.
     */
    public void deleteLogTable(String placeName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM LOG_TABLE WHERE PLACE_NAME = ?", new Object[]{placeName});
        db.close();
    }

    /**
     * Removes the log rows of one room of a place.
     */
    public void deleteRoom(String placeName, String roomNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM LOG_TABLE WHERE PLACE_NAME = ? AND ROOM_NO = ?", new Object[]{placeName, roomNo});
        db.close();
    }

    /**
     * All log rows of the place, newest first.
     */
    public List<LogEntry> getLogs(String placeName) {
        List<LogEntry> logs = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest first because ids only increase; the column indexes 0 to 4 read below follow this
        // SELECT list, so reordering it needs the same change below.
        Cursor cursor = db.rawQuery("SELECT LOG_TEXT, ROOM_NO, LOG_TYPE, LOG_LEVEL, LOG_TIME " +
                "FROM LOG_TABLE WHERE PLACE_NAME = ? ORDER BY LOG_ID DESC", new String[]{placeName});
        // The cursor starts before the first row, so the loop visits every row, and an unknown
        // place gives an empty list, never null.
        while (cursor.moveToNext()) {
            logs.add(new LogEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getInt(3), cursor.getLong(4)));
        }
        cursor.close();
        db.close();
        return logs;
    }

    /**
     * One row of LOG_TABLE.
     */
    public static class LogEntry {
        private final String text;
        private final String room;
        private final String type;
        private final int level;
        private final long time;

        public LogEntry(String text, String room, String type, int level, long time) {
            this.text = text;
            this.room = room;
            this.type = type;
            this.level = level;
            this.time = time;
        }

        public String getText() {
            return text;
        }

        public String getRoom() {
            return room;
        }

        public String getType() {
            return type;
        }

        public int getLevel() {
            return level;
        }

        public long getTime() {
            return time;
        }
    }
}
