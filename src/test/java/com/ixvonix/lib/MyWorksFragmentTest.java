/*
 * Robolectric tests that open the launcher activity on the My Works page at a chosen sub-page.
 * They check the sub-tab lists, the account card's sync states, log-in and log-out, the badge row
 * and the ad ticket counter. Each test starts with no database instance, cleared preferences and
 * zero sync progress, and closes the database afterwards. Rows are written on a worker thread and
 * awaited before the activity starts. waitFor then idles the main looper until a condition holds,
 * for work that finishes elsewhere. logIn drives the sign-in screen and returns its result to the
 * activity.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.free.drawing.coloring.book.paint.by.number.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.AchievementInfo;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.ResourceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The My Works tab's jobs, each started as Android starts the launcher on that tab, and the card's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MyWorksFragmentTest {
    /**
     * The application context shared by the preference, sign-in and sync calls in every test.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void freshDevice() {
        // Clearing the shared instance keeps one test's database object from being reused by the
        // next.
        AppDataBase.instance = null;
        // commit, not apply, so the cleared preferences are written before the test goes on.
        PrefsUtil.getPrefs(context).edit().clear().commit();
        SaveGameSync.handleLogOut();
        // a fresh process: no progress left by an earlier sync
        SaveGameSync.setSyncProgress(0);
    }

    @After
    public void closeDatabase() {
        // Closed only if a test opened it, then cleared so the next test starts without it.
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    @Test
    public void subTabsListThePicturesFromTheDatabaseAndOpenThem() throws Exception {
        // Rows are inserted off the main thread and awaited, so they exist before the launcher
        // first loads the lists.
        onWorker(() -> {
            AppDataBase db = AppDataBase.companion.getDatabase();
            // Twelve in-progress pictures with times 1000 to 1011, enough for the list to scroll.
            // p11 has the largest time and is expected first.
            for (int i = 0; i < 12; i++) {
                picture(db, "p" + i, "Processing", 1000 + i, null);
            }
            picture(db, "boat", "Done", 50, null);
            // Of the two done pictures only cat is collected, so the done list holds two and the
            // collection list one.
            picture(db, "cat", "Done", 60, 1);
            return null;
        });
        // opened on the done page, as key_move_to_subpage_int asks
        PaintingTaskListActivity activity = startLauncher(1);
        MyWorksFragment fragment = myWorks(activity);
        // The lists fill asynchronously, so the test waits for the adapter count instead of
        // reading it straight away.
        waitFor(() -> listSize(fragment, 1) == 2);
        assertEquals(1, fragment.pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_done).isSelected());
        assertEquals("2", text(activity, R.id.tab_done_count));
        // cat (time 60) is expected before boat (time 50).
        assertEquals("Title cat", title(list(fragment, 1), 0));

        activity.findViewById(R.id.tab_in_progress).performClick();
        waitFor(() -> listSize(fragment, 0) == 12);
        assertEquals(0, fragment.pager.getCurrentItem());
        RecyclerView inProgress = list(fragment, 0);
        assertEquals("Title p11", title(inProgress, 0));
        // scrolled down, the scroll-to-top button shows in place of "new"; it scrolls back up
        inProgress.scrollBy(0, 600);
        // Scroll callbacks run on the main looper, so it is idled before the two buttons are
        // checked.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_scroll_to_top).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_new).getVisibility());
        activity.findViewById(R.id.iv_scroll_to_top).performClick();
        idle();
        assertEquals(0, inProgress.computeVerticalScrollOffset());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_scroll_to_top).getVisibility());
        // the launcher's tab tapped again scrolls the list up too
        inProgress.scrollBy(0, 600);
        idle();
        // Tapping the My Works tab while already on it is expected to scroll the list back to the
        // top.
        activity.findViewById(R.id.tab_my_works).performClick();
        idle();
        assertEquals(0, inProgress.computeVerticalScrollOffset());

        inProgress.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records started activities instead of running them. The next one is read
        // back to check its class and id extra.
        Intent painting = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        // p11 is at position 0, so its id is the one sent.
        assertEquals("p11", painting.getStringExtra("extra_id"));

        activity.findViewById(R.id.tab_collection).performClick();
        waitFor(() -> listSize(fragment, 2) == 1);
        assertEquals("Title cat", title(list(fragment, 2), 0));
        // a swipe to the last page moves the highlight
        fragment.pager.setCurrentItem(3);
        idle();
        assertTrue(activity.findViewById(R.id.tab_upload).isSelected());
        assertFalse(activity.findViewById(R.id.tab_collection).isSelected());
    }

    @Test
    public void loggingInShowsSyncingThenTheSyncedDetails() throws Exception {
        onWorker(() -> {
            AppDataBase db = AppDataBase.companion.getDatabase();
            picture(db, "boat", "Done", 50, null);
            // Both rows have a non-zero third value, so both count as badges. The badge test shows
            // that a row with 0 does not.
            db.getAchievementDao().insert(new AchievementInfo(1, "{}", 2));
            db.getAchievementDao().insert(new AchievementInfo(2, "{}", 1));
            return null;
        });
        PaintingTaskListActivity activity = startLauncher(0);
        // Nobody is signed in yet, so the card starts on the not-logged-in panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_log_in).getVisibility());

        logIn(activity, "Ann");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_log_in_syncing).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_not_log_in).getVisibility());
        assertEquals("Ann", text(activity, R.id.tv_syncing_account_name));
        // The syncing panel starts at 0% because freshDevice reset the progress.
        assertEquals("Syncing… 0%", text(activity, R.id.tv_syncing_description));

        // The sync finishes asynchronously, so the test waits for the synced panel.
        waitFor(() -> activity.findViewById(R.id.cl_log_in_synced).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_log_in_syncing).getVisibility());
        assertEquals("Ann", text(activity, R.id.tv_synced_account_name));
        // One finished picture and two badges, from the rows inserted above.
        assertEquals("1", text(activity, R.id.tv_synced_finished_pictures_value));
        assertEquals("2", text(activity, R.id.tv_synced_badge_count_value));
        // The shown time must be the stored last-sync string, and that string must not be empty.
        assertEquals(PrefsUtil.getString(context, "prefLastSyncTimeString"), text(activity, R.id.tv_synced_last_sync_time_value));
        assertFalse(text(activity, R.id.tv_synced_last_sync_time_value).isEmpty());
    }

    @Test
    public void picturesSavedOnOneInstallComeBackAfterLoggingInOnAFreshOne() throws Exception {
        // Signed in before the sync, so syncAllData has an account to save the picture to.
        GoogleSignIn.signInLocalAccount(context, "Ann");
        AppDataBase db = AppDataBase.companion.getDatabase();
        onWorker(() -> {
            picture(db, "boat", "Done", 50, 1);
            return null;
        });
        // A full sync saves the done picture. The stored state reads SYNCED once it has finished.
        SaveGameSync.syncAllData(context, new SyncCallback(context), true);
        waitFor(() -> "SYNCED".equals(PrefsUtil.getString(context, "prefLastSyncState")));
        // a fresh install: no data, nobody signed in; the saved games stay with the account
        onWorker(() -> {
            // Tables, preferences, sign-in and sync state are all cleared, so only the account's
            // saved games still hold the picture.
            db.clearAllTables();
            return null;
        });
        PrefsUtil.getPrefs(context).edit().clear().commit();
        GoogleSignIn.getClient(context, GoogleAccountCache.signInOptions).signOut();
        SaveGameSync.handleLogOut();

        PaintingTaskListActivity activity = startLauncher(1);
        MyWorksFragment fragment = myWorks(activity);
        // A count of 0 before logging in shows that nothing was left locally.
        assertEquals("0", text(activity, R.id.tab_done_count));
        logIn(activity, "Ann");
        // After logging in, the synced picture comes back into the done list and its count.
        waitFor(() -> listSize(fragment, 1) == 1);
        assertEquals("Title boat", title(list(fragment, 1), 0));
        assertEquals("1", text(activity, R.id.tab_done_count));
    }

    @Test
    public void loggingOutShowsLoggingOutThenNotLoggedIn() {
        GoogleSignIn.signInLocalAccount(context, "Ann");
        PaintingTaskListActivity activity = startLauncher(0);
        // the app's start syncs the signed-in account
        waitFor(() -> activity.findViewById(R.id.cl_log_in_synced).getVisibility() == View.VISIBLE);

        // Tapping the account image opens a confirm dialog, and its positive button starts the
        // sign-out.
        activity.findViewById(R.id.iv_account_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands the click on through the main looper; the sign-out ends after it
        while (!AccountViewModel.LOGGING_OUT.equals(AccountViewModel.status.getValue())) {
            // Runs one main-looper task at a time, so the test can stop while the status is
            // LOGGING_OUT and see the in-between panel, which a full idle could run past.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_log_in_logging_out).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cl_log_in_synced).getVisibility());
        assertEquals("Ann", text(activity, R.id.tv_logging_out_account_name));

        // Idling lets the sign-out finish.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_log_in).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_log_in_logging_out).getVisibility());
        assertNull(GoogleSignIn.getLastSignedInAccount(context));
        // The stored sync state is reset to NOT_LOG_IN.
        assertEquals("NOT_LOG_IN", PrefsUtil.getString(context, "prefLastSyncState"));
    }

    @Test
    public void badgeRowShowsTheEarnedBadgesAndOpensTheAchievements() throws Exception {
        onWorker(() -> {
            AppDataBase db = AppDataBase.companion.getDatabase();
            db.getAchievementDao().insert(new AchievementInfo(1, "{}", 2));
            db.getAchievementDao().insert(new AchievementInfo(2, "{}", 1));
            // A row whose third value is 0 is not shown, so three rows give two badges.
            db.getAchievementDao().insert(new AchievementInfo(3, "{}", 0));
            return null;
        });
        // With three ad tickets the floating counter's container shows. Setting 0 later hides it.
        PrefsUtil.setValue(context, "prefAdTicketCount", 3);
        PaintingTaskListActivity activity = startLauncher(0);
        RecyclerView badges = activity.findViewById(R.id.rv_achievement_badge);
        waitFor(() -> badges.getAdapter().getItemCount() == 2);
        assertEquals("My badges: 2", text(activity, R.id.tv_achievement_title));

        activity.findViewById(R.id.cl_achievement_badge_list).performClick();
        assertEquals("com.norsalix.art.activity.AchievementActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 1 is expected to be achievement 2, so the detail screen gets id 2.
        badges.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norsalix.art.activity.AchievementDetailActivity", detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("achievementId", 0));

        TextView tickets = activity.findViewById(R.id.tv_floating_ad_ticket_count);
        assertEquals("3", tickets.getText().toString());
        assertEquals(View.VISIBLE, ((View) tickets.getParent()).getVisibility());
        PrefsUtil.setValue(context, "prefAdTicketCount", 0);
        // The preference change reaches the view through the main looper, so the looper is idled
        // before checking.
        idle();
        assertEquals(View.GONE, ((View) tickets.getParent()).getVisibility());
    }

    @Test
    public void theAccountCardFollowsTheSyncStateAndTheAccount() {
        GoogleSignIn.signInLocalAccount(context, "Ann");
        SaveGameSync.setLastSyncState(context, "SYNCED");
        // The time stored once SYNCED is set, read back here to compare with what the card shows
        // after a failure.
        String syncedAt = PrefsUtil.getString(context, "prefLastSyncTimeString");
        PaintingTaskListActivity activity = startLauncher(0);

        // The card follows each state change without an idle, so each check runs straight after
        // each set.
        SaveGameSync.setLastSyncState(context, "SYNCING");
        SaveGameSync.setSyncProgress(40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_log_in_syncing).getVisibility());
        assertEquals("Syncing… 40%", text(activity, R.id.tv_syncing_description));
        // a failed sync shows the details of the last one that worked
        SaveGameSync.setLastSyncState(context, "FAILED");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_log_in_synced).getVisibility());
        assertEquals(syncedAt, text(activity, R.id.tv_synced_last_sync_time_value));
        SaveGameSync.setLastSyncState(context, "NOT_LOG_IN");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_log_in).getVisibility());
        // a stored "synced" without an account signed in shows "not logged in"
        SaveGameSync.setLastSyncState(context, "SYNCED");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_log_in_synced).getVisibility());
        // After signing out, the card needs an account as well as SYNCED.
        GoogleSignIn.getClient(context, GoogleAccountCache.signInOptions).signOut();
        // Setting SYNCED again makes the card re-check, and it now finds no account.
        SaveGameSync.setLastSyncState(context, "SYNCED");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_log_in).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cl_log_in_synced).getVisibility());
    }

    /** Taps the card's log-in button, signs the account in on the sign-in screen, and returns its result. */
    private static void logIn(PaintingTaskListActivity activity, String name) {
        activity.findViewById(R.id.tv_log_in_button).performClick();
        // The log-in button starts the sign-in screen for a result. Its intent is taken to build
        // that screen here.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in screen is built from that intent, filled with the name and confirmed with
        // its first button.
        SignInHubActivity screen = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        ((EditText) screen.findViewById(android.R.id.edit)).setText(name);
        screen.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Returns the screen's OK result to the launcher, as if the screen had finished.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
    }

    private static void picture(AppDataBase db, String id, String status, long time, Integer collected) {
        // Only collected pictures get a collected time; the others keep it null.
        db.getResourceStatusDao().insert(new ResourceState(id, "Title " + id, "preview_" + id + ".png", null, null, "Ready",
                null, collected, collected == null ? null : time, 0, 0, null, 0, 0, null));
        // The status, Processing or Done, is what the tests expect to pick the sub-tab. The time
        // is what they expect to order the list by.
        db.getExecuteStateDao().insert(new ExecuteState(id, "0", status, time, 4));
    }

    private static PaintingTaskListActivity startLauncher(int subPage) {
        Intent intent = PaintingTaskListActivity.newIntent(ApplicationProvider.getApplicationContext())
                .putExtra("key_move_to_page", TaskListPage.MY_WORK.ordinal()).putExtra("key_move_to_subpage_int", subPage);
        // setup takes the activity through to resume. Idling then lets posted work finish before
        // the test reads views.
        PaintingTaskListActivity activity = Robolectric.buildActivity(PaintingTaskListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static MyWorksFragment myWorks(PaintingTaskListActivity activity) {
        // The page fragment is found by the enum name used as its tag.
        return (MyWorksFragment) activity.getSupportFragmentManager().findFragmentByTag(TaskListPage.MY_WORK.name());
    }

    private static RecyclerView list(MyWorksFragment fragment, int page) {
        Object list = fragment.pagerAdapter.getFragment(page);
        // TaskListFragment and CollectionListFragment pages keep their list in different fields.
        // Anything else, including a page not created yet, gives null.
        return list instanceof TaskListFragment ? ((TaskListFragment) list).mRvPaintingTaskList
                : list instanceof CollectionListFragment ? ((CollectionListFragment) list).recyclerView : null;
    }

    private static int listSize(MyWorksFragment fragment, int page) {
        RecyclerView list = list(fragment, page);
        // Returns -1 while the page has no list, so waitFor keeps waiting instead of failing.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_work_title)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Gives asynchronous work 20 seconds of wall-clock time. Each pass idles the main looper
        // and sleeps 5 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test once time runs out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <T> T onWorker(Callable<T> work) throws Exception {
        // Uses a new single-thread executor on each call. get blocks until the work is done and
        // rethrows any failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
