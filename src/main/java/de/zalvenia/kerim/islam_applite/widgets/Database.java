/*
 * Opens the SQLite database HADIS with table hadis. On first creation it fills the table with one
 * row per line of the asset hadis.txt, read as UTF-8. A version change drops the table and refills
 * it from the asset. getRows queries any table by name and returns a cursor already moved to its
 * first row.
 */
package de.zalvenia.kerim.islam_applite.widgets;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The hadith database: table "hadis" with one text a row in column TXT, filled on creation from
 * the asset hadis.txt (one text a line).
 */
public class Database extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "HADIS";
    private static final int DATABASE_VERSION = 1;
    private final Context context;

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hadis (_id INTEGER PRIMARY KEY AUTOINCREMENT, TXT TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("hadis.txt"), "UTF-8"));
            String line;
            // Each line becomes one row, empty lines included; an IOException ends the filling and
            // keeps the rows inserted so far.
            while ((line = reader.readLine()) != null) {
                ContentValues values = new ContentValues();
                values.put("TXT", line);
                db.insert("hadis", null, values);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS hadis");
        onCreate(db);
    }

    /**
     * Every row of the table, the cursor already on the first.
     */
    public Cursor getRows(String table) {
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, null);
        // On an empty table moveToFirst returns false and the cursor points at no row, so callers
        // must check before reading.
        cursor.moveToFirst();
        return cursor;
    }
}
