/*
 * Implements the task_info DAO directly on a RoomDatabase. Inserts go through a prepared
 * insert-or-replace adapter inside a transaction. Reads run pooled queries whose cursors are
 * mapped column by column into TaskInfo objects. Column positions are looked up by name on each
 * read, and every cursor and pooled statement is released in a finally block.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norsalix.art.database.entity.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/** TaskInfoDao on Room, in the form that Room's compiler gives a DAO. */
public final class TaskInfoDao_Impl implements TaskInfoDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TaskInfo> __insertionAdapterOfTaskInfo;

    public TaskInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTaskInfo = new EntityInsertionAdapter<TaskInfo>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `task_info` (`id`,`task_list_key`,`daily_tag`,`is_module`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TaskInfo entity) {
                // The placeholders are numbered from 1 in column order; id is bound as it is,
                // while a null list key becomes SQL NULL.
                statement.bindString(1, entity.id);
                if (entity.taskListKey == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.taskListKey);
                }
                // Both int fields are widened to long, the only integer bind the statement offers.
                statement.bindLong(3, entity.dailyTag);
                statement.bindLong(4, entity.isModule);
            }
        };
    }

    @Override
    public void insert(TaskInfo taskInfo) {
        // Room throws here if a suspending transaction is open on this thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskInfo.insert(taskInfo);
            // Ending the transaction without this mark rolls the insert back, so an exception from
            // the adapter commits nothing.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public TaskInfo getById(String id) {
        // The query object comes from Room's pool, sized for one argument, and goes back to the
        // pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM task_info WHERE id = ?", 1);
        // A null id binds NULL, and id = NULL matches no row, so the method then returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        // The false flag leaves the cursor uncopied, and null means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow fails fast if the table lacks a column, before any row is
            // read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskListKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_list_key");
            final int _cursorIndexOfDailyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_tag");
            final int _cursorIndexOfIsModule = CursorUtil.getColumnIndexOrThrow(_cursor, "is_module");
            // Only the first row is mapped; if there is none, the result is null.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTaskListKey = _cursor.isNull(_cursorIndexOfTaskListKey) ? null : _cursor.getString(_cursorIndexOfTaskListKey);
            final int _tmpDailyTag = _cursor.getInt(_cursorIndexOfDailyTag);
            final int _tmpIsModule = _cursor.getInt(_cursorIndexOfIsModule);
            return new TaskInfo(_tmpId, _tmpTaskListKey, _tmpDailyTag, _tmpIsModule);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TaskInfo> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM task_info", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskListKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_list_key");
            final int _cursorIndexOfDailyTag = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_tag");
            final int _cursorIndexOfIsModule = CursorUtil.getColumnIndexOrThrow(_cursor, "is_module");
            // The list is sized to the row count up front; an empty table yields an empty list,
            // not null.
            final List<TaskInfo> _result = new ArrayList<TaskInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpTaskListKey = _cursor.isNull(_cursorIndexOfTaskListKey) ? null : _cursor.getString(_cursorIndexOfTaskListKey);
                final int _tmpDailyTag = _cursor.getInt(_cursorIndexOfDailyTag);
                final int _tmpIsModule = _cursor.getInt(_cursorIndexOfIsModule);
                _result.add(new TaskInfo(_tmpId, _tmpTaskListKey, _tmpDailyTag, _tmpIsModule));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
