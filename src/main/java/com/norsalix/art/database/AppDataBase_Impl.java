/*
 * Builds the Room database layer for eight tables. createOpenHelper wraps a delegate that creates,
 * drops, opens and validates the schema, and hands that delegate to the configured SQLite helper
 * factory. When the file is opened, onOpen stores the handle and starts invalidation tracking
 * before the registered callbacks run. onValidateSchema compares each live table with the columns
 * written in createAllTables. clearAllTables empties all eight tables in one transaction, then
 * checkpoints and compacts the file, while eight getters each build their DAO on first use and
 * hand it this database.
 */
package com.norsalix.art.database;

import android.content.Context;

import com.ixvonix.lib.AchievementInfoDao;
import com.ixvonix.lib.AchievementInfoDao_Impl;
import androidx.room.RoomOpenHelper;
import com.ixvonix.lib.ExecuteStateDao;
import com.ixvonix.lib.ExecuteStateDao_Impl;
import com.ixvonix.lib.GiftInfoDao;
import com.ixvonix.lib.GiftInfoDao_Impl;
import com.ixvonix.lib.ResourceStatusDao;
import com.ixvonix.lib.ResourceStatusDao_Impl;
import com.ixvonix.lib.TaskInfoDao;
import com.ixvonix.lib.TaskInfoDao_Impl;
import androidx.room.util.DBUtil;
import com.ixvonix.lib.ModuleThemeInfoDao;
import com.ixvonix.lib.ModuleThemeInfoDao_Impl;
import androidx.room.util.TableInfo;
import com.ixvonix.lib.ModuleEventInfoDao;
import com.ixvonix.lib.ModuleEventInfoDao_Impl;
import com.ixvonix.lib.UnlockTaskInfoDao;
import com.ixvonix.lib.UnlockTaskInfoDao_Impl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds one lazily created DAO of each of eight types and supplies the create, drop, open and
 * schema-check steps for the eight tables listed in createInvalidationTracker().
 */
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Each DAO field starts null and is set by its getter while holding the lock on this. volatile
     * makes that write visible to threads that read the field on the getter's unlocked fast path.
     */
    public volatile AchievementInfoDao achievementInfoDao;

    public volatile ExecuteStateDao executeStateDao;

    public volatile GiftInfoDao giftInfoDao;

    public volatile ModuleThemeInfoDao moduleThemeInfoDao;

    public volatile ModuleEventInfoDao moduleEventInfoDao;

    public volatile TaskInfoDao taskInfoDao;

    public volatile UnlockTaskInfoDao unlockTaskInfoDao;

    public volatile ResourceStatusDao resourceStatusDao;

    /**
     * The invalidation tracker watches exactly these eight table names, and the two empty maps add
     * no extra table or view mappings. A table added to createAllTables must also be listed here,
     * or writes to it will not notify observers.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "achievement_info", "execute_state", "gift_info", "resource_status", "task_info", "module_theme_info", "unlock_task_info", "module_event_info");
    }

    /**
     * Room asks for the helper through this method while building the database. The returned
     * helper then drives the delegate's create, migrate, validate and open callbacks when the file
     * is opened.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 20 is the schema version. A file stored at another version is upgraded through the
        // configured migrations or, where destructive fallback is allowed, rebuilt with
        // dropAllTables and then createAllTables. The two strings after the delegate are the
        // hashes the helper compares with the one stored in room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) { // from class: com.norsalix.art.database.AppDataBase_Impl.1
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this step run on a file that already holds some of the tables
                // without failing. Each column's type and NOT NULL flag must match the expected
                // columns built in onValidateSchema(), or the check there fails for that table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `achievement_info` (`id` INTEGER NOT NULL, `achieve_achieve_data_set` TEXT NOT NULL, `collect_level` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `execute_state` (`id` TEXT NOT NULL, `executed_regions` TEXT NOT NULL, `status` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, `section_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `gift_info` (`id` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `resource_status` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `preview` TEXT NOT NULL, `previewClean` TEXT, `url` TEXT, `status` TEXT, `parent_theme_id` TEXT, `is_collect` INTEGER, `collect_time` INTEGER, `sub_script` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `preview_animation` TEXT, `show_gray` INTEGER NOT NULL, `unit_price` INTEGER NOT NULL, `music` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `task_info` (`id` TEXT NOT NULL, `task_list_key` TEXT, `daily_tag` INTEGER NOT NULL, `is_module` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `module_theme_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `unlock_task_info` (`id` TEXT NOT NULL, `unlock_by` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `module_event_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, `claimed_reward_list` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // INSERT OR REPLACE on the fixed id 42 keeps at most one row, so repeated runs
                // overwrite the stored hash instead of adding rows. The hash written here is the
                // same string as the first one passed to the RoomOpenHelper constructor below.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd41d16f4d99f352c72931c356ca76808')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops every table that createAllTables makes except room_master_table. IF EXISTS
                // keeps each statement from failing when that table is already absent.
                db.execSQL("DROP TABLE IF EXISTS `achievement_info`");
                db.execSQL("DROP TABLE IF EXISTS `execute_state`");
                db.execSQL("DROP TABLE IF EXISTS `gift_info`");
                db.execSQL("DROP TABLE IF EXISTS `resource_status`");
                db.execSQL("DROP TABLE IF EXISTS `task_info`");
                db.execSQL("DROP TABLE IF EXISTS `module_theme_info`");
                db.execSQL("DROP TABLE IF EXISTS `unlock_task_info`");
                db.execSQL("DROP TABLE IF EXISTS `module_event_info`");
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        if (AppDataBase_Impl.this.mCallbacks.get(i) == null) {
                            throw null;
                        }
                    }
                }
            }

            // Runs after createAllTables on a new file. Unlike onOpen, it neither stores the
            // handle nor calls any callback method.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        if (AppDataBase_Impl.this.mCallbacks.get(i) == null) {
                            throw null;
                        }
                    }
                }
            }

            // Runs after any create or migrate step has finished, so the tracker is set up against
            // the schema that is now in place.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored in mDatabase before the invalidation tracker and each
                // callback receive it. A null mCallbacks skips the loop; the list order is kept.
                AppDataBase_Impl.this.mDatabase = db;
                AppDataBase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDataBase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Left empty, so no extra work runs after migrations finish.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Before migrations run, DBUtil removes the sync triggers Room adds for FTS tables, so
            // migration SQL does not fire them. None of the tables created above is an FTS table.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Checks the tables in the same order as createAllTables and returns at the first
            // mismatch. A true result with a null message means all eight matched. When Room gets
            // a false result after migrating, it throws an IllegalStateException carrying the
            // message.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(3);
                // The TableInfo.Column arguments are name, declared type, not-null flag, position
                // in the primary key (0 when the column is not part of the key), default value and
                // a source marker. Here id is the only key column, at position 1.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("achieve_achieve_data_set", new TableInfo.Column("achieve_achieve_data_set", "TEXT", true, 0, null, 1));
                hashMap.put("collect_level", new TableInfo.Column("collect_level", "INTEGER", true, 0, null, 1));
                // The two empty sets require the table to have no foreign keys and no indices.
                // TableInfo.read loads the live table's columns, keys and indices for the
                // comparison.
                TableInfo expectedInfo = new TableInfo("achievement_info", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existingInfo = TableInfo.read(db, "achievement_info");
                // For example, if a file lacked collect_level, read would return two columns and
                // equals would fail. The message would then print both descriptions, and the later
                // tables would not be checked.
                if (!expectedInfo.equals(existingInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "achievement_info(com.norsalix.art.database.entity.AchievementInfo).\n Expected:\n" + expectedInfo + "\n Found:\n" + existingInfo);
                }
                // execute_state expects five columns, all NOT NULL, keyed by a TEXT id. This
                // matches the second CREATE statement column for column.
                HashMap hashMap2 = new HashMap(5);
                hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap2.put("executed_regions", new TableInfo.Column("executed_regions", "TEXT", true, 0, null, 1));
                hashMap2.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                hashMap2.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, null, 1));
                hashMap2.put("section_count", new TableInfo.Column("section_count", "INTEGER", true, 0, null, 1));
                TableInfo expectedInfo2 = new TableInfo("execute_state", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo existingInfo2 = TableInfo.read(db, "execute_state");
                if (!expectedInfo2.equals(existingInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "execute_state(com.norsalix.art.database.entity.ExecuteState).\n Expected:\n" + expectedInfo2 + "\n Found:\n" + existingInfo2);
                }
                HashMap hashMap3 = new HashMap(2);
                hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap3.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, null, 1));
                TableInfo expectedInfo3 = new TableInfo("gift_info", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo existingInfo3 = TableInfo.read(db, "gift_info");
                if (!expectedInfo3.equals(existingInfo3)) {
                    return new RoomOpenHelper.ValidationResult(false, "gift_info(com.norsalix.art.database.entity.Gift).\n Expected:\n" + expectedInfo3 + "\n Found:\n" + existingInfo3);
                }
                // resource_status is the widest table, at 15 columns. Every column flagged false
                // here must be declared without NOT NULL in createAllTables, as previewClean, url
                // and the others are, or the not-null flags would differ and validation would
                // fail.
                HashMap hashMap4 = new HashMap(15);
                hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap4.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap4.put("preview", new TableInfo.Column("preview", "TEXT", true, 0, null, 1));
                hashMap4.put("previewClean", new TableInfo.Column("previewClean", "TEXT", false, 0, null, 1));
                hashMap4.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                hashMap4.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                hashMap4.put("parent_theme_id", new TableInfo.Column("parent_theme_id", "TEXT", false, 0, null, 1));
                hashMap4.put("is_collect", new TableInfo.Column("is_collect", "INTEGER", false, 0, null, 1));
                hashMap4.put("collect_time", new TableInfo.Column("collect_time", "INTEGER", false, 0, null, 1));
                // sub_script, task_type, show_gray and unit_price are INTEGER NOT NULL, while
                // is_collect and collect_time stay nullable. A migration that adds any of them
                // must use the same type and nullability.
                hashMap4.put("sub_script", new TableInfo.Column("sub_script", "INTEGER", true, 0, null, 1));
                hashMap4.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0, null, 1));
                hashMap4.put("preview_animation", new TableInfo.Column("preview_animation", "TEXT", false, 0, null, 1));
                hashMap4.put("show_gray", new TableInfo.Column("show_gray", "INTEGER", true, 0, null, 1));
                hashMap4.put("unit_price", new TableInfo.Column("unit_price", "INTEGER", true, 0, null, 1));
                hashMap4.put("music", new TableInfo.Column("music", "TEXT", false, 0, null, 1));
                TableInfo expectedInfo4 = new TableInfo("resource_status", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo existingInfo4 = TableInfo.read(db, "resource_status");
                if (!expectedInfo4.equals(existingInfo4)) {
                    return new RoomOpenHelper.ValidationResult(false, "resource_status(com.norsalix.art.database.entity.ResourceState).\n Expected:\n" + expectedInfo4 + "\n Found:\n" + existingInfo4);
                }
                // task_info allows a null task_list_key, but daily_tag and is_module must be
                // present.
                HashMap hashMap5 = new HashMap(4);
                hashMap5.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap5.put("task_list_key", new TableInfo.Column("task_list_key", "TEXT", false, 0, null, 1));
                hashMap5.put("daily_tag", new TableInfo.Column("daily_tag", "INTEGER", true, 0, null, 1));
                hashMap5.put("is_module", new TableInfo.Column("is_module", "INTEGER", true, 0, null, 1));
                TableInfo expectedInfo5 = new TableInfo("task_info", hashMap5, new HashSet(0), new HashSet(0));
                TableInfo existingInfo5 = TableInfo.read(db, "task_info");
                if (!expectedInfo5.equals(existingInfo5)) {
                    return new RoomOpenHelper.ValidationResult(false, "task_info(com.norsalix.art.database.entity.TaskInfo).\n Expected:\n" + expectedInfo5 + "\n Found:\n" + existingInfo5);
                }
                HashMap hashMap6 = new HashMap(2);
                hashMap6.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap6.put("task_id_list", new TableInfo.Column("task_id_list", "TEXT", true, 0, null, 1));
                TableInfo expectedInfo6 = new TableInfo("module_theme_info", hashMap6, new HashSet(0), new HashSet(0));
                TableInfo existingInfo6 = TableInfo.read(db, "module_theme_info");
                if (!expectedInfo6.equals(existingInfo6)) {
                    return new RoomOpenHelper.ValidationResult(false, "module_theme_info(com.norsalix.art.database.entity.ModuleThemeInfo).\n Expected:\n" + expectedInfo6 + "\n Found:\n" + existingInfo6);
                }
                // unlock_task_info has one optional column, unlock_by. Its false flag matches the
                // missing NOT NULL in its CREATE statement.
                HashMap hashMap7 = new HashMap(2);
                hashMap7.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap7.put("unlock_by", new TableInfo.Column("unlock_by", "TEXT", false, 0, null, 1));
                TableInfo expectedInfo7 = new TableInfo("unlock_task_info", hashMap7, new HashSet(0), new HashSet(0));
                TableInfo existingInfo7 = TableInfo.read(db, "unlock_task_info");
                if (!expectedInfo7.equals(existingInfo7)) {
                    return new RoomOpenHelper.ValidationResult(false, "unlock_task_info(com.norsalix.art.database.entity.UnlockTaskInfo).\n Expected:\n" + expectedInfo7 + "\n Found:\n" + existingInfo7);
                }
                // module_event_info is the last table checked. Passing it leads to the success
                // result below.
                HashMap hashMap8 = new HashMap(3);
                hashMap8.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap8.put("task_id_list", new TableInfo.Column("task_id_list", "TEXT", true, 0, null, 1));
                hashMap8.put("claimed_reward_list", new TableInfo.Column("claimed_reward_list", "TEXT", true, 0, null, 1));
                TableInfo expectedInfo8 = new TableInfo("module_event_info", hashMap8, new HashSet(0), new HashSet(0));
                TableInfo existingInfo8 = TableInfo.read(db, "module_event_info");
                if (!expectedInfo8.equals(existingInfo8)) {
                    return new RoomOpenHelper.ValidationResult(false, "module_event_info(com.norsalix.art.database.entity.ModuleEventInfo).\n Expected:\n" + expectedInfo8 + "\n Found:\n" + existingInfo8);
                }
                // Reached only when all eight tables equal their expected descriptions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d41d16f4d99f352c72931c356ca76808", "982807214f2433a3b66b4bfb5dce811c");
        // Only the context is checked. The name is passed on unchanged, and a null name asks
        // SQLite for an in-memory database.
        Context context = configuration.context;
        String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The helper built by the configured factory owns the actual file. openHelper is its
        // callback, so create, upgrade and open events reach the delegate above through it.
        return configuration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false));
    }

    /**
     * Deletes every row of the eight tables but keeps the tables and room_master_table, so the
     * schema and the stored hash survive.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        // The deletes, checkpoint and VACUUM below are disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eight deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every table back, so
            // the tables are not left partly cleared.
            super.beginTransaction();
            db.execSQL("DELETE FROM `achievement_info`");
            db.execSQL("DELETE FROM `execute_state`");
            db.execSQL("DELETE FROM `gift_info`");
            db.execSQL("DELETE FROM `resource_status`");
            db.execSQL("DELETE FROM `task_info`");
            db.execSQL("DELETE FROM `module_theme_info`");
            db.execSQL("DELETE FROM `unlock_task_info`");
            db.execSQL("DELETE FROM `module_event_info`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs after success or failure. endTransaction has to come first,
            // because the checkpoint and VACUUM need this transaction closed.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file. The cursor is
            // closed at once, since only the side effect is needed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer
            // transaction on this connection is still open. Otherwise it rebuilds the file and
            // releases the pages freed by the deletes.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Uses double-checked creation. The unlocked read returns an existing DAO without locking. On
     * a miss, the lock on this serializes creation, and the second null check stops a thread that
     * waited from building another instance. For example, if two threads both see null, one builds
     * the DAO and the other finds it set inside the block and returns that same object.
     */
    @Override // com.norsalix.art.database.AppDataBase
    public AchievementInfoDao getAchievementDao() {
        AchievementInfoDao dao;
        if (this.achievementInfoDao != null) {
            return this.achievementInfoDao;
        }
        synchronized (this) {
            if (this.achievementInfoDao == null) {
                this.achievementInfoDao = new AchievementInfoDao_Impl(this);
            }
            // Copying the field into a local inside the lock returns the instance just checked,
            // with no further volatile read after the lock is released.
            dao = this.achievementInfoDao;
        }
        return dao;
    }

    /**
     * Follows the same lazy, locked creation as getAchievementDao and passes this database to the
     * ExecuteStateDao implementation.
     */
    @Override // com.norsalix.art.database.AppDataBase
    public ExecuteStateDao getExecuteStateDao() {
        ExecuteStateDao dao;
        if (this.executeStateDao != null) {
            return this.executeStateDao;
        }
        synchronized (this) {
            if (this.executeStateDao == null) {
                this.executeStateDao = new ExecuteStateDao_Impl(this);
            }
            dao = this.executeStateDao;
        }
        return dao;
    }

    /**
     * Follows the same lazy, locked creation. Once built, the gift DAO is returned from the
     * unlocked check on every later call.
     */
    @Override // com.norsalix.art.database.AppDataBase
    public GiftInfoDao getGiftDao() {
        GiftInfoDao dao;
        if (this.giftInfoDao != null) {
            return this.giftInfoDao;
        }
        synchronized (this) {
            if (this.giftInfoDao == null) {
                this.giftInfoDao = new GiftInfoDao_Impl(this);
            }
            dao = this.giftInfoDao;
        }
        return dao;
    }

    /**
     * Follows the same lazy, locked creation for the resource status DAO, using the lock on this
     * like the other getters.
     */
    @Override // com.norsalix.art.database.AppDataBase
    public ResourceStatusDao getResourceStatusDao() {
        ResourceStatusDao dao;
        if (this.resourceStatusDao != null) {
            return this.resourceStatusDao;
        }
        synchronized (this) {
            if (this.resourceStatusDao == null) {
                this.resourceStatusDao = new ResourceStatusDao_Impl(this);
            }
            dao = this.resourceStatusDao;
        }
        return dao;
    }

    /**
     * Follows the same lazy, locked creation. Because all getters share the lock on this, building
     * one DAO briefly blocks first-time creation of any other.
     */
    @Override // com.norsalix.art.database.AppDataBase
    public TaskInfoDao getTaskDao() {
        TaskInfoDao dao;
        if (this.taskInfoDao != null) {
            return this.taskInfoDao;
        }
        synchronized (this) {
            if (this.taskInfoDao == null) {
                this.taskInfoDao = new TaskInfoDao_Impl(this);
            }
            dao = this.taskInfoDao;
        }
        return dao;
    }

    /**
     * Follows the same lazy, locked creation for the module theme DAO.
     */
    @Override // com.norsalix.art.database.AppDataBase
    public ModuleThemeInfoDao getModuleThemeDao() {
        ModuleThemeInfoDao dao;
        if (this.moduleThemeInfoDao != null) {
            return this.moduleThemeInfoDao;
        }
        synchronized (this) {
            if (this.moduleThemeInfoDao == null) {
                this.moduleThemeInfoDao = new ModuleThemeInfoDao_Impl(this);
            }
            dao = this.moduleThemeInfoDao;
        }
        return dao;
    }

    /**
     * Follows the same lazy, locked creation for the module event DAO.
     */
    @Override // com.norsalix.art.database.AppDataBase
    public ModuleEventInfoDao getModuleEventDao() {
        ModuleEventInfoDao dao;
        if (this.moduleEventInfoDao != null) {
            return this.moduleEventInfoDao;
        }
        synchronized (this) {
            if (this.moduleEventInfoDao == null) {
                this.moduleEventInfoDao = new ModuleEventInfoDao_Impl(this);
            }
            dao = this.moduleEventInfoDao;
        }
        return dao;
    }

    /**
     * Follows the same lazy, locked creation for the unlock task DAO, the last of the eight
     * getters.
     */
    @Override // com.norsalix.art.database.AppDataBase
    public UnlockTaskInfoDao getUnlockTaskDao() {
        UnlockTaskInfoDao dao;
        if (this.unlockTaskInfoDao != null) {
            return this.unlockTaskInfoDao;
        }
        synchronized (this) {
            if (this.unlockTaskInfoDao == null) {
                this.unlockTaskInfoDao = new UnlockTaskInfoDao_Impl(this);
            }
            dao = this.unlockTaskInfoDao;
        }
        return dao;
    }
}
