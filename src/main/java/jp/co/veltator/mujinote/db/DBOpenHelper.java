/*
 * Creates the memo table when the database is first opened and, in the same step, copies memo
 * bodies kept in shared preferences into it. onCreate checks each fragment position for stored
 * strings, and migrateDB turns them into one multi-row insert. getMigrationData reads
 * MainActivity.mSharedPref, so that static field must be set before the database is first opened.
 */
package jp.co.veltator.mujinote.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

import jp.co.veltator.mujinote.MainActivity;
import jp.co.veltator.util.LogUtil;

public class DBOpenHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "mujimemo.db";
    public static final int DB_VERSION = 1;
    /**
     * Fragment positions 0 through 3 are scanned for preference data to migrate.
     */
    static final int FRAGMENT_SIZE = 4;
    private Context mContext;

    public DBOpenHelper(Context c) {
        super(c, DB_NAME, null, DB_VERSION);
        mContext = c;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBContract.Memos.CREATE_TABLE);

        // Any position with at least one stored body turns the flag on, and nothing turns it off.
        boolean needMigrated = false;
        for (int position = 0; position < FRAGMENT_SIZE; position++) {
            if (!getMigrationData(position).isEmpty()) {
                needMigrated = true;
            }
        }

        if (needMigrated) {
            migrateDB(db);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Callers must make sure at least one body exists, as onCreate does; the final trim then
     * always removes a row's trailing comma. All migrated rows share one creation and update time
     * and keep photo_path NULL.
     */
    private void migrateDB(SQLiteDatabase db) {
        Date now = new Date();

        String insertSQL = "insert into "
                + DBContract.Memos.TABLE_NAME + " ("
                + DBContract.Memos.COLUMN_BODY + ", "
                + DBContract.Memos.COLUMN_FRAGMENT_ID + ", "
                + DBContract.Memos.COLUMN_CREATED_AT + ", "
                + DBContract.Memos.COLUMN_UPDATED_AT + ") "
                + "values ";

        for (int fragmentPosition = 0; fragmentPosition < FRAGMENT_SIZE; fragmentPosition++) {

            ArrayList<String> migrationData = getMigrationData(fragmentPosition);

            if (!migrationData.isEmpty()) {
                for (String body: migrationData) {
                    // Each body is escaped and quoted by sqlEscapeString, so two bodies at
                    // position 1 append ('a', 1, t, t),('b', 1, t, t), where t is the same
                    // millisecond value.
                    insertSQL += "("
                            + DatabaseUtils.sqlEscapeString(body)
                            + ", " + fragmentPosition
                            + ", " +  now.getTime()
                            + ", " + now.getTime()
                            + ")"
                            + ",";
                }
            }

        }

        // 末尾のカンマを取り除く
        insertSQL = insertSQL.substring(0, insertSQL.length() - 1);
        LogUtil.d("SQL_TEST:" + insertSQL);

        db.execSQL(insertSQL);

    }

    @Deprecated
    public ArrayList<String> getMigrationData(int fragmentPosition) {
        ArrayList<String> migrationData = new ArrayList<String>();
        boolean iterate = true;
        int index = 0;

        while (iterate) {
            String result = MainActivity.mSharedPref.getString("key_memos" + fragmentPosition + index, null);

            if (result != null) {
                migrationData.add(result);
                index++;
            } else {
                iterate = false;
            }
        }

        return migrationData;
    }

}
