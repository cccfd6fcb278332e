/*
 * Tests the achievements list screen, started as Android starts it, on finished pictures seeded
 * into the database. Each test resets the preferences, the in-memory hint and diamond counts, the
 * premium state and the detail-page flag. It then seeds execute_state rows, opens the activity and
 * waits for three adapter rows: a header at position 0, Color Lover (id 1) at position 1 and
 * Sharer (id 2) at position 2. Clicks on rows and claim buttons are then checked through the
 * intents they start, the stored preferences, the views and the saved achievement rows.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.AchievementStore;
import com.ixvonix.lib.AchievementUnfinishedDialog;
import com.ixvonix.lib.DiamondStore;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.HintStore;
import com.ixvonix.lib.LoadStatus;
import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.ResourceState;
import com.ixvonix.lib.AchievementLoader;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.AchievementInfo;
import com.norsalix.art.database.entity.ExecuteState;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The achievements list, started as Android starts it, on progress the app recorded. */
@RunWith(RobolectricTestRunner.class)
public class AchievementActivityTest {
    /** When the first picture of finishPictures was finished; the others follow a minute apart. */
    public static final long FIRST_FINISH = 1_700_000_000_000L;

    public static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** A fresh user: no preferences, no hints or diamonds, no subscription, the detail page on. */
    @Before
    public void freshUser() {
        // commit clears synchronously, before the counters below are reset.
        PrefsUtil.getPrefs(context()).edit().clear().commit();
        // The in-memory counts are reset as well as their preferences, so the header and the
        // claims start from zero.
        HintStore.counter.getValue().count.setValue(0);
        DiamondStore.counter.getValue().count.setValue(0);
        PaintingApplication.isPremiumUser = false;
        // The detail page is on by default; withoutTheDetailPage turns it off before opening the
        // list.
        FeatureFlags.showAchievementDetail = true;
    }

