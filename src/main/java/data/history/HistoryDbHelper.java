/*
 * SQLite store for browsing history, where each history row also carries a bookmark flag. Creation
 * makes both a history and a bookmark table, but every query and update below works on history. An
 * upgrade or downgrade drops both tables and creates them again, so stored rows are lost. Write
 * methods open the writable database and close it after each call, and both list reads go through
 * getHistoryList, which builds one model per row.
 */
package data.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasavik.videosaver.freedownloaderapp.models.HistoryModel;

import java.util.ArrayList;

public class HistoryDbHelper  extends SQLiteOpenHelper {
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next open,
     * which deletes all history.
     */
    private static final int DATABASE_VERSION = 2;

    // Database Name
    public static final String DATABASE_NAME = "GissasBrowser.db";

    public HistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // SQLite fills created_time with its UTC "YYYY-MM-DD HH:MM:SS" text, which sorts correctly
        // as a string in the ORDER BY clauses below.
        db.execSQL(
                "CREATE TABLE " + "history" + "(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT," +
                        "title TEXT," +
                        "is_bookmark INTEGER," +
                        "created_time DATETIME DEFAULT CURRENT_TIMESTAMP" +
                        ")");
        db.execSQL(
                "CREATE TABLE " + "bookmark" + "(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT," +
                        "title TEXT," +
                        "created_time DATETIME DEFAULT CURRENT_TIMESTAMP" +
                        ")");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + "history");
        db.execSQL("DROP TABLE IF EXISTS " + "bookmark");

        // create new tables
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on downgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + "history");
        db.execSQL("DROP TABLE IF EXISTS " + "bookmark");

        // create new tables
        onCreate(db);
    }

    /**
     * Every history row with this exact url gets the flag, and the return value is the number of
     * rows changed, 0 when the url was never added.
     */
    public long updateBookmark(String url, int is_bookmark) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_bookmark", is_bookmark);
        // String.valueOf turns a null url into the text "null", so a null url matches no real row.
        long count = db.update("history", values, "url=?", new String[]{String.valueOf(url)});
        db.close();
        return count;
    }

    public HistoryModel getLatestHistory() {
        String selectQuery = "SELECT  * FROM history ORDER BY created_time DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table gives null rather than an empty model.
        if(cursor.moveToFirst()) {
            HistoryModel history = new HistoryModel();
            history.setId(cursor.getInt(cursor.getColumnIndex("id")));
            history.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            history.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            history.setBookmark(cursor.getInt(cursor.getColumnIndex("is_bookmark")));
            history.setTimeStamp(cursor.getString(cursor.getColumnIndex("created_time")));
            cursor.close();
            return history;
        }

        cursor.close();
        return null;
    }

    public long addHistory(String url, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("is_bookmark", 0);
        // created_time is left to the column default; insert returns the new row id, or -1 if the
        // insert fails.
        long id = db.insert("history", null, values);
        db.close();
        return id;
    }

    public ArrayList<HistoryModel> getHistory() {
        // Several rows can share one created_time second, so id DESC puts the most recently
        // inserted of them first.
        return getHistoryList("SELECT  * FROM history ORDER BY created_time DESC, id DESC", null);
    }

    public ArrayList<HistoryModel> getBookmark() {
        return getHistoryList("SELECT  * FROM history WHERE is_bookmark=? ORDER BY created_time DESC, id DESC", new String[]{"1"});
    }

    public long clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every history row, and the count of deleted rows is
        // returned.
        long count = db.delete("history", null, null);
        db.close();
        return count;
    }

    public long clearBookmark() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_bookmark", 0);
        // Only the flag is reset to 0, so the rows stay in the history list.
        long count = db.update("history", values, "is_bookmark=?", new String[]{"1"});
        db.close();
        return count;
    }

    private ArrayList<HistoryModel> getHistoryList(String selectQuery, String[] args) {
        ArrayList<HistoryModel> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args);
        // The cursor starts before the first row, so moveToNext visits every row, and an empty
        // result gives an empty list.
        while (cursor.moveToNext()) {
            HistoryModel history = new HistoryModel();
            history.setId(cursor.getInt(cursor.getColumnIndex("id")));
            history.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            history.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            history.setBookmark(cursor.getInt(cursor.getColumnIndex("is_bookmark")));
            history.setTimeStamp(cursor.getString(cursor.getColumnIndex("created_time")));
            list.add(history);
        }
        cursor.close();
        return list;
    }
}
