/*
 * Tests PaintingTask on the sample house picture: finding a section from a touch point while only
 * the active group answers, counting painted sections per group and in all, and saving and
 * restoring painted sections as an index list. @Before parses the picture again for each test, so
 * every test starts with nothing painted and group 1 active.
 */
package com.norsalix.art.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ixvonix.lib.SectionKey;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the painting screen rests on, on the sample house picture. */
@RunWith(RobolectricTestRunner.class)
public class PaintingTaskTest {
    private PaintingTask task;

    @Before
    public void readPicture() throws Exception {
        // The path is relative to the working directory of the test run.
        task = PaintingTask.parse("house", new String(Files.readAllBytes(Paths.get("stubs/contentserver/data/files/house.json")), "UTF-8"));
    }

    @Test
    public void handleTouchFindsOnlySectionsOfTheActiveGroup() {
        SectionKey window = task.getSections().get(5);
        // inside the wall's window hole: the window (group 1, active), not the wall
        assertSame(window, task.handleTouch(90, 160));
        assertNull("the wall is group 2", task.handleTouch(60, 230));
        assertNull("the sun is a hole of the sky", task.handleTouch(250, 45));
        assertNull("outside the picture", task.handleTouch(310, 10));
        task.setActivatedGroup(2);
        // Once group 2 is active, the same wall point finds section 4.
        assertSame(task.getSections().get(4), task.handleTouch(60, 230));
        assertNull("the window is a hole of the wall", task.handleTouch(90, 160));
    }

    @Test
    public void progressCountsPaintedSectionsPerGroupAndInAll() {
        assertEquals(ExecuteStatus.None, task.getExecuteStatus());
        // Group 1 has 3 sections, and sections 0 and 5 both belong to it, so painting them gives 2
        // in group 1 and none in group 2.
        assertEquals(3, task.getGroupSectionCount(1));
        task.executeSection(task.getSections().get(0));
        task.executeSection(task.getSections().get(5));
        assertEquals(2, task.getGroupExecutedCount(1));
        assertEquals(0, task.getGroupExecutedCount(2));
        assertEquals(2, task.getExecutedSectionCount());
        assertEquals(ExecuteStatus.Processing, task.getExecuteStatus());
        // This pass paints sections 0 and 5 again along with the rest; the status must still end
        // as Done.
        for (SectionKey section : task.getSections()) {
            task.executeSection(section);
        }
        assertEquals(ExecuteStatus.Done, task.getExecuteStatus());
    }

    @Test
    public void executedSectionsSaveAndReloadAsTheirIndices() throws Exception {
        task.executeSection(task.getSections().get(7));
        task.executeSection(task.getSections().get(2));
        // Painted 7 then 2, saved as "2,7": the indices come out ascending, not in painting order.
        assertEquals("2,7", task.getExecutedRegions());
        PaintingTask reloaded = PaintingTask.parse("house", new String(Files.readAllBytes(Paths.get("stubs/contentserver/data/files/house.json")), "UTF-8"));
        // an index the picture does not have is left out
        reloaded.restoreExecutedRegions("2,7,42");
        // The reloaded task must have exactly sections 2 and 7 painted.
        assertEquals(task.getExecutedSectionList(), reloaded.getExecutedSectionList());
    }
}
