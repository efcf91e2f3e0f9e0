/*
 * Serves rows of a single table, each with an author, a message, an order value and a favourite
 * value, from an SQLite file copied out of the app's assets when it is missing. On creation the
 * provider builds its helper, which copies the asset before the database is opened. It then opens
 * the database writable, registers an observer under CONTENT_URI and shuffles the order values.
 * Reads always come back in that shuffled order, and each update notifies the resolver so that
 * cursors returned by query learn of the change. Insert, delete and getType do no work.
 */
package com.prinero.ursus.fortuna.eng.free;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QuoteContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.prinero.ursus.fortuna.eng.free.provider");
    // Constants
    public static final String AUTHORITY = "content://com.prinero.ursus.fortuna.eng.free.provider";
    private static final String DATABASE_NAME = "fortuna_eng.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "vyroky";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_AUTHOR = "autor";
    public static final String COLUMN_MESSAGE = "vyrok";
    public static final String COLUMN_ORDER = "poradie";
    public static final String COLUMN_FAVOURITE = "oblubene";
    public static final int ROW_COUNT = 101;
    // Variables
    private Context context;
    private SQLiteDatabase db;
    private ContentResolver resolver;

    @Override
    public boolean onCreate() {
        // The context must be stored before the helper is built, because the inner DatabaseHelper
        // reads this field in its constructor to locate and copy the database file.
        this.context = getContext();
        // Create or open our database
        DatabaseHelper helper = new DatabaseHelper();
        // By this point the helper's constructor has already placed the asset copy on disk, so
        // this call opens the shipped table rather than an empty file.
        db = helper.getWritableDatabase();

        resolver = context.getContentResolver();

        // Register the observer:
        MyContentObserver observer = new MyContentObserver();
        // Passing true also delivers changes for any URI below CONTENT_URI, such as the ones
        // update reports.
        resolver.registerContentObserver(CONTENT_URI, true, observer);

        // Runs on every creation of the provider, so each new process sees a fresh order.
        randomize();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Not used
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        // Not implemented
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Not used
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The caller's sortOrder is not applied: rows come back by the order column, and id breaks
        // ties between rows that drew the same value. The uri does not pick the table, so every
        // query reads the same table.
        Cursor cursor = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, COLUMN_ORDER + "," + COLUMN_ID + " ASC");
        // Notify the cursor that WHOSE data it's using.
        cursor.setNotificationUri(resolver, uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // count is the number of rows the selection matched, and a null selection updates every
        // row; the notifyChange that follows runs even when count is 0 and reaches cursors whose
        // notification URI is this uri.
        int count = db.update(TABLE_NAME,  values, selection, selectionArgs);
        // Notify the resolver/observers that have been changed
        resolver.notifyChange(uri, null);
        return count;
    }

    // Assigns every row a random position for the display order
    private void randomize() {
        // RANDOM() yields a signed 64-bit value, so its remainder modulo the row count n lies
        // between -(n-1) and n-1, and ABS folds it into 0..n-1; with 101 rows each row gets a
        // value from 0 to 100. Values can repeat, which is why query also sorts by id.
        db.execSQL("UPDATE vyroky SET poradie= ABS (RANDOM() % (SELECT COUNT(id) FROM VYROKY))");
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        private static final String PREFS_DATABASE_VERSION_KEY = "database_version";

        public DatabaseHelper() {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // This has to run in the constructor, before getWritableDatabase, so the file opened
            // is the asset copy; otherwise SQLiteOpenHelper would create a new file, and the empty
            // onCreate would leave it without tables.
            initializeDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Not needed
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Not needed
        }

        private boolean databaseExists() {
            File dbFile = context.getDatabasePath(DATABASE_NAME);
            return dbFile.exists();
        }

        private void initializeDatabase() {
            if(databaseExists()) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // A missing preference reads as 1, so with DATABASE_VERSION 1 an existing file
                // that has no stored version counts as current; any other stored number deletes
                // the file so that it is copied again below.
                int dbVersion = prefs.getInt(PREFS_DATABASE_VERSION_KEY, 1);
                if(DATABASE_VERSION != dbVersion) {
                    File dbFile = context.getDatabasePath(DATABASE_NAME);
                    dbFile.delete();
                }
            }
            // Checked again because the branch above may just have deleted the file.
            if(!databaseExists()) {
                writeDatabase();
            }
        }

        private void writeDatabase() {
            // getParent gives the database directory, and getPath gives the full file path inside
            // it.
            String databasePath = context.getDatabasePath(DATABASE_NAME).getParent();
            String outputFileName = context.getDatabasePath(DATABASE_NAME).getPath();
            File databaseFile = new File(databasePath);
            // Make sure the database directory exists, then copy the database from assets
            if (!databaseFile.exists() && !databaseFile.mkdir())
            {
                Log.d("MainActivity", "Unable to create database directory");
                return;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try
            {
                inputStream = context.getAssets().open(DATABASE_NAME);
                outputStream = new FileOutputStream(outputFileName);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                while ((length = inputStream.read(buffer)) > 0)
                {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                // The version is stored only after the whole asset has been written and flushed,
                // so an interrupted copy never records the file as current.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(PREFS_DATABASE_VERSION_KEY, DATABASE_VERSION);
                editor.commit();
            }
            catch (IOException e)
            {
                // Drop a half-written copy and stop here, so that no empty database is opened
                // and the next start copies the asset again.
                new File(outputFileName).delete();
                throw new RuntimeException(e);
            }
            finally
            {
                // Each stream is closed in its own try, so a failure while closing the input still
                // lets the output be closed; close errors are only printed.
                if (inputStream != null)
                {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null)
                {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class MyContentObserver extends ContentObserver {
        public MyContentObserver() {
            // A null Handler means onChange is called directly on the thread that delivers the
            // notification, not posted to a looper.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    }
}
