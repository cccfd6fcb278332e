/*
 * Launches the task-list activity under Robolectric and checks that its application is the
 * painting application that the static appContext field points at. It also checks that, once the
 * main looper drains, the startup work has stored the current report value in preferences and
 * logged a Notification_Status event. A second test builds the activity from the intent its own
 * factory makes for a scratch-card event and expects the halloween page to be current.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.TaskListPage;
import com.norsalix.art.PaintingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaintingTaskListActivityTest {

    @Test
    public void launcherStartsWithTheApplicationAndRunsTheStartupWork() {
        // try-with-resources closes the controller when the block ends, which tears the activity
        // down before the next test.
        try (ActivityController<PaintingTaskListActivity> controller =
                     Robolectric.buildActivity(PaintingTaskListActivity.class).setup()) {
            PaintingTaskListActivity activity = controller.get();
            assertTrue(activity.getApplication() instanceof PaintingApplication);
            assertSame(activity.getApplication(), PaintingApplication.appContext);

            // Draining the main looper runs whatever the startup queued; the preference and log
            // checks below depend on it having run.
            shadowOf(Looper.getMainLooper()).idle();
            // the startup work reported the notification status once for today
            assertEquals(PaintingTaskListActivity.currentReportValue(false),
                    PrefsUtil.getValue(activity, "prefReportAreNotificationsEnabled"));
            // Only the message prefix is matched among EventLogger lines, so the event's other
            // fields are left unchecked.
            assertTrue(ShadowLog.getLogsForTag("EventLogger").stream()
                    .anyMatch(log -> log.msg.startsWith("Notification_Status")));
        }
    }

    @Test
    public void taskListIntentOpensTheEventsPage() {
        // The intent comes from the activity's own factory with an event type and id, so the test
        // covers how those extras choose the page.
        PaintingTaskListActivity activity = Robolectric.buildActivity(PaintingTaskListActivity.class,
                PaintingTaskListActivity.createIntent(RuntimeEnvironment.getApplication(),
                        "scratch_card_event", "event_1")).setup().get();
        assertEquals(TaskListPage.HALLOWEEN, activity.getCurrentPage());
    }
}
