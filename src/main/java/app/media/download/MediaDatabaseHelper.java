/*
 * Opens a version 1 SQLite database holding one table of media entries, each with a media url, a
 * page url and a name.
 */
package app.media.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDatabaseHelper extends SQLiteOpenHelper {
    public MediaDatabaseHelper(Context context) {
        super(context, "MEDIA_DATABASE", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run against a database file that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_MEDIA(_id INTEGER PRIMARY KEY AUTOINCREMENT, media_url VARCHAR, web_url VARCHAR, media_name VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
