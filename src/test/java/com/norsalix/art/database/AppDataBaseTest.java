/*
 * Tests the Room database singleton in three cases: a fresh database opened at schema version 20,
 * where each DAO reads back the row it wrote; a hand-built version-19 file that must migrate to 20
 * and keep its rows; and two threads making the first getDatabase call at once. Every test reaches
 * the singleton through the static instance field, and the @After hook closes and clears it. DAO
 * work runs on a worker thread through onWorker, and assertRow compares entities by reflection,
 * one public field at a time.
 */
package com.norsalix.art.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norsalix.art.database.entity.AchievementInfo;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.database.entity.ModuleEventInfo;
import com.norsalix.art.database.entity.ModuleThemeInfo;
import com.norsalix.art.database.entity.ResourceState;
import com.norsalix.art.database.entity.TaskInfo;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {

    @After
    public void closeDatabase() {
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    @Test
    public void opensAtVersion20AndEachDaoReadsBackWhatItWrote() throws Exception {
        // getDatabase is called on the test thread, and every query after it runs inside onWorker.
        AppDataBase db = AppDataBase.companion.getDatabase();
        onWorker(() -> {
            // getWritableDatabase opens the file, so the version read here is the one Room leaves
            // after creating or migrating it.
            assertEquals(20, db.getOpenHelper().getWritableDatabase().getVersion());
            AchievementInfo achievement = new AchievementInfo(7, "set", 3);
            db.getAchievementDao().insert(achievement);
            assertRow(achievement, db.getAchievementDao().getById(7));
            // get(0) assumes the table holds only the row just inserted, since each entity is
            // inserted into its own table once.
            assertRow(achievement, db.getAchievementDao().getAll().get(0));
            ExecuteState state = new ExecuteState("t1", "1,2", "Done", 1700000000000L, 4);
            db.getExecuteStateDao().insert(state);
            assertRow(state, db.getExecuteStateDao().getById("t1"));
            assertRow(state, db.getExecuteStateDao().getAll().get(0));
            Gift gift = new Gift("g1", 123L);
            db.getGiftDao().insert(gift);
            assertRow(gift, db.getGiftDao().getById("g1"));
            assertRow(gift, db.getGiftDao().getAll().get(0));
            ResourceState resource = new ResourceState("r1", "Title", "p.png", "c.png", "u.zip", "Done",
                    "theme", 1, 99L, 3, 2, "a.json", 5, 20, "m.mp3");
            db.getResourceStatusDao().insert(resource);
            assertRow(resource, db.getResourceStatusDao().getById("r1"));
            assertRow(resource, db.getResourceStatusDao().getAll().get(0));
            TaskInfo task = new TaskInfo("t1", "list", 2, 1);
            db.getTaskDao().insert(task);
            assertRow(task, db.getTaskDao().getById("t1"));
            assertRow(task, db.getTaskDao().getAll().get(0));
            ModuleThemeInfo theme = new ModuleThemeInfo("m1", "a,b");
            db.getModuleThemeDao().insert(theme);
            assertRow(theme, db.getModuleThemeDao().getById("m1"));
            assertRow(theme, db.getModuleThemeDao().getAll().get(0));
            // The null second argument checks that a nullable column comes back as null rather
            // than as an empty value.
            UnlockTaskInfo unlock = new UnlockTaskInfo("u1", null);
            db.getUnlockTaskDao().insert(unlock);
            assertRow(unlock, db.getUnlockTaskDao().getById("u1"));
            assertRow(unlock, db.getUnlockTaskDao().getAll().get(0));
            ModuleEventInfo event = new ModuleEventInfo("e1", "a,b", "b");
            db.getModuleEventDao().insert(event);
            assertRow(event, db.getModuleEventDao().getById("e1"));
            assertRow(event, db.getModuleEventDao().getAll().get(0));
            // insert replaces the row with the same id
            TaskInfo replaced = new TaskInfo("t1", null, 0, 0);
            db.getTaskDao().insert(replaced);
            // A size of 1 shows the second insert with id "t1" overwrote the first row and did not
            // add another.
            assertEquals(1, db.getTaskDao().getAll().size());
            // The null list key and the zeros must have replaced "list", 2 and 1 from the earlier
            // row.
            assertRow(replaced, db.getTaskDao().getById("t1"));
            // A missing id gives null rather than an exception.
            assertNull(db.getTaskDao().getById("absent"));
            return null;
        });
    }

    @Test
    public void version19FileMigratesTo20KeepingItsRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The test depends on this being the file name AppDataBase opens, so that Room finds a
        // version-19 file and migrates it instead of creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("painting_task.db"), null);
        old.execSQL("CREATE TABLE `achievement_info` (`id` INTEGER NOT NULL, `achieve_achieve_data_set` TEXT NOT NULL, `collect_level` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `execute_state` (`id` TEXT NOT NULL, `executed_regions` TEXT NOT NULL, `status` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, `section_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `gift_info` (`id` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This resource_status has no music column, while the version-20 entity takes a music
        // value as its last constructor argument, so the migration must add the column and leave
        // it null for existing rows.
        old.execSQL("CREATE TABLE `resource_status` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `preview` TEXT NOT NULL, `previewClean` TEXT, `url` TEXT, `status` TEXT, `parent_theme_id` TEXT, `is_collect` INTEGER, `collect_time` INTEGER, `sub_script` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `preview_animation` TEXT, `show_gray` INTEGER NOT NULL, `unit_price` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `task_info` (`id` TEXT NOT NULL, `task_list_key` TEXT, `daily_tag` INTEGER NOT NULL, `is_module` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `module_theme_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `unlock_task_info` (`id` TEXT NOT NULL, `unlock_by` TEXT, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `module_event_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, `claimed_reward_list` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Only the NOT NULL columns are given, so the rest start as NULL; unit_price 20 is checked
        // after the migration.
        old.execSQL("INSERT INTO resource_status (id, title, preview, sub_script, task_type, show_gray, unit_price) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[] {"r1", "Title", "p.png", 3, 0, 0, 20});
        // The positional VALUES follow the column order of execute_state as created above.
        old.execSQL("INSERT INTO execute_state VALUES (?, ?, ?, ?, ?)", new Object[] {"t1", "1,2", "Done", 5L, 4});
        // setVersion writes SQLite's user_version, which Room compares with 20 to choose a
        // migration from 19.
        old.setVersion(19);
        // Closed before Room opens the file on its own connection.
        old.close();

        AppDataBase db = AppDataBase.companion.getDatabase();
        onWorker(() -> {
            assertEquals(20, db.getOpenHelper().getWritableDatabase().getVersion());
            ResourceState resource = db.getResourceStatusDao().getById("r1");
            assertEquals("Title", resource.title);
            assertEquals(20, resource.unitPrice);
            assertNull(resource.music);
            // The execute_state row must survive unchanged, including updated_time 5.
            assertRow(new ExecuteState("t1", "1,2", "Done", 5L, 4), db.getExecuteStateDao().getById("t1"));
            return null;
        });
    }

    @Test
    public void twoFirstCallersAtOnceGetOneDatabase() throws Exception {
        // FutureTask wraps getDatabase so each thread's result can be read later with get().
        FutureTask<AppDataBase> first = new FutureTask<>(AppDataBase.companion::getDatabase);
        FutureTask<AppDataBase> second = new FutureTask<>(AppDataBase.companion::getDatabase);
        Thread one = new Thread(first);
        Thread two = new Thread(second);
        // both callers find no database and wait at the lock, which the test holds
        synchronized (AppDataBase.companion) {
            one.start();
            two.start();
            // Polls every 5 ms until both threads are BLOCKED on a monitor. Leaving the
            // synchronized block then lets them in one at a time, so the second must find the
            // instance the first one built.
            while (one.getState() != Thread.State.BLOCKED || two.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
        }
        assertSame(first.get(), second.get());
        // Both results must also be the object stored in the static field.
        assertSame(AppDataBase.instance, first.get());
    }

    /** Room refuses database work on the main thread, where Robolectric runs the test. */
    private static void onWorker(Callable<Void> work) throws Exception {
        // A single-thread executor; get() rethrows a failed assertion wrapped in an
        // ExecutionException, so the test still fails.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            worker.submit(work).get();
        } finally {
            // In finally so the worker thread is stopped even when the work throws.
            worker.shutdown();
        }
    }

    private static void assertRow(Object expected, Object actual) throws IllegalAccessException {
        // getFields returns only public fields, inherited ones included, so only those are
        // compared; the field name serves as the failure message.
        for (Field field : expected.getClass().getFields()) {
            assertEquals(field.getName(), field.get(expected), field.get(actual));
        }
    }
}
