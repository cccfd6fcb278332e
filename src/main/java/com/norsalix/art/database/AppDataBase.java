/*
 * A Room database stored in the file painting_task.db, with one shared instance built lazily by
 * Companion.getDatabase and a chain of hand-written schema migrations from version 2 up to 20.
 * getDatabase takes a lock-free path once the static instance is set, and otherwise takes a lock,
 * picks the first non-null application context and builds the database with every migration
 * registered. Callers then reach the tables through the eight abstract DAO getters. Each migration
 * runs raw SQL against SupportSQLiteDatabase to add columns, create or drop tables, or rebuild a
 * table through a temporary copy.
 */
package com.norsalix.art.database;

import android.content.Context;

import com.ixvonix.lib.AchievementInfoDao;
import com.ixvonix.lib.AppContextHolder;
import com.ixvonix.lib.ContextProvider;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ixvonix.lib.ExecuteStateDao;
import com.ixvonix.lib.GiftInfoDao;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.migration.Migration;
import com.ixvonix.lib.ModuleEventInfoDao;
import com.ixvonix.lib.ModuleThemeInfoDao;
import com.ixvonix.lib.ResourceStatusDao;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.ixvonix.lib.TaskInfoDao;
import com.ixvonix.lib.UnlockTaskInfoDao;
import com.norsalix.art.PaintingApplication;

import java.lang.ref.WeakReference;

public abstract class AppDataBase extends RoomDatabase {

    /**
     * Volatile so that a thread on the unlocked fast path in getDatabase sees a fully built
     * database once the locked path has stored it. It stays null until the first successful build
     * and is never cleared in this class.
     */
    public static volatile AppDataBase instance;

    /**
     * Static holder for getDatabase, so callers go through AppDataBase.companion.getDatabase().
     */
    public static final Companion companion = new Companion(null);

    /**
     * The DAO getters are abstract here and are supplied by the object Room builds in getDatabase,
     * so they are only usable on that returned instance.
     */
    public abstract TaskInfoDao getTaskDao();

    public abstract AchievementInfoDao getAchievementDao();

    public abstract ExecuteStateDao getExecuteStateDao();

    public abstract ResourceStatusDao getResourceStatusDao();

    public abstract GiftInfoDao getGiftDao();

    public abstract ModuleThemeInfoDao getModuleThemeDao();

    public abstract UnlockTaskInfoDao getUnlockTaskDao();

    public abstract ModuleEventInfoDao getModuleEventDao();

    public static final class Companion {

