/*
 * SQLite storage for measurement history records in clock_table, kept as text columns keyed by
 * COLUMN_ID. getInstance lazily creates one shared helper for database "easySender1.db" at version
 * 2. The insert, delete and delete-all methods go through that shared instance. onCreate builds
 * the current schema for new files, and onUpgrade adds the file-name column for databases still at
 * version 1.
 */
package hj.club.toolsoundtest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

    private static final String CLOCK_TABLE_NAME = "clock_table";

    private Context mContext;
    /**
     * Shared helper created on the first getInstance call and reused afterwards.
     */
    private static Database mInstance = null;

    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    public static Database getInstance(Context context) {
        if (mInstance == null) {
            // Raising the version number makes SQLiteOpenHelper call onUpgrade on existing files,
            // so each schema change needs a matching branch there.
            mInstance = new Database(context, "easySender1.db", null, 2);
        }
        return mInstance;
    }

    /**
     * Rows are matched on COLUMN_ID in string form, the same form insertClock stores.
     */
    public void deleteClock(HistoryModel model) {
        // Works on mInstance rather than this, so getInstance must have been called before this
        // method.
        SQLiteDatabase db = mInstance.getWritableDatabase();
        db.delete(CLOCK_TABLE_NAME, "COLUMN_ID=?", new String[]{model.id+""});
    }

    public void deleteAllClocks() {
        SQLiteDatabase db = mInstance.getWritableDatabase();
        // Removes every row but keeps the table and its schema.
        db.execSQL("DELETE FROM " + CLOCK_TABLE_NAME);
    }

    public void insertClock(HistoryModel model) {
        SQLiteDatabase database = mInstance.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // COLUMN_ID is the primary key. Inserting a duplicate id makes SQLiteDatabase.insert
        // return -1 instead of throwing, so the old row stays.
        cv.put("COLUMN_ID", model.id);
        cv.put("COLUMN_PLACE", model.place);
        cv.put("COLUMN_STARTTIME", model.startTime);
        cv.put("COLUMN_BETWEEN", model.between);
        cv.put("COLUMN_MAX", model.max);
        cv.put("COLUMN_ENDTIME", model.endTime);
        cv.put("COLUMN_MIN", model.min);
        cv.put("COLUMN_AVG", model.avg);
        cv.put("COLUMN_FILENAME", model.fileName);
        database.insert(CLOCK_TABLE_NAME, null, cv);
    }

    /**
     * Reads every row as a string field, in the order SQLite returns them without ORDER BY. An
     * empty table gives an empty list.
     */
    public List<HistoryModel> getAllClocks() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("select * from " + CLOCK_TABLE_NAME, null);
        List<HistoryModel> list = new ArrayList<>();

        while (c.moveToNext()) {
            HistoryModel historyModel = new HistoryModel();
            historyModel.id = c.getString(c.getColumnIndex("COLUMN_ID"));
            historyModel.place = c.getString(c.getColumnIndex("COLUMN_PLACE"));
            historyModel.startTime = c.getString(c.getColumnIndex("COLUMN_STARTTIME"));
            historyModel.endTime = c.getString(c.getColumnIndex("COLUMN_ENDTIME"));
            historyModel.between = c.getString(c.getColumnIndex("COLUMN_BETWEEN"));
            historyModel.max = c.getString(c.getColumnIndex("COLUMN_MAX"));
            historyModel.min = c.getString(c.getColumnIndex("COLUMN_MIN"));
            historyModel.avg = c.getString(c.getColumnIndex("COLUMN_AVG"));
            historyModel.fileName = c.getString(c.getColumnIndex("COLUMN_FILENAME"));
            list.add(historyModel);
        }

        c.close();
        return list;
    }

    private void createTable() {

    }

    /**
     * Runs only when the database file does not exist yet, so it must create the full current
     * schema, including COLUMN_FILENAME.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.i("easySender", "passDatabase onCreate");
        // These column names must match the ContentValues keys in insertClock and the cursor
        // lookups in getAllClocks.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS clock_table (COLUMN_ID varchar(64) primary key, "
                + "COLUMN_PLACE varchar(32), "
                + "COLUMN_STARTTIME varchar(64), "
                + "COLUMN_ENDTIME varchar(64), "
                + "COLUMN_BETWEEN varchar(64), "
                + "COLUMN_MAX varchar(64), "
                + "COLUMN_MIN varchar(64), "
                + "COLUMN_AVG varchar(64),"
                + "COLUMN_FILENAME varchar(255)"
                + ")");
    }

    /**
     * i is the old version and i1 the new one; an upgrade from 1 to 2 adds only the file-name
     * column.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Version 1 lacked the file name column
        if (i == 1) {
            sqLiteDatabase.execSQL("ALTER TABLE " + CLOCK_TABLE_NAME + " ADD COLUMN COLUMN_FILENAME varchar(255)");
        }
    }
}
