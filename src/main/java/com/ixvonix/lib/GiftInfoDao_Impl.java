/*
 * Stores and reads gift_info rows through Room. A single insertion adapter, built in the
 * constructor, writes a Gift's taskId and updatedTime into `id` and `updated_time`. `insert` wraps
 * it in a transaction of its own. The two queries take a pooled statement, map each row by column
 * name into a new Gift, and always close the cursor and release the statement in finally.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norsalix.art.database.entity.Gift;

import java.util.ArrayList;
import java.util.List;

/** GiftInfoDao on Room, in the form that Room's compiler gives a DAO. */
public final class GiftInfoDao_Impl implements GiftInfoDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Gift> __insertionAdapterOfGift;

    public GiftInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Created once and reused by every insert on this DAO.
        this.__insertionAdapterOfGift = new EntityInsertionAdapter<Gift>(__db) {
            @Override
            protected String createQuery() {
                // A second insert with the same id replaces the earlier row, so one gift row
                // exists per id.
                return "INSERT OR REPLACE INTO `gift_info` (`id`,`updated_time`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Gift entity) {
                // The field `taskId` fills the column `id`; getById and getAll map it back the
                // same way.
                statement.bindString(1, entity.taskId);
                statement.bindLong(2, entity.updatedTime);
            }
        };
    }

    @Override
    public void insert(Gift gift) {
        __db.assertNotSuspendingTransaction();
        // endTransaction in finally rolls back unless setTransactionSuccessful was reached.
        __db.beginTransaction();
        try {
            __insertionAdapterOfGift.insert(gift);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Gift getById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gift_info WHERE id = ?", 1);
        if (id == null) {
            // SQL NULL matches no row under `id = ?`, so a null id returns null.
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Lookup by name keeps the mapping right whatever order SELECT * returns the columns
            // in.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
            // No matching row gives null; only the first row is read.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final String _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
            final long _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            return new Gift(_tmpTaskId, _tmpUpdatedTime);
        } finally {
            // Also runs on the early return, so the pooled query is always released.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Gift> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gift_info", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
            // An empty table gives an empty list.
            final List<Gift> _result = new ArrayList<Gift>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                final long _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
                _result.add(new Gift(_tmpTaskId, _tmpUpdatedTime));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
