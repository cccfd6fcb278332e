/*
 * Checks the screen shown when an achievement level is reached, opened through the activity's own
 * createIntent. Each test starts from cleared preferences, zero hint and diamond counters and a
 * non-premium user. It then checks the description, the next goal and the reward for level 1, for
 * a sharing achievement, for the top level and for an unknown id. Claiming is checked through the
 * hint count stored in preferences, plain, doubled after a rewarded ad, with no ad, and through a
 * reward dialog.
 */
package com.norsalix.art.activity;

import static com.norsalix.art.activity.AchievementActivityTest.context;
import static com.norsalix.art.activity.AchievementActivityTest.finishPictures;
import static com.norsalix.art.activity.AchievementActivityTest.loadAchievements;
import static com.norsalix.art.activity.AchievementActivityTest.savedRow;
import static com.norsalix.art.activity.AchievementActivityTest.text;
import static com.norsalix.art.activity.AchievementActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixvonix.lib.AchievementStore;
import com.ixvonix.lib.DiamondStore;
import com.ixvonix.lib.HintStore;
import com.ixvonix.lib.PrefsUtil;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.AppDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The level-reached screen, started as Android starts it, on progress the app recorded. */
@RunWith(RobolectricTestRunner.class)
public class AchievementFinishActivityTest {

    /**
     * Each test starts with no stored rewards and as a non-premium user, so hint counts read from
     * zero and rewarded ads are offered.
     */
    @Before
    public void freshUser() {
        PrefsUtil.getPrefs(context()).edit().clear().commit();
        HintStore.counter.getValue().count.setValue(0);
        DiamondStore.counter.getValue().count.setValue(0);
        PaintingApplication.isPremiumUser = false;
    }

    @After
    public void closeDatabase() {
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    /**
     * The intent comes from createIntent, so the extras match those the app itself passes; setup()
     * runs create, start and resume.
     */
    private static ActivityController<AchievementFinishActivity> open(int achievementId) {
        return Robolectric.buildActivity(AchievementFinishActivity.class,
                AchievementFinishActivity.createIntent(context(), achievementId)).setup();
    }

    /**
     * Reads the stored hint reward count, which is 0 when nothing has been written.
     */
    private static int hints() {
        return PrefsUtil.getPrefs(context()).getInt("prefRewardHintCount", 0);
    }

    @Test
    public void levelReachedShowsLevelNextGoalAndRewardAndClaimCreditsItOnce() throws Exception {
        // Five finishes reach level 2, whose target is 5, so the next goal shown is level 3's
        // target of 10.
        finishPictures(5);
        loadAchievements();
        try (ActivityController<AchievementFinishActivity> controller = open(1)) {
            AchievementFinishActivity activity = controller.get();
            assertEquals("Pictures finished: 5", text(activity.tvFinishDescription));
            assertEquals(View.VISIBLE, activity.tvNextLevel.getVisibility());
            assertEquals("Pictures to finish: 10", text(activity.tvNextLevelDescription));
            assertEquals("×2", text(activity.tvRewardText));

            // The first click credits the ×2 reward and swaps the claim group for the hint
            // animation. The second click leaves the count at 2, so a reward is credited only
            // once.
            activity.tvClaimButton.performClick();
            assertEquals(2, hints());
            assertEquals("+2", text(activity.tvHintCount));
            assertEquals(View.VISIBLE, activity.hintAnimation.getVisibility());
            assertEquals(View.GONE, activity.group.getVisibility());
            activity.tvClaimButton.performClick();
            assertEquals(2, hints());
            // The collected level is saved on another thread, so the row is polled until it shows
            // level 2. savedRow declares a checked exception, which the lambda rethrows unchecked.
            waitFor(() -> {
                try {
                    return savedRow(1).collectLevel == 2;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });

            activity.ivClose.performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void doubleClaimCreditsTwiceTheRewardAfterTheRewardedAd() throws Exception {
        // One finish reaches only level 1, whose reward of 1 hint doubles to the 2 awaited below.
        finishPictures(1);
        loadAchievements();
        try (ActivityController<AchievementFinishActivity> controller = open(1)) {
            AchievementFinishActivity activity = controller.get();
            activity.clDoubleRewardBtn.performClick();
            // The loading overlay stays up while the rewarded ad is fetched and is hidden once the
            // hints are credited.
            assertEquals(View.VISIBLE, activity.loadingAd.getVisibility());
            waitFor(() -> hints() == 2);
            assertEquals(View.GONE, activity.loadingAd.getVisibility());
            assertEquals("+2", text(activity.tvHintCount));
        }
    }

    @Test
    public void withoutAnAdTheDoubleClaimCreditsNothing() throws Exception {
        finishPictures(1);
        loadAchievements();
        // a premium user sees no ads
        PaintingApplication.isPremiumUser = true;
        try (ActivityController<AchievementFinishActivity> controller = open(1)) {
            AchievementFinishActivity activity = controller.get();
            activity.clDoubleRewardBtn.performClick();
            // The toast is posted to the main looper, so it has to run before the toast text can
            // be read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, activity.loadingAd.getVisibility());
            assertEquals("No ad is available now, please try again later", ShadowToast.getTextOfLatestToast());
            assertEquals(0, hints());
            // Without an ad, neither the hints nor the collected level change.
            assertEquals(0, AchievementStore.getAchievement(1).getCollectedLevel());
        }
    }

    @Test
    public void sharingRewardIsAdTicketsClaimedThroughTheRewardDialog() throws Exception {
        // Achievement 2 counts shared pictures. Its progress is recorded off the main thread, so
        // the test waits for the count of 1 before opening the screen.
        AchievementStore.getAchievement(2).notifyAchieve(context(), "picture0", null);
        waitFor(() -> AchievementStore.getAchievement(2).getCompletedCount() == 1);
        try (ActivityController<AchievementFinishActivity> controller = open(2)) {
            AchievementFinishActivity activity = controller.get();
            assertEquals("Pictures shared: 1", text(activity.tvFinishDescription));
            assertEquals("×1", text(activity.tvRewardText));
            // For this achievement the claim opens a dialog instead of crediting hints. Its
            // positive button credits 1 ad ticket and closes the screen.
            activity.tvClaimButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("You got 1 ad tickets", text(dialog.findViewById(android.R.id.message)));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, PrefsUtil.getPrefs(activity).getInt("prefAdTicketCount", 0));
            assertEquals(0, hints());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void topLevelHidesTheNextGoalAndAnUnknownAchievementClosesAtOnce() throws Exception {
        // 500 finishes put the achievement at its top level, so there is no next goal. INVISIBLE
        // rather than GONE keeps the layout in place.
        finishPictures(500);
        loadAchievements();
        try (ActivityController<AchievementFinishActivity> controller = open(1)) {
            AchievementFinishActivity activity = controller.get();
            assertEquals("Pictures finished: 500", text(activity.tvFinishDescription));
            assertEquals(View.INVISIBLE, activity.tvNextLevel.getVisibility());
            assertEquals(View.INVISIBLE, activity.tvNextLevelDescription.getVisibility());
        }
        // An unknown id, 99, makes the screen finish during onCreate, so create() alone is enough.
        // The controller is not in a try block, so it is destroyed by hand.
        ActivityController<AchievementFinishActivity> unknown = Robolectric.buildActivity(AchievementFinishActivity.class,
                AchievementFinishActivity.createIntent(context(), 99)).create();
        assertTrue(unknown.get().isFinishing());
        unknown.destroy();
    }
}
