/*
 * Implements the DAO on a RoomDatabase. Inserts go through one shared insertion adapter inside a
 * transaction. Each read acquires a pooled query, binds its arguments, maps cursor rows to
 * ModuleEventInfo by column name, and in a finally block closes the cursor and releases the query.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norsalix.art.database.entity.ModuleEventInfo;

import java.util.ArrayList;
import java.util.List;

/** ModuleEventInfoDao on Room, in the form that Room's compiler gives a DAO. */
public final class ModuleEventInfoDao_Impl implements ModuleEventInfoDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and shared by every insert call.
     */
    private final EntityInsertionAdapter<ModuleEventInfo> __insertionAdapterOfModuleEventInfo;

    public ModuleEventInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfModuleEventInfo = new EntityInsertionAdapter<ModuleEventInfo>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes a row that breaks a uniqueness constraint replace the old row,
                // as the interface's REPLACE strategy asks.
                return "INSERT OR REPLACE INTO `module_event_info` (`id`,`task_id_list`,`claimed_reward_list`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ModuleEventInfo entity) {
                // Placeholders 1 to 3 follow the column order of the statement above; changing one
                // side alone would store fields in the wrong columns.
                statement.bindString(1, entity.id);
                statement.bindString(2, entity.taskIdList);
                statement.bindString(3, entity.claimedRewardList);
            }
        };
    }

    @Override
    public void insert(ModuleEventInfo moduleEventInfo) {
        __db.assertNotSuspendingTransaction();
        // The insert commits only if setTransactionSuccessful is reached; on an exception,
        // endTransaction rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfModuleEventInfo.insert(moduleEventInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ModuleEventInfo getById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM module_event_info WHERE id = ?", 1);
        // A null id binds SQL NULL, and id = NULL is never true, so the result is then null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once; a missing column throws before any row
            // is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
            final int _cursorIndexOfClaimedRewardList = CursorUtil.getColumnIndexOrThrow(_cursor, "claimed_reward_list");
            // An empty result gives null; with several matches, only the first row is returned.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTaskIdList = _cursor.getString(_cursorIndexOfTaskIdList);
            final String _tmpClaimedRewardList = _cursor.getString(_cursorIndexOfClaimedRewardList);
            return new ModuleEventInfo(_tmpId, _tmpTaskIdList, _tmpClaimedRewardList);
        } finally {
            // Runs on every path, including the early null return, so the cursor is closed and the
            // query goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ModuleEventInfo> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM module_event_info", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
            final int _cursorIndexOfClaimedRewardList = CursorUtil.getColumnIndexOrThrow(_cursor, "claimed_reward_list");
            // Sized to the row count; an empty table gives an empty list, not null.
            final List<ModuleEventInfo> _result = new ArrayList<ModuleEventInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpTaskIdList = _cursor.getString(_cursorIndexOfTaskIdList);
                final String _tmpClaimedRewardList = _cursor.getString(_cursorIndexOfClaimedRewardList);
                _result.add(new ModuleEventInfo(_tmpId, _tmpTaskIdList, _tmpClaimedRewardList));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
