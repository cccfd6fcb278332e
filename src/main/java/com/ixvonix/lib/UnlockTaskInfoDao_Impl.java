/*
 * Runs UnlockTaskInfoDao against a RoomDatabase. insert writes one row with INSERT OR REPLACE
 * inside its own transaction. getById and getAll read rows through a pooled query and map the id
 * and unlock_by columns to UnlockTaskInfo. Each query closes its cursor and releases its statement
 * in finally blocks, so a read that throws still frees them.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.List;

/** UnlockTaskInfoDao on Room, in the form that Room's compiler gives a DAO. */
public final class UnlockTaskInfoDao_Impl implements UnlockTaskInfoDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UnlockTaskInfo> __insertionAdapterOfUnlockTaskInfo;

    public UnlockTaskInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter prepares this statement and binds each entity; the bind indexes follow the
        // column list, id first and unlock_by second.
        this.__insertionAdapterOfUnlockTaskInfo = new EntityInsertionAdapter<UnlockTaskInfo>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `unlock_task_info` (`id`,`unlock_by`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, UnlockTaskInfo entity) {
                statement.bindString(1, entity.taskId);
                // unlock_by may be null and is stored as NULL; taskId is bound as it is.
                if (entity.unlockBy == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.unlockBy);
                }
            }
        };
    }

    @Override
    public void insert(UnlockTaskInfo unlockTaskInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUnlockTaskInfo.insert(unlockTaskInfo);
            // Without this mark, endTransaction in finally rolls the insert back, as it also does
            // when insert throws.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public UnlockTaskInfo getById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM unlock_task_info WHERE id = ?", 1);
        // A null id binds NULL, and id = NULL matches no row in SQL, so getById(null) returns
        // null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A missing column throws IllegalArgumentException rather than reading from a wrong
            // index.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUnlockBy = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_by");
            // No row gives null; if there are several, only the first is read.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final String _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
            final String _tmpUnlockBy = _cursor.isNull(_cursorIndexOfUnlockBy) ? null : _cursor.getString(_cursorIndexOfUnlockBy);
            return new UnlockTaskInfo(_tmpTaskId, _tmpUnlockBy);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UnlockTaskInfo> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM unlock_task_info", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUnlockBy = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_by");
            // The list is sized from the row count; an empty table gives an empty list, never
            // null.
            final List<UnlockTaskInfo> _result = new ArrayList<UnlockTaskInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                final String _tmpUnlockBy = _cursor.isNull(_cursorIndexOfUnlockBy) ? null : _cursor.getString(_cursorIndexOfUnlockBy);
                _result.add(new UnlockTaskInfo(_tmpTaskId, _tmpUnlockBy));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
