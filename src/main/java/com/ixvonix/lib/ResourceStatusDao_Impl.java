/*
 * Stores and reads the resource_status rows through Room: the constructor prepares one insertion
 * adapter whose statement lists all fifteen columns, insert() runs it inside a transaction, and
 * getById() and getAll() run SELECT queries and turn each cursor row into a ResourceState. Both
 * readers look up every column index by name before reading any row, read nullable columns through
 * an isNull check and int columns directly, and pass the values to the entity's constructor in the
 * table's column order. The database given to the constructor is shared by all three methods, and
 * no other state is kept between calls.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norsalix.art.database.entity.ResourceState;

import java.util.ArrayList;
import java.util.List;

/** ResourceStatusDao on Room, in the form that Room's compiler gives a DAO. */
public final class ResourceStatusDao_Impl implements ResourceStatusDao {
    /**
     * The database that the insertion adapter and both queries run against; it is set once in the
     * constructor.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and shared by every insert() call.
     */
    private final EntityInsertionAdapter<ResourceState> __insertionAdapterOfResourceState;

    public ResourceStatusDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter pairs the SQL below with bind(); the placeholder numbers in bind() follow
        // the column list's order, so a column added to one must be added to the other at the same
        // position.
        this.__insertionAdapterOfResourceState = new EntityInsertionAdapter<ResourceState>(__db) {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that clashes with an existing row on a unique key takes
                // that row's place instead of making the insert fail.
                return "INSERT OR REPLACE INTO `resource_status` (`id`,`title`,`preview`,`previewClean`,`url`,`status`,`parent_theme_id`,`is_collect`,`collect_time`,`sub_script`,`task_type`,`preview_animation`,`show_gray`,`unit_price`,`music`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ResourceState entity) {
                // Placeholders count from 1, as in the column list: id is 1 and music is 15. id,
                // title and preview are bound with no null check, so the entity is expected to
                // carry all three.
                statement.bindString(1, entity.id);
                statement.bindString(2, entity.title);
                statement.bindString(3, entity.preview);
                // Each nullable field is bound as SQL NULL when it is null, so the column is left
                // empty rather than holding text.
                if (entity.previewClean == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.previewClean);
                }
                if (entity.url == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.url);
                }
                if (entity.status == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.status);
                }
                if (entity.parentThemeId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.parentThemeId);
                }
                if (entity.isCollect == null) {
                    statement.bindNull(8);
                } else {
                    // isCollect is a boxed Integer; it is unboxed only after the null check above
                    // and stored widened to a long.
                    statement.bindLong(8, entity.isCollect);
                }
                if (entity.collectTime == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.collectTime);
                }
                // subScript, taskType, showGray and unitPrice are plain ints, so they are bound on
                // every insert, widened to long.
                statement.bindLong(10, entity.subScript);
                statement.bindLong(11, entity.taskType);
                if (entity.previewAnimation == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.previewAnimation);
                }
                statement.bindLong(13, entity.showGray);
                statement.bindLong(14, entity.unitPrice);
                if (entity.music == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.music);
                }
            }
        };
    }

    @Override
    public void insert(ResourceState resourceState) {
        // Checks that this blocking write is not made inside a suspending transaction before the
        // write starts.
        __db.assertNotSuspendingTransaction();
        // Begin, mark successful, end in finally: if the insert throws, setTransactionSuccessful()
        // is skipped and endTransaction() rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfResourceState.insert(resourceState);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ResourceState getById(String id) {
        // acquire() takes a statement from Room's pool, sized for one argument; release() in the
        // finally block gives it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resource_status WHERE id = ?", 1);
        // A null id is bound as NULL; in SQL, id = NULL is never true, so the query matches no row
        // and the method returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every index is found by column name once, before any row is read; a column missing
            // from the result throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
            final int _cursorIndexOfPreviewClean = CursorUtil.getColumnIndexOrThrow(_cursor, "previewClean");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfParentThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_theme_id");
            final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
            final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_time");
            final int _cursorIndexOfSubScript = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_script");
            final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
            final int _cursorIndexOfPreviewAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_animation");
            final int _cursorIndexOfShowGray = CursorUtil.getColumnIndexOrThrow(_cursor, "show_gray");
            final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
            final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
            // No matching row gives null; when rows match, only the first one is read.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            final String _tmpPreviewClean = _cursor.isNull(_cursorIndexOfPreviewClean) ? null : _cursor.getString(_cursorIndexOfPreviewClean);
            final String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
            final String _tmpStatus = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
            final String _tmpParentThemeId = _cursor.isNull(_cursorIndexOfParentThemeId) ? null : _cursor.getString(_cursorIndexOfParentThemeId);
            // isNull is checked first so that an empty integer column comes back as null instead
            // of a number.
            final Integer _tmpIsCollect = _cursor.isNull(_cursorIndexOfIsCollect) ? null : _cursor.getInt(_cursorIndexOfIsCollect);
            final Long _tmpCollectTime = _cursor.isNull(_cursorIndexOfCollectTime) ? null : _cursor.getLong(_cursorIndexOfCollectTime);
            // These four columns are read as plain ints with no null check, mirroring how insert()
            // always binds them.
            final int _tmpSubScript = _cursor.getInt(_cursorIndexOfSubScript);
            final int _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
            final String _tmpPreviewAnimation = _cursor.isNull(_cursorIndexOfPreviewAnimation) ? null : _cursor.getString(_cursorIndexOfPreviewAnimation);
            final int _tmpShowGray = _cursor.getInt(_cursorIndexOfShowGray);
            final int _tmpUnitPrice = _cursor.getInt(_cursorIndexOfUnitPrice);
            final String _tmpMusic = _cursor.isNull(_cursorIndexOfMusic) ? null : _cursor.getString(_cursorIndexOfMusic);
            // Arguments are passed in the table's column order, the same order as the INSERT
            // statement's columns.
            return new ResourceState(_tmpId, _tmpTitle, _tmpPreview, _tmpPreviewClean, _tmpUrl, _tmpStatus, _tmpParentThemeId, _tmpIsCollect, _tmpCollectTime, _tmpSubScript, _tmpTaskType, _tmpPreviewAnimation, _tmpShowGray, _tmpUnitPrice, _tmpMusic);
        } finally {
            // Runs on every path, including the return inside try: the cursor is closed, then the
            // statement is given back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ResourceState> getAll() {
        // No argument to bind; with no ORDER BY, the list comes in whatever order SQLite returns
        // the rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resource_status", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
            final int _cursorIndexOfPreviewClean = CursorUtil.getColumnIndexOrThrow(_cursor, "previewClean");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfParentThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_theme_id");
            final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
            final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_time");
            final int _cursorIndexOfSubScript = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_script");
            final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
            final int _cursorIndexOfPreviewAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_animation");
            final int _cursorIndexOfShowGray = CursorUtil.getColumnIndexOrThrow(_cursor, "show_gray");
            final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
            final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
            // Sized to the row count up front; an empty table gives an empty list, never null.
            final List<ResourceState> _result = new ArrayList<ResourceState>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext() visits every row, the first
            // included.
            while (_cursor.moveToNext()) {
                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                final String _tmpPreviewClean = _cursor.isNull(_cursorIndexOfPreviewClean) ? null : _cursor.getString(_cursorIndexOfPreviewClean);
                final String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                final String _tmpStatus = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
                final String _tmpParentThemeId = _cursor.isNull(_cursorIndexOfParentThemeId) ? null : _cursor.getString(_cursorIndexOfParentThemeId);
                final Integer _tmpIsCollect = _cursor.isNull(_cursorIndexOfIsCollect) ? null : _cursor.getInt(_cursorIndexOfIsCollect);
                final Long _tmpCollectTime = _cursor.isNull(_cursorIndexOfCollectTime) ? null : _cursor.getLong(_cursorIndexOfCollectTime);
                final int _tmpSubScript = _cursor.getInt(_cursorIndexOfSubScript);
                final int _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
                final String _tmpPreviewAnimation = _cursor.isNull(_cursorIndexOfPreviewAnimation) ? null : _cursor.getString(_cursorIndexOfPreviewAnimation);
                final int _tmpShowGray = _cursor.getInt(_cursorIndexOfShowGray);
                final int _tmpUnitPrice = _cursor.getInt(_cursorIndexOfUnitPrice);
                final String _tmpMusic = _cursor.isNull(_cursorIndexOfMusic) ? null : _cursor.getString(_cursorIndexOfMusic);
                // Each row becomes an entity exactly as in getById().
                _result.add(new ResourceState(_tmpId, _tmpTitle, _tmpPreview, _tmpPreviewClean, _tmpUrl, _tmpStatus, _tmpParentThemeId, _tmpIsCollect, _tmpCollectTime, _tmpSubScript, _tmpTaskType, _tmpPreviewAnimation, _tmpShowGray, _tmpUnitPrice, _tmpMusic));
            }
            return _result;
        } finally {
            // Same cleanup as getById(): the cursor is closed and the statement released, whether
            // the loop finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
