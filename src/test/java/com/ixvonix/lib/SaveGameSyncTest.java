/*
 * Tests, under Robolectric, how preferences and database rows are synced with the saved games of a
 * signed-in account. Each test begins as a fresh device: the shared database instance is dropped,
 * the preferences are cleared, the account is logged out, and every state string that the sync
 * model posts is appended to states. A test drives a sync either by launching the task list screen
 * or by calling SaveGameSync directly. It then polls with waitFor until a callback or state
 * arrives, and it does all database work through onWorker rather than on the test thread.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.ResourceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SaveGameSyncTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Each sync state posted during the test, in order; observeForever keeps adding for the whole
     * test, and startAppAndWaitForTheSync empties it before each launch.
     */
    private final List<String> states = new ArrayList<>();

    @Before
    public void freshDevice() {
        // Reset here and in closeDatabase so that no test begins holding a database left over from
        // an earlier one.
        AppDataBase.instance = null;
        // commit writes synchronously, so the preferences are already empty when the next line
        // runs.
        PrefsUtil.getPrefs(context).edit().clear().commit();
        // Leaves no account signed in; withoutAnAccountSyncFailsAndTheStartGoesOn relies on this,
        // and the other tests sign in themselves.
        SaveGameSync.handleLogOut();
        ((SyncStateModel) SaveGameSync.syncStateLazy.getValue()).state.observeForever(info -> states.add(info.state));
    }

    @After
    public void closeDatabase() {
        // A test may end without ever having opened the database.
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    @Test
    public void dataOfOneInstallComesBackOnAFreshInstallWithTheSameAccount() throws Exception {
        GoogleSignIn.signInLocalAccount(context, "player@example.com");
        // These values are written before the first upload, so after the reinstall they can only
        // come back from the cloud.
        PrefsUtil.setValue(context, "prefRewardHintCount", 7);
        PrefsUtil.setValue(context, "prefDiamondCount", 30);
        PrefsUtil.setValue(context, "prefPaintGuideShown", true);
        // The same instance is used again after clearAllTables, so the rows read back at the end
        // come from the restore.
        AppDataBase db = AppDataBase.companion.getDatabase();
        onWorker(() -> {
            db.getExecuteStateDao().insert(new ExecuteState("t1", "1,2", "Done", 1700000000000L, 4));
            db.getResourceStatusDao().insert(new ResourceState("t1", "Cat", "p.png", null, "u.zip", "Done",
                    null, 1, 99L, 0, 2, null, 0, 0, null));
            return null;
        });
        // the first start with the account: no saved games yet, so everything is uploaded
        startAppAndWaitForTheSync();
        // a preference changed later is uploaded by itself
        PrefsUtil.setValue(context, "prefStartPaintGuideShown", true);
        // Only states posted after this count can end the wait, so the SYNCED left by the app
        // start cannot satisfy it.
        int before = states.size();
        SaveGameSync.sync(context, "type_shared_preference");
        waitFor(() -> states.size() > before && states.get(states.size() - 1).equals("SYNCED"));

        // a fresh install: database and preferences are gone, the same account signs in again
        onWorker(() -> {
            // Wipes every table but keeps the database open, which stands for the data lost by
            // reinstalling.
            db.clearAllTables();
            return null;
        });
        PrefsUtil.getPrefs(context).edit().clear().commit();
        GoogleSignIn.signInLocalAccount(context, "player@example.com");
        startAppAndWaitForTheSync();

        assertEquals(7, PrefsUtil.prefs().getInt("prefRewardHintCount", 0));
        // The live hint counter is checked as well as the stored preference, so the restore must
        // also refresh the in-memory count.
        assertEquals(Integer.valueOf(7), ((HintCounter) HintStore.counter.getValue()).count.getValue());
        assertEquals(30, PrefsUtil.prefs().getInt("prefDiamondCount", 0));
        assertEquals(Boolean.TRUE, PrefsUtil.getValue(context, "prefPaintGuideShown"));
        // This preference was only ever sent by the separate single-type sync, so this line proves
        // that upload reached the cloud.
        assertEquals(Boolean.TRUE, PrefsUtil.getValue(context, "prefStartPaintGuideShown"));
        assertEquals("1,2", onWorker(() -> db.getExecuteStateDao().getById("t1").regions));
        assertEquals("Cat", onWorker(() -> db.getResourceStatusDao().getById("t1").title));
    }

    @Test
    public void withoutAnAccountSyncFailsAndTheStartGoesOn() {
        List<String> failures = new ArrayList<>();
        SyncCallback callback = new SyncCallback(context) {
            @Override
            public void onFailure(Throwable e) {
                failures.add(e.getMessage());
            }
        };
        SaveGameSync.syncAllData(context, callback, true);
        SaveGameSync.syncData(context, callback, "type_hint", false, false);
        SaveGameSync.checkDeviceInfo(context, new DeviceInfoCallback() {
            @Override
            public void onDeviceChecked(boolean sameDevice) {
                failures.add("checked");
            }

            @Override
            public void onFailure(Throwable e) {
                failures.add(e.getMessage());
            }
        });
        // The list is checked right after the calls without any wait, so each failure arrives
        // synchronously, and onDeviceChecked never runs.
        assertEquals(List.of("Not log in yet", "Not log in yet", "Not log in yet"), failures);

        PaintingTaskListActivity activity = Robolectric.buildActivity(PaintingTaskListActivity.class).setup().get();
        // Runs the work the screen posted to the main looper during its start.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Launching without an account posts no SYNCING state, so no sync began.
        assertFalse(states.contains("SYNCING"));
        // No device id is stored, so the device check recorded nothing.
        assertFalse(PrefsUtil.contains(context, "prefSavedGameDeviceId"));
    }

    @Test
    public void theFlagsDecideBetweenLocalMergedAndCloudRows() throws Exception {
        // The calls share one cloud copy: each one first replaces the local table, so its result
        // depends on what earlier calls left in the cloud.
        GoogleSignIn.signInLocalAccount(context, "player@example.com");
        // the cloud gets x (painted at time 100) and y
        assertEquals("{x=100, y=100}", syncExecuteStates(true, false, state("x", 100), state("y", 100)));
        // the cloud's data is taken: its x over the newer local one, and y
        assertEquals("{x=100, y=100}", syncExecuteStates(false, false, state("x", 200)));
        // merged: the newer x stays, y comes
        assertEquals("{x=200, y=100}", syncExecuteStates(false, true, state("x", 200)));
        // the local data stays, even the older x, and replaces the cloud's
        assertEquals("{x=50}", syncExecuteStates(true, false, state("x", 50)));
        // Nothing is local and both flags are false, so the x=50 uploaded by the call before is
        // taken back from the cloud.
        assertEquals("{x=50}", syncExecuteStates(false, false));
    }

    private static ExecuteState state(String id, long updatedTime) {
        // Only the id and updatedTime differ between rows, so each case is decided by timestamps
        // alone.
        return new ExecuteState(id, "1", "Done", updatedTime, 1);
    }

    /** Syncs execute_state holding just the given rows; the local rows afterwards, id=updatedTime. */
    private String syncExecuteStates(boolean believeLocal, boolean mergeWhenLogIn, ExecuteState... rows) throws Exception {
        // Each call empties the local table and then holds exactly the given rows; with no rows it
        // stays empty.
        AppDataBase db = AppDataBase.companion.getDatabase();
        onWorker(() -> {
            db.clearAllTables();
            for (ExecuteState row : rows) {
                db.getExecuteStateDao().insert(row);
            }
            return null;
        });
        List<String> results = new ArrayList<>();
        SaveGameSync.syncData(context, new SyncCallback(context) {
            @Override
            public void onSuccess() {
                results.add("synced");
            }

            @Override
            public void onFailure(Throwable e) {
                results.add(e.toString());
            }
        }, "type_execute", believeLocal, mergeWhenLogIn);
        // Either callback ends the wait; a failure then shows up in the assertion through its
        // exception text.
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("synced"), results);
        return onWorker(() -> {
            // The TreeMap orders rows by id, so the result reads the same every time, e.g.
            // "{x=200, y=100}".
            TreeMap<String, Long> local = new TreeMap<>();
            db.getExecuteStateDao().getAll().forEach(row -> local.put(row.id, row.updatedTime));
            return local.toString();
        });
    }

    /** Starts the app as the launcher does; its startup work checks the device and syncs all data. */
    private void startAppAndWaitForTheSync() {
        // Only the states of this launch are kept, so a SYNCED from an earlier sync cannot end the
        // wait.
        states.clear();
        Robolectric.buildActivity(PaintingTaskListActivity.class).setup();
        // SYNCING must have been seen and the latest state must be SYNCED, which means a full sync
        // ran and finished.
        waitFor(() -> states.contains("SYNCING") && states.get(states.size() - 1).equals("SYNCED"));
        // Progress has to reach 100 by the end of the full sync.
        assertEquals(Integer.valueOf(100), ((SyncProgressModel) SaveGameSync.syncProgressLazy.getValue()).progress.getValue());
    }

    /**
     * Polls for up to 20 seconds. Each round runs the queued main-looper work that delivers
     * callbacks and state changes, then sleeps 5 ms so the worker threads can move on.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <T> T onWorker(Callable<T> work) throws Exception {
        // get blocks until the work is done and rethrows any failure as an ExecutionException,
        // which fails the test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
