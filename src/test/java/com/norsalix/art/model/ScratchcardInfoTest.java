/*
 * Tests the ScratchcardInfo singleton: which cards finished pictures earn, which pictures a
 * picture reward may give, and the order cards are scratched in. State is kept in the preferences
 * from PrefsUtil, so @Before clears them and each test starts with no saved cards. pictures builds
 * briefs p0 to pN-1: the first ones are Done and the rest are Processing.
 */
package com.norsalix.art.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.ixvonix.lib.PrefsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scratchcard event's rules: which cards the user gets, what they hold, and the order they are scratched in. */
@RunWith(RobolectricTestRunner.class)
public class ScratchcardInfoTest {
    private final ScratchcardInfo info = ScratchcardInfo.INSTANCE;

    @Before
    public void freshState() {
        PrefsUtil.getPrefs(ApplicationProvider.getApplicationContext()).edit().clear().commit();
    }

    private static List<PaintingTaskBrief> pictures(int finished, int unfinished) {
        List<PaintingTaskBrief> list = new ArrayList<>();
        for (int i = 0; i < finished + unfinished; i++) {
            // Only the id and the execute status matter to these tests; the other fields are null
            // or 0.
            PaintingTaskBrief brief = new PaintingTaskBrief("p" + i, null, null, null, null, 0, null, null, null, null);
            // The ids at or above finished are the unfinished ones, which the picture-reward check
            // relies on.
            brief.setExecuteStatus(i < finished ? ExecuteStatus.Done : ExecuteStatus.Processing);
            list.add(brief);
        }
        return list;
    }

    @Test
    public void aCardIsGivenForEachFinishedPictureOnceAndPictureRewardsGetUnfinishedOnes() {
        info.updateTaskList(pictures(1, 1));
        assertEquals(1, info.getRewardList().size());
        info.updateTaskList(pictures(1, 1));
        assertEquals("the same finished picture gives no second card", 1, info.getRewardList().size());
        assertTrue(info.isEnable());
        assertFalse(info.isRewarded100());

        // With 200 finished pictures there are 200 cards in all: p0's card is kept and 199 new
        // ones are added.
        info.updateTaskList(pictures(200, 200));
        List<ScratchcardReward> rewards = info.getRewardList();
        assertEquals(200, rewards.size());
        assertTrue(info.isRewarded100());
        Set<String> given = new HashSet<>();
        int pictureRewards = 0;
        // subList(1, 200) leaves out the first card. A type-4 card with a brief is a picture
        // reward, and it must name a picture from p200 to p399 that no other card names.
        for (ScratchcardReward reward : rewards.subList(1, 200)) {
            assertTrue(reward.getRewardType() >= 0 && reward.getRewardType() <= 10);
            if (reward.getRewardType() == 4 && reward.getTaskBrief() != null) {
                pictureRewards++;
                String id = reward.getTaskBrief().getId();
                // substring(1) drops the "p" to get the picture's number.
                assertTrue("a picture not finished: " + id, Integer.parseInt(id.substring(1)) >= 200);
                assertTrue("given once: " + id, given.add(id));
            }
        }
        assertTrue(pictureRewards > 0);

        info.updateTaskList(pictures(3, 0));
        assertFalse("every picture finished: no more cards to get", info.isEnable());
        // Cards already given are kept even when no more can be earned.
        assertEquals(200, info.getRewardList().size());
    }

    @Test
    public void cardsAreScratchedInOrderUntilNoneIsLeft() {
        // Saved state of two given cards: card 0 of type 3 and card 1 of type 9.
        PrefsUtil.setValue(ApplicationProvider.getApplicationContext(), "prefScratchcardSaveInfo",
                "{\"rewardedCount\":2,\"rewardTypes\":{\"0\":3,\"1\":9}}");
        assertEquals(0, info.getNextScratchReward().getIndex());
        ScratchcardReward first = info.scratch();
        assertEquals(3, first.getRewardType());
        assertTrue(info.isScratched(0));
        assertFalse(info.isScratched(1));
        assertEquals(9, info.scratch().getRewardType());
        // With both cards scratched there is no next card, and scratch returns null instead of
        // reusing one.
        assertNull(info.getNextScratchReward());
        assertNull(info.scratch());
        assertEquals(2, info.getScratchcardSaveInfo().getScratchedCount());
    }
}
