/*
 * Runs AchievementInfoDao's three operations on a RoomDatabase. The insert goes through one
 * EntityInsertionAdapter built in the constructor and is wrapped in a transaction. Each read
 * acquires a pooled query, binds its arguments and maps cursor columns by name into
 * AchievementInfo objects. It then closes the cursor and releases the query in finally, even when
 * mapping throws.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norsalix.art.database.entity.AchievementInfo;

import java.util.ArrayList;
import java.util.List;

/** AchievementInfoDao on Room, in the form that Room's compiler gives a DAO. */
public final class AchievementInfoDao_Impl implements AchievementInfoDao {
    private final RoomDatabase __db;

    /**
     * Built once per DAO, so its SQL and binding are reused for every insert.
     */
    private final EntityInsertionAdapter<AchievementInfo> __insertionAdapterOfAchievementInfo;

    public AchievementInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAchievementInfo = new EntityInsertionAdapter<AchievementInfo>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE removes a row with the same id before writing, so insert also serves
                // as an update; the three placeholders match bind indexes 1 to 3.
                return "INSERT OR REPLACE INTO `achievement_info` (`id`,`achieve_achieve_data_set`,`collect_level`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, AchievementInfo entity) {
                statement.bindLong(1, entity.id);
                // achieveDataSet must not be null, since Android's SQLite binding rejects null
                // strings; readInfos supplies an empty string for a new row.
                statement.bindString(2, entity.achieveDataSet);
                statement.bindLong(3, entity.collectLevel);
            }
        };
    }

    @Override
    public void insert(AchievementInfo achievementInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAchievementInfo.insert(achievementInfo);
            // Without this mark, endTransaction in finally rolls the insert back; it also rolls
            // back when insert throws.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public AchievementInfo getById(int id) {
        // The second argument is the number of bind arguments; release in finally returns the
        // query to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM achievement_info WHERE id = ?", 1);
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAchieveDataSet = CursorUtil.getColumnIndexOrThrow(_cursor, "achieve_achieve_data_set");
            final int _cursorIndexOfCollectLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_level");
            // An id with no row gives null; with more than one row, only the first is read.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAchieveDataSet = _cursor.getString(_cursorIndexOfAchieveDataSet);
            final int _tmpCollectLevel = _cursor.getInt(_cursorIndexOfCollectLevel);
            return new AchievementInfo(_tmpId, _tmpAchieveDataSet, _tmpCollectLevel);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AchievementInfo> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM achievement_info", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAchieveDataSet = CursorUtil.getColumnIndexOrThrow(_cursor, "achieve_achieve_data_set");
            final int _cursorIndexOfCollectLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_level");
            // An empty table gives an empty list, never null.
            final List<AchievementInfo> _result = new ArrayList<AchievementInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpAchieveDataSet = _cursor.getString(_cursorIndexOfAchieveDataSet);
                final int _tmpCollectLevel = _cursor.getInt(_cursorIndexOfCollectLevel);
                _result.add(new AchievementInfo(_tmpId, _tmpAchieveDataSet, _tmpCollectLevel));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
