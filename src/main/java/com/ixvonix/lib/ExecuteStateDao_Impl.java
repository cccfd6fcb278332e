/*
 * Stores and reads execute_state rows through Room. The constructor builds one insertion adapter
 * on the database, and `insert` runs it inside a transaction of its own. `getById` and `getAll`
 * each take a pooled query and run it through DBUtil.query. They map columns by name into new
 * ExecuteState objects, then close the cursor and release the query in a finally block. All three
 * methods make Room's assertNotSuspendingTransaction check before they touch the database.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norsalix.art.database.entity.ExecuteState;

import java.util.ArrayList;
import java.util.List;

/** ExecuteStateDao on Room, in the form that Room's compiler gives a DAO. */
public final class ExecuteStateDao_Impl implements ExecuteStateDao {
    /**
     * The database every method runs against; the insertion adapter is built on the same instance.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insert, so the statement text from
     * createQuery is set up a single time.
     */
    private final EntityInsertionAdapter<ExecuteState> __insertionAdapterOfExecuteState;

    public ExecuteStateDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfExecuteState = new EntityInsertionAdapter<ExecuteState>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes an insert with an existing id overwrite that whole row. The
                // column order here fixes the bind indexes 1 to 5 below.
                return "INSERT OR REPLACE INTO `execute_state` (`id`,`executed_regions`,`status`,`updated_time`,`section_count`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ExecuteState entity) {
                statement.bindString(1, entity.id);
                // The entity field `regions` goes into the column `executed_regions`; this is the
                // one place where field and column names differ.
                statement.bindString(2, entity.regions);
                statement.bindString(3, entity.status);
                statement.bindLong(4, entity.updatedTime);
                // Bound as a long but read back with getInt, so the value is expected to stay
                // within int range.
                statement.bindLong(5, entity.sectionCount);
            }
        };
    }

    @Override
    public void insert(ExecuteState executeState) {
        __db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction in the
        // finally block rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfExecuteState.insert(executeState);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ExecuteState getById(String id) {
        // The 1 reserves one argument slot; the pooled query must be released, which the finally
        // block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM execute_state WHERE id = ?", 1);
        if (id == null) {
            // A null id binds SQL NULL, and `id = NULL` matches no row, so the method returns
            // null.
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        // false asks for no copy of the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRegions = CursorUtil.getColumnIndexOrThrow(_cursor, "executed_regions");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
            final int _cursorIndexOfSectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "section_count");
            // An empty result gives null; when there is a row, only the first one is read.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRegions = _cursor.getString(_cursorIndexOfRegions);
            final String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            final int _tmpSectionCount = _cursor.getInt(_cursorIndexOfSectionCount);
            return new ExecuteState(_tmpId, _tmpRegions, _tmpStatus, _tmpUpdatedTime, _tmpSectionCount);
        } finally {
            // Runs on every exit, including the early null return and exceptions, so the cursor is
            // closed and the query goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ExecuteState> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM execute_state", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRegions = CursorUtil.getColumnIndexOrThrow(_cursor, "executed_regions");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
            final int _cursorIndexOfSectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "section_count");
            // Sized from the row count up front. An empty table yields an empty list, never null.
            final List<ExecuteState> _result = new ArrayList<ExecuteState>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpRegions = _cursor.getString(_cursorIndexOfRegions);
                final String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final long _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
                final int _tmpSectionCount = _cursor.getInt(_cursorIndexOfSectionCount);
                _result.add(new ExecuteState(_tmpId, _tmpRegions, _tmpStatus, _tmpUpdatedTime, _tmpSectionCount));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
