/*
 * Implements the DAO on a Room database. insert writes a row through a prepared INSERT OR REPLACE
 * statement inside a transaction. getById and getAll run a pooled query and map each cursor row's
 * id and task_id_list columns into a ModuleThemeInfo, then close the cursor and release the query.
 * Each of the three methods first asserts that the database is not in a suspending transaction.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norsalix.art.database.entity.ModuleThemeInfo;

import java.util.ArrayList;
import java.util.List;

/** ModuleThemeInfoDao on Room, in the form that Room's compiler gives a DAO. */
public final class ModuleThemeInfoDao_Impl implements ModuleThemeInfoDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insert; it binds an entity's two fields
     * to the statement's placeholders in column order.
     */
    private final EntityInsertionAdapter<ModuleThemeInfo> __insertionAdapterOfModuleThemeInfo;

    public ModuleThemeInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfModuleThemeInfo = new EntityInsertionAdapter<ModuleThemeInfo>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes a second insert with the same id overwrite the row instead of
                // failing, which matches the interface's REPLACE strategy.
                return "INSERT OR REPLACE INTO `module_theme_info` (`id`,`task_id_list`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ModuleThemeInfo entity) {
                // Placeholder positions are 1-based: 1 is id and 2 is task_id_list.
                statement.bindString(1, entity.id);
                statement.bindString(2, entity.taskIdList);
            }
        };
    }

    @Override
    public void insert(ModuleThemeInfo moduleThemeInfo) {
        __db.assertNotSuspendingTransaction();
        // The transaction is committed only if setTransactionSuccessful is reached. If the insert
        // throws, endTransaction in finally rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfModuleThemeInfo.insert(moduleThemeInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ModuleThemeInfo getById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM module_theme_info WHERE id = ?", 1);
        // A null id binds SQL NULL, and id = NULL matches no row, so the result is then null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before any row is read; a missing column
            // throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
            // No matching row gives null, and with several matching rows only the first is used.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTaskIdList = _cursor.getString(_cursorIndexOfTaskIdList);
            return new ModuleThemeInfo(_tmpId, _tmpTaskIdList);
        } finally {
            // The cursor is closed and the statement is returned to Room's pool on every exit,
            // including the early null return.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ModuleThemeInfo> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM module_theme_info", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
            // The list is sized to the row count so it need not grow while it fills; an empty
            // table gives an empty list, not null.
            final List<ModuleThemeInfo> _result = new ArrayList<ModuleThemeInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpTaskIdList = _cursor.getString(_cursorIndexOfTaskIdList);
                _result.add(new ModuleThemeInfo(_tmpId, _tmpTaskIdList));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
