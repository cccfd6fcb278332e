/*
 * Tests Achievement's level arithmetic, reward collecting and share recording on achievements 1
 * and 2 from AchievementStore. The context, the polling waitFor and the saved-row reader are
 * borrowed from AchievementActivityTest. lover builds achievement 1 from a given number of
 * distinct pictures and collected levels. Saved rows are checked through waitFor, and the @After
 * hook closes and clears the database singleton between tests.
 */
package com.norsalix.art.model;

import static com.norsalix.art.activity.AchievementActivityTest.context;
import static com.norsalix.art.activity.AchievementActivityTest.savedRow;
import static com.norsalix.art.activity.AchievementActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvonix.lib.AchievementStore;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.AchievementInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the achievement screens rest on: levels from the count, collecting once, recording shares. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    @After
    public void closeDatabase() {
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    /** Color Lover (targets 1, 5, 10, 20, 50, 100, 200, 500) with this many pictures and levels collected. */
    private static Achievement lover(int pictures, int collected) {
        Map<String, Long> items = new HashMap<>();
        for (int i = 0; i < pictures; i++) {
            // Distinct keys make the map's size, and so the completed count, equal to pictures;
            // the values are only ordinal longs.
            items.put("picture" + i, (long) i);
        }
        Achievement achievement = AchievementStore.getAchievement(1);
        // formatDataSet turns the map into the stored data-set string, which apply then reads
        // back.
        achievement.apply(new AchievementInfo(1, Achievement.formatDataSet(items), collected));
        return achievement;
    }

    @Test
    public void levelIsTheNumberOfTargetsReachedAndProgressRunsToTheNextTarget() {
        Achievement none = lover(0, 0);
        assertEquals(0, none.getAchieveLevel());
        assertEquals("0/1", none.getCurrentProgressString());
        assertFalse(none.isCurrentLevelAchieved());
        // 4 pictures reach only target 1, so the level is 1 and the next target is 5: 4/5 is 80.
        // With level 1 already collected, nothing is waiting to be collected.
        Achievement below = lover(4, 1);
        assertEquals(1, below.getAchieveLevel());
        assertEquals(80, below.getCurrentProgressValue());
        assertEquals("4/5", below.getCurrentProgressString());
        assertFalse(below.isCurrentLevelAchieved());
        // 5 pictures reach targets 1 and 5, so the level is 2 and the next target is 10. Level 2
        // is above collected level 1, so it counts as achieved; 5 and 1 are the targets of the
        // reached level and the collected level.
        Achievement onTarget = lover(5, 1);
        assertEquals(2, onTarget.getAchieveLevel());
        assertEquals("5/10", onTarget.getCurrentProgressString());
        assertTrue(onTarget.isCurrentLevelAchieved());
        assertEquals(5, onTarget.getTargetCount());
        assertEquals(1, onTarget.getLastCollectedAchievementCount());
        // 600 reaches all eight targets. The progress value is capped at 100, while the string
        // shows the raw count over the last target.
        Achievement top = lover(600, 0);
        assertEquals(8, top.getAchieveLevel());
        assertTrue(top.isCurrentLevelFinished());
        assertEquals(100, top.getCurrentProgressValue());
        assertEquals("600/500", top.getCurrentProgressString());
    }

    @Test
    public void aReachedLevelIsCollectedOnceAlonePayingItsRewardOrWithTheOthersPayingTheirSum() throws Exception {
        // levels 1 to 3 reached, none collected: rewards 1, 2 and 3
        Achievement achievement = lover(10, 0);
        // Collecting alone pays only the level-3 reward and raises the collected level straight to
        // 3, so levels 1 and 2 are passed over.
        assertEquals(3, achievement.notifyCollectLevel(context()));
        assertEquals(3, achievement.getCollectedLevel());
        assertEquals(0, achievement.notifyCollectLevel(context()));
        assertEquals(0, achievement.notifyCollectAllLevel(context()));

        Achievement again = lover(10, 0);
        // Collecting all pays 1 + 2 + 3 = 6 and also leaves the collected level at 3.
        assertEquals(6, again.notifyCollectAllLevel(context()));
        assertFalse(again.isCurrentLevelAchieved());
        // The row is saved asynchronously, so the test polls until collectLevel 3 appears.
        waitFor(() -> {
            try {
                AchievementInfo row = savedRow(1);
                return row != null && row.collectLevel == 3;
            } catch (Exception e) {
                // Wrapped because the polled lambda cannot throw a checked exception.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aSharedPictureCountsOnceAndTheListenerHearsOfTheLevelItReaches() throws Exception {
        Achievement sharer = AchievementStore.getAchievement(2);
        // An empty data set and no collected levels, so the share count starts at 0.
        sharer.apply(new AchievementInfo(2, "", 0));
        List<Integer> reached = new ArrayList<>();
        Achievement.OnAchievementFinishListener listener = achievement -> reached.add(achievement.getAchieveLevel());
        sharer.notifyAchieve(context(), "house", listener);
        // The count updates asynchronously, so the test waits for it before checking the listener.
        waitFor(() -> sharer.getCompletedCount() == 1);
        assertEquals(List.of(1), reached);

        sharer.notifyAchieve(context(), "house", listener);
        sharer.notifyAchieve(context(), "boat", listener);
        waitFor(() -> sharer.getCompletedCount() == 2);
        // the second share of the house counts nothing; the boat's brings no new level (3 are needed)
        assertEquals(List.of(1), reached);
        // The boat's share is still written to the saved row even though it brings no level.
        assertTrue(savedRow(2).achieveDataSet.contains("boat"));
    }
}