        /**
         * The parameter is ignored; the single instance is created with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {

        }

        /**
         * Returns the shared database, building it on the first call and on any call after an
         * earlier attempt failed.
         */
        public final AppDataBase getDatabase() {
            // Reads the volatile field once, so the null check and the return act on the same
            // reference.
            AppDataBase appDataBase = instance;
            if (appDataBase != null) {
                return appDataBase;
            }
            // Locks on the one companion object, so at most one thread builds the database at a
            // time.
            synchronized (this) {
                // Checked again under the lock: a caller that waited here while another one built
                // the database gets that one.
                if (instance != null) {
                    return instance;
                }
                // Fall back through the available application contexts
                WeakReference<Context> contextRef = AppContextHolder.contextRef;
                // A cleared weak reference yields null here just as a missing holder does, and
                // both fall through to the next source.
                Context context = contextRef != null ? contextRef.get() : null;
                if (context == null) {
                    context = ContextProvider.getContext();
                }
                if (context == null) {
                    // Last fallback; with all three sources null there is no context to build
                    // with.
                    context = PaintingApplication.appContext;
                    if (context == null) {
                        // Throws a NullPointerException, so the call fails and instance stays
                        // null, letting a later call try again once a context exists.
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // The database class and file name are fixed, so every build opens the same file
                // on disk.
                RoomDatabase.Builder builder = Room.databaseBuilder(context, AppDataBase.class, "painting_task.db");
                // Room chains these one step at a time: a file at version 5 runs 5→6, 6→7 and so
                // on through 19→20, fifteen migrations in all.
                builder.addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                        MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10,
                        MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                        MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16,
                        MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20);
                // Used when no chain of registered migrations reaches the target version, such as
                // a file at version 1, for which no migration starts. Room then drops and
                // recreates the tables, and the stored rows are lost.
                builder.fallbackToDestructiveMigration();
                RoomDatabase built = builder.build();
                // Kotlin null check on the builder result; the message string only names the
                // expression that was checked.
                Intrinsics.checkExpressionValueIsNotNull(built, "Room\n                   \u2026                 .build()");
                AppDataBase database = (AppDataBase) built;
                // Set only after build() returned and still under the lock, so a thread waiting at
                // the lock finds it on its second check.
                instance = database;
                return database;
            }
        }
    }

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Throws at once if Room passes a null database, before any SQL runs.
            Intrinsics.checkParameterIsNotNull(database, "database");
            // SQLite treats COLUMN as optional in ALTER TABLE ADD, so this adds a nullable
            // parent_theme_id column, and existing rows get NULL.
            database.execSQL("\n                     ALTER TABLE resource_status ADD parent_theme_id TEXT\n                ");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // Existing rows get 0 for updated_time, since the column has a default.
            database.execSQL("\n                     ALTER TABLE execute_state ADD COLUMN updated_time INTEGER DEFAULT 0\n                ");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // IF EXISTS keeps this step from failing on a file where the table was never created.
            database.execSQL("\n                     DROP TABLE IF EXISTS daily_task_date\n                ");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // SQLite ignores the (255) length and gives the column TEXT affinity, so longer
            // strings are still stored.
            database.execSQL("\n                     ALTER TABLE resource_status ADD COLUMN previewClean TEXT(255)\n                ");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // IF NOT EXISTS leaves an existing task_info table and its rows untouched rather than
            // failing.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS task_info (id TEXT PRIMARY KEY\n" +
                    "                     , task_list_key TEXT\n" +
                    "                     , daily_tag INTEGER DEFAULT 0);\n" +
                    "                ");

            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS achievement_info (id INTEGER PRIMARY KEY\n" +
                    "                     , achieve_achieve_data_set TEXT\n" +
                    "                     , collect_level INTEGER);\n" +
                    "                ");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // Each of the three new columns reads 0 on rows that existed before this step.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN is_collect INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE resource_status ADD COLUMN collect_time INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE resource_status ADD COLUMN sub_script INTEGER DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            database.execSQL("CREATE TABLE IF NOT EXISTS gift_info (id TEXT PRIMARY KEY, updated_time INTEGER);");
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            database.execSQL("ALTER TABLE resource_status ADD COLUMN task_type INTEGER DEFAULT 0");
        }
    };

    /**
     * SQLite's ALTER TABLE cannot add NOT NULL or change defaults on existing columns, so each
     * table is copied into a new test table with the stricter schema, the old one is dropped and
     * the copy renamed in its place.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test1 (\n" +
                    "                     id INTEGER DEFAULT 0 NOT NULL,\n" +
                    "                     achieve_achieve_data_set TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     collect_level INTEGER DEFAULT 0 NOT NULL,\n" +
                    "                     PRIMARY KEY(id)\n" +
                    "                     )\n" +
                    "                ");
            // SELECT * copies by column position, so the old table must have the same number of
            // columns, in this order. An explicit NULL copied into a NOT NULL column makes the
            // INSERT fail, since the DEFAULT only applies when a value is omitted.
            database.execSQL("\n                        INSERT INTO test1 SELECT * FROM achievement_info \n                         ");
            database.execSQL("DROP TABLE achievement_info");
            database.execSQL("ALTER TABLE test1 RENAME TO achievement_info");

            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test2 (\n" +
                    "                     id TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     executed_regions TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     status TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     updated_time INTEGER DEFAULT 0 NOT NULL,\n" +
                    "                     PRIMARY KEY(id)\n" +
                    "                     )\n" +
                    "                ");
            // Same pattern for execute_state: four columns, matched by position into test2.
            database.execSQL("\n                        INSERT INTO test2 SELECT * FROM execute_state \n                         ");
            database.execSQL("DROP TABLE execute_state");
            database.execSQL("ALTER TABLE test2 RENAME TO execute_state");

            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test3 (\n" +
                    "                     id TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     updated_time INTEGER DEFAULT 0 NOT NULL,\n" +
                    "                     PRIMARY KEY(id)\n" +
                    "                     )\n" +
                    "                ");
            // gift_info has just id and updated_time, matching the two columns of test3.
            database.execSQL("\n                        INSERT INTO test3 SELECT * FROM gift_info \n                         ");
            database.execSQL("DROP TABLE gift_info");
            database.execSQL("ALTER TABLE test3 RENAME TO gift_info");

            // The rebuilt resource_status has eleven columns. Only sub_script and task_type gain
            // NOT NULL here; is_collect and collect_time stay nullable and lose their earlier
            // defaults.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test4 (\n" +
                    "                     id TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     title TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     preview TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     previewClean TEXT,\n" +
                    "                     url TEXT DEFAULT NULL,\n" +
                    "                     status TEXT,\n" +
                    "                     parent_theme_id TEXT,\n" +
                    "                     is_collect INTEGER,\n" +
                    "                     collect_time INTEGER,\n" +
                    "                     sub_script INTEGER DEFAULT 0 NOT NULL,\n" +
                    "                     task_type INTEGER DEFAULT 0 NOT NULL,\n" +
                    "                     PRIMARY KEY(id)\n" +
                    "                     )\n" +
                    "                ");
            // The eleven source columns are copied by position, so each value lands in the column
            // at the same index in test4.
            database.execSQL("\n                        INSERT INTO test4 SELECT * FROM resource_status \n                         ");
            database.execSQL("DROP TABLE resource_status");
            database.execSQL("ALTER TABLE test4 RENAME TO resource_status");

            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test5 (\n" +
                    "                     id TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     task_list_key TEXT,\n" +
                    "                     daily_tag INTEGER DEFAULT 0 NOT NULL,\n" +
                    "                     PRIMARY KEY(id)\n" +
                    "                     )\n" +
                    "                ");
            // Rows whose id is NULL would fail the NOT NULL on test5.id.
            database.execSQL("\n                        INSERT INTO test5 SELECT * FROM task_info \n                         ");
            database.execSQL("DROP TABLE task_info");
            database.execSQL("ALTER TABLE test5 RENAME TO task_info");

            // Runs after the rebuild, so it acts on the copied rows: every sub_script of 6 becomes
            // 3 and other values are left unchanged.
            database.execSQL("UPDATE resource_status SET sub_script=3 WHERE sub_script=6");
        }
    };

    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // Overwrites sub_script with 4 on every row whose task_type is 1, whatever sub_script
            // held before.
            database.execSQL("UPDATE resource_status SET sub_script=4 WHERE task_type=1");
        }
    };

    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");

            // Rebuilds resource_status with the same definition used in the 10→11 step, again
            // copying rows by column position through test6.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test6 (\n" +
                    "                     id TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     title TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     preview TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     previewClean TEXT,\n" +
                    "                     url TEXT DEFAULT NULL,\n" +
                    "                     status TEXT,\n" +
                    "                     parent_theme_id TEXT,\n" +
                    "                     is_collect INTEGER,\n" +
                    "                     collect_time INTEGER,\n" +
                    "                     sub_script INTEGER DEFAULT 0 NOT NULL,\n" +
                    "                     task_type INTEGER DEFAULT 0 NOT NULL,\n" +
                    "                     PRIMARY KEY(id)\n" +
                    "                     )\n" +
                    "                ");
            database.execSQL("\n                        INSERT INTO test6 SELECT * FROM resource_status \n                         ");
            database.execSQL("DROP TABLE resource_status");
            database.execSQL("ALTER TABLE test6 RENAME TO resource_status");
        }
    };

    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // SQLite accepts NOT NULL on an added column only with a non-null default, so existing
            // rows start at section_count 0.
            database.execSQL("ALTER TABLE execute_state ADD COLUMN section_count INTEGER DEFAULT 0 NOT NULL");
        }
    };

    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // preview_animation is nullable and reads NULL on existing rows, while show_gray gets
            // 0 and cannot be NULL afterwards.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN preview_animation TEXT");
            database.execSQL("ALTER TABLE resource_status ADD COLUMN show_gray INTEGER DEFAULT 0 NOT NULL");
        }
    };


    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // Creates the table only if it is absent; both columns default to an empty string and
            // must not be NULL.
            database.execSQL("\n" +
                    "                     CREATE TABLE IF NOT EXISTS module_theme_info (\n" +
                    "                     id TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     task_id_list TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     PRIMARY KEY(id)\n" +
                    "                     )\n" +
                    "                ");
        }
    };


    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // Existing rows get unit_price 0; the unlock_task_info table created next has a
            // nullable unlock_by column.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN unit_price INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("\n" +
                    "                     CREATE TABLE IF NOT EXISTS unlock_task_info (\n" +
                    "                     id TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     unlock_by TEXT,\n" +
                    "                     PRIMARY KEY(id)\n" +
                    "                     )\n" +
                    "                ");
        }
    };


    public static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // Existing task rows get is_module 0, and later inserts cannot store NULL there.
            database.execSQL("ALTER TABLE task_info ADD COLUMN is_module INTEGER DEFAULT 0  NOT NULL");
        }
    };


    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // task_id_list and claimed_reward_list are NOT NULL with no default, so every insert
            // into this table must supply both values.
            database.execSQL("\n" +
                    "                     CREATE TABLE IF NOT EXISTS module_event_info (\n" +
                    "                     id TEXT DEFAULT \"\" NOT NULL,\n" +
                    "                     task_id_list TEXT NOT NULL,\n" +
                    "                     claimed_reward_list TEXT NOT NULL,\n" +
                    "                     PRIMARY KEY(id)\n" +
                    "                     )\n" +
                    "                ");
        }
    };


    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // Nullable column with no default, so every existing resource_status row reads NULL
            // for music.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN music TEXT");
        }
    };

}
