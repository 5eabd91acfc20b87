/*
 * Handles every read and write of the memos table for the app, returning rows as ItemsDTO objects.
 * Each method gets a database from the helper, runs one query or change, and closes the database
 * before returning, so no connection stays open between calls. Lists select memos by fragment
 * position, and single items select them by _id. Edits refresh updated_at, and that column sets
 * the list order.
 */
package jp.co.veltator.mujinote.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

import jp.co.veltator.mujinote.db.DBContract.Memos;
import jp.co.veltator.mujinote.listview.ItemsDTO;
import jp.co.veltator.util.LogUtil;

public class QueryManger {
    private DBOpenHelper mDBOpenHelper;

    public QueryManger(Context context) {
        mDBOpenHelper = new DBOpenHelper(context);
    }

    /**
     * Returns every memo of one position, most recently updated first, so a memo just edited by
     * updateItem moves to the top. Returns an empty list when the position has no memos. The
     * position is bound as a string, and the column's integer affinity lets it match the stored
     * integer.
     */
    public ArrayList<ItemsDTO> getMemos(int fragmentPosition) {

        ArrayList<ItemsDTO> fragmentData = new ArrayList<ItemsDTO>();
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query(
                Memos.TABLE_NAME,
                null,
                Memos.COLUMN_FRAGMENT_ID + " == ?", new String[] {fragmentPosition+""},
                null,
                null,
                Memos.COLUMN_UPDATED_AT + " desc"
        );

        while (cursor.moveToNext()) {
            fragmentData.add(createItems(
                    cursor.getInt(cursor.getColumnIndex(Memos._ID)),
                    cursor.getString(cursor.getColumnIndex(Memos.COLUMN_BODY)),
                    cursor.getString(cursor.getColumnIndex(Memos.COLUMN_PHOTO_PATH)),
                    fragmentPosition
            ));
        }

        cursor.close();
        db.close();

        return fragmentData;
    }

    /**
     * Copies one row's values into a new DTO; photoPath is null for rows whose photo_path was
     * never set.
     */
    private ItemsDTO createItems(int _id, String body, String photoPath, int fragment_position) {
        ItemsDTO item = new ItemsDTO();
        item.set_id(_id);
        item.setBody(body);
        item.setPhotoPath(photoPath);
        item.setFragmentId(fragment_position);

        return item;
    }

    /**
     * Looks up one memo by _id with limit "1", so the loop body runs at most once. If no row
     * matches, the ItemsDTO created at the start is returned with none of its setters called.
     */
    public ItemsDTO getItem(int itemID) {
        ItemsDTO item = new ItemsDTO();
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query(
                Memos.TABLE_NAME,
                null,
                Memos._ID + " == ?", new String[] {itemID+""},
                null,
                null,
                null,
                "1"
        );

        while (cursor.moveToNext()) {

            int fragmentId = cursor.getInt(cursor.getColumnIndex(Memos.COLUMN_FRAGMENT_ID));

            item = createItems(
                    itemID,
                    cursor.getString(cursor.getColumnIndex(Memos.COLUMN_BODY)),
                    cursor.getString(cursor.getColumnIndex(Memos.COLUMN_PHOTO_PATH)),
                    fragmentId
            );
        }

        cursor.close();
        db.close();

        return item;
    }

    /**
     * Inserts a memo whose created and updated times are the same millisecond value and whose
     * photo path is NULL; SQLite assigns the _id.
     */
    public void addItem (String body, int fragmentPosition) {
        LogUtil.d("TEST:ADDED");
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();

        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put(Memos.COLUMN_BODY, body);
        values.put(Memos.COLUMN_FRAGMENT_ID, fragmentPosition);
        values.put(Memos.COLUMN_CREATED_AT, date.getTime());
        values.put(Memos.COLUMN_UPDATED_AT, date.getTime());

        db.insert(Memos.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Changes only the body and updated_at; fragment_id and created_at keep their values. An id
     * that matches no row changes nothing.
     */
    public void updateItem (int memosId, String body) {
        LogUtil.d("TEST:UPDATED");
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put(Memos.COLUMN_UPDATED_AT, date.getTime());
        values.put(Memos.COLUMN_BODY, body);

        db.update(Memos.TABLE_NAME, values, Memos._ID + " == ?", new String[] {""+memosId});
        db.close();
    }

    /**
     * Removes the single row with this _id; an id that matches no row deletes nothing.
     */
    public void deleteItem (int memosId) {
        LogUtil.d("TEST:DELETED");
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        db.delete(Memos.TABLE_NAME, Memos._ID + " == ?", new String[] {""+memosId});
        db.close();
    }

    /**
     * Deletes only the rows of the given position; memos at other positions remain.
     */
    public void deleteAll (int fragmentPosition) {
        LogUtil.d("TEST:ALL DELETED");
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        db.delete(Memos.TABLE_NAME, Memos.COLUMN_FRAGMENT_ID + " == ?", new String[] {""+fragmentPosition});
        db.close();
    }

}