    @After
    public void closeDatabase() {
        // A test may end without ever having opened the database.
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    /** Pictures finished as the painting screen records them: execute_state rows with status Done. */
    public static void finishPictures(int count) throws Exception {
        onWorker(() -> {
            for (int i = 0; i < count; i++) {
                // The ids run picture0 to picture(count-1), each a minute after the last; for
                // example, picture2 is finished at FIRST_FINISH + 120000.
                AppDataBase.companion.getDatabase().getExecuteStateDao()
                        .insert(new ExecuteState("picture" + i, "0", "Done", FIRST_FINISH + i * 60_000L, 1));
            }
            return null;
        });
    }

    /** The app's load of the achievements' records, waited for. */
    public static void loadAchievements() throws Exception {
        AchievementLoader loader = AchievementStore.loader.getValue();
        loader.loadAchievements();
        // Waits until the loader's state reports SUCCESS, which means the records are loaded.
        waitFor(() -> ((ResourceState<?>) loader.state.getValue()).status == LoadStatus.SUCCESS);
    }

    public static AchievementInfo savedRow(int id) throws Exception {
        // Runs on a worker thread, like every other database read in these tests.
        return onWorker(() -> AppDataBase.companion.getDatabase().getAchievementDao().getById(id));
    }

    public static <T> T onWorker(Callable<T> work) throws Exception {
        // get blocks until the work is done and rethrows any failure as an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Each round moves the main looper's clock on by 100 ms, which runs delayed tasks such as
     * animations, then checks the condition and sleeps 20 ms for worker threads. After 20 seconds
     * it throws.
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static ActivityController<AchievementActivity> openList() throws Exception {
        ActivityController<AchievementActivity> controller =
                Robolectric.buildActivity(AchievementActivity.class, new Intent(context(), AchievementActivity.class)).setup();
        // Three items means the header and both achievements are bound.
        waitFor(() -> controller.get().achievementAdapter.getItemCount() == 3);
        return controller;
    }

    private static View row(AchievementActivity activity, int position) {
        // Runs pending layout first; without it findViewHolderForAdapterPosition may return null
        // and the next call would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.rvAchievementList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsEachAchievementWithItsLevelAndProgressAndOpensItByItsState() throws Exception {
        finishPictures(5);
        onWorker(() -> {
            // A picture that is still Processing is not counted: Color Lover then shows 5/10, not
            // 6/10.
            AppDataBase.companion.getDatabase().getExecuteStateDao().insert(new ExecuteState("started", "0,1", "Processing", 1L, 4));
            return null;
        });
        try (ActivityController<AchievementActivity> controller = openList()) {
            AchievementActivity activity = controller.get();
            // Hidden because the list has rows.
            assertEquals(View.GONE, activity.emptyView.getVisibility());
            View lover = row(activity, 1);
            assertEquals("Color Lover", text(lover.findViewById(R.id.tv_achievement_name)));
            assertEquals("Level 2/8", text(lover.findViewById(R.id.tv_level)));
            assertEquals("5/10", text(lover.findViewById(R.id.tv_complete_progress)));
            // 5 of 10 finished gives 50.
            assertEquals(50, ((ProgressBar) lover.findViewById(R.id.pb_achievement_progress)).getProgress());
            // The claim button shows because levels are reached but not yet claimed.
            assertEquals(View.VISIBLE, lover.findViewById(R.id.tv_claim).getVisibility());
            View sharer = row(activity, 2);
            assertEquals("Sharer", text(sharer.findViewById(R.id.tv_achievement_name)));
            assertEquals("Level 0/8", text(sharer.findViewById(R.id.tv_level)));
            // No picture has been shared, so Sharer stands at 0/1 and has nothing to claim.
            assertEquals("0/1", text(sharer.findViewById(R.id.tv_complete_progress)));
            assertEquals(View.GONE, sharer.findViewById(R.id.tv_claim).getVisibility());

            // a reached level opens the level-reached screen, an unreached one the detail page
            lover.performClick();
            // getNextStartedActivity removes the intent it returns, so the next call returns the
            // intent Sharer's click starts.
            Intent reached = shadowOf(activity).getNextStartedActivity();
            assertEquals(AchievementFinishActivity.class.getName(), reached.getComponent().getClassName());
            // The level-reached screen takes extra_achievement_id, while the detail page below
            // takes achievementId.
            assertEquals(1, reached.getIntExtra("extra_achievement_id", 0));
            sharer.performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(AchievementDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(2, detail.getIntExtra("achievementId", 0));
        }
    }

    @Test
    public void claimingFromTheListCreditsAndSavesTheHintsOrDiamondsWithTheirAnimation() throws Exception {
        finishPictures(5);
        // a picture shared, recorded as the finish screen records a share
        AchievementStore.getAchievement(2).notifyAchieve(context(), "picture0", null);
        // The share is recorded asynchronously, so the test waits for the count before opening the
        // list.
        waitFor(() -> AchievementStore.getAchievement(2).getCompletedCount() == 1);
        try (ActivityController<AchievementActivity> controller = openList()) {
            AchievementActivity activity = controller.get();
            // Color Lover pays hints: levels 1 and 2 together, 1 + 2
            row(activity, 1).findViewById(R.id.tv_claim).performClick();
            // The counts began at 0 in freshUser, so 3 means both levels were credited at once.
            assertEquals(3, PrefsUtil.getPrefs(activity).getInt("prefRewardHintCount", 0));
            assertEquals("+3", text(activity.tvHintCount));
            assertEquals(View.VISIBLE, activity.hintAnimation.getVisibility());
            // The claim button goes away once every reached level is claimed.
            assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tv_claim).getVisibility());
            // The header row shows the new total at once.
            assertEquals("Hints: 3", text(row(activity, 0).findViewById(R.id.tv_header_hint_count)));
            // Sharer pays diamonds: level 1, 1
            row(activity, 2).findViewById(R.id.tv_claim).performClick();
            assertEquals(1, PrefsUtil.getPrefs(activity).getInt("prefDiamondCount", 0));
            assertEquals("+1", text(activity.tvDiamondRewardNotifyView));
            assertEquals(View.VISIBLE, activity.tvDiamondRewardNotifyView.getVisibility());
            assertEquals("Diamonds: 1", text(row(activity, 0).findViewById(R.id.tv_header_diamond_count)));
            // The claimed levels are saved to the database asynchronously, so they are polled. The
            // checked exception is wrapped because a BooleanSupplier cannot throw it.
            waitFor(() -> {
                try {
                    return savedRow(1).collectLevel == 2 && savedRow(2).collectLevel == 1;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    @Test
    public void withoutTheDetailPageAnUnreachedAchievementShowsTheNotFinishedDialog() throws Exception {
        // The flag is turned off before the list opens.
        FeatureFlags.showAchievementDetail = false;
        try (ActivityController<AchievementActivity> controller = openList()) {
            AchievementActivity activity = controller.get();
            // Sharer has reached no level, so its click takes the unfinished path.
            row(activity, 2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog is shown as a fragment found by this tag, and it needs the main looper
            // idled after the click.
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("achievement_unfinished");
            assertNotNull(dialog);
            assertEquals(2, dialog.requireArguments().getInt("achievement_id"));
            assertTrue(((AchievementUnfinishedDialog) dialog).requireDialog().isShowing());
            // The dialog replaces the detail page, so no activity is started.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
    }
}
