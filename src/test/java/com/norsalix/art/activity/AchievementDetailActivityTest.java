/*
 * Checks the achievement detail screen for achievement 1 when it is started from an intent, after
 * seven finished pictures have been recorded and its first two levels collected. The test reads
 * the bound views for the name, the progress, the completion date and the current target. It then
 * reads the level list and checks that the back arrow closes the screen.
 */
package com.norsalix.art.activity;

import static com.norsalix.art.activity.AchievementActivityTest.FIRST_FINISH;
import static com.norsalix.art.activity.AchievementActivityTest.context;
import static com.norsalix.art.activity.AchievementActivityTest.finishPictures;
import static com.norsalix.art.activity.AchievementActivityTest.loadAchievements;
import static com.norsalix.art.activity.AchievementActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixvonix.lib.AchievementDetailBinding;
import com.ixvonix.lib.AchievementStore;
import com.ixvonix.lib.BadgeViewHolder;
import com.norsalix.art.database.AppDataBase;

import java.text.DateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The detail page of an achievement, started as Android starts it, on finished pictures the app recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AchievementDetailActivityTest {

    /**
     * Closes the shared database and clears the static instance even when it was already null, so
     * the next test opens a new database instead of reusing a closed one.
     */
    @After
    public void closeDatabase() {
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    @Test
    public void detailShowsBadgeNameProgressCompletionDateAndLevelsAndGoesBack() throws Exception {
        // The finishes are recorded before the achievements are loaded, so the loaded progress
        // already counts all seven.
        finishPictures(7);
        loadAchievements();
        // levels 1 and 2 (1 and 5 pictures) reached and collected
        assertEquals(2, AchievementStore.getAchievement(1).notifyCollectLevel(context()));
        // The screen takes the achievement to show from the "achievementId" extra, here 1.
        Intent intent = new Intent(context(), AchievementDetailActivity.class).putExtra("achievementId", 1);
        try (ActivityController<AchievementDetailActivity> controller =
                     Robolectric.buildActivity(AchievementDetailActivity.class, intent).setup()) {
            AchievementDetailActivity activity = controller.get();
            AchievementDetailBinding binding = activity.binding;
            assertNotNull(binding.ivAchievementIcon.getDrawable());
            assertEquals("Color Lover", text(binding.tvAchievementName));
            assertEquals("Pictures finished: 7", text(binding.tvAchievementDesc));
            // The bar holds a percentage toward the next target: 7 finished of 10 gives 70.
            assertEquals(70, binding.pbAchievementProgress.getProgress());
            assertEquals("7/10", text(binding.tvCompleteProgress));
            assertEquals("70%", text(binding.tvCompleteProgressValue));
            assertEquals(View.VISIBLE, binding.gpProgress.getVisibility());
            // level 2 was reached with the fifth picture
            assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(FIRST_FINISH + 4 * 60_000L)),
                    text(binding.tvCompletedDate));
            // The target shown is that of the highest level reached (5), not of the next one (10).
            assertEquals("5", text(binding.tvTargetCount));

            // The level list lays out its items in posted work, so the main looper has to run
            // first or findViewHolderForAdapterPosition would return null.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(8, binding.rvAchievement.getAdapter().getItemCount());
            // Adapter positions are zero-based, so position 1 is level 2, with target 5, reached
            // and collected: no red point and full opacity.
            BadgeViewHolder level2 = (BadgeViewHolder) binding.rvAchievement.findViewHolderForAdapterPosition(1);
            assertEquals("5", text(level2.targetCountView));
            assertNotNull(level2.badgeLevelIcon.getDrawable());
            assertEquals(View.GONE, level2.redPointView.getVisibility());
            assertEquals(1f, level2.itemView.getAlpha(), 0f);
            // Position 2 is level 3, with target 10. It has not been reached with 7 pictures, so
            // it is drawn dimmed.
            BadgeViewHolder level3 = (BadgeViewHolder) binding.rvAchievement.findViewHolderForAdapterPosition(2);
            assertEquals("10", text(level3.targetCountView));
            assertTrue(level3.itemView.getAlpha() < 1f);

            binding.ivBack.performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
