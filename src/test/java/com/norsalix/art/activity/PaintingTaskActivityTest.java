/*
 * Checks the painting screen against a local content server that serves files from
 * stubs/contentserver/data. The server starts once per class, and its base URL is passed in the
 * api.base.url system property. The tests cover loading a picture, unknown and empty ids, tapping
 * sections, choosing groups, zoom reset, saving on stop and on exit, and finishing a picture.
 * Main-looper time is advanced in 100 ms steps, and waitFor polls conditions with a 20-second
 * limit. Database reads go through a separate thread, and the shared database is closed and
 * cleared after each test.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixvonix.lib.SectionKey;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.PaintingTask;

import contentserver.ContentServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The painting screen's jobs, started as Android starts it, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PaintingTaskActivityTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; the URL actually chosen is then put in the
        // system property.
        server = ContentServer.start(0, new File("stubs/contentserver/data"));
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server and removes the property so later test classes do not see its URL.
        server.stop();
        System.clearProperty("api.base.url");
    }

    @After
    public void closeDatabase() {
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    @Test
    public void openingAPictureShowsItsUnpaintedSectionsAndGroups() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintingTaskActivity.class)
                .putExtra("extra_id", "house").putExtra("from", "library");
        // Only create() runs at first, so the loading overlay can be checked before the picture
        // loads.
        ActivityController<PaintingTaskActivity> controller = Robolectric.buildActivity(PaintingTaskActivity.class, intent).create();
        PaintingTaskActivity activity = controller.get();
        assertTrue("loading shows first", activity.isLoadingVisible());
        // These are the lifecycle steps setup() would run, called one by one after the check.
        controller.start().postCreate(null).resume().visible();
        PaintingTask task = awaitLoaded(activity);
        // The "house" picture has 8 sections in 6 groups, none painted when opened fresh.
        assertEquals(8, task.getSectionCount());
        assertEquals(0, task.getExecutedSectionCount());
        assertFalse(activity.isLoadingVisible());
        assertEquals("0%", activity.getTvProgress().getText().toString());
        assertEquals(6, activity.getGroupIdAdapter().getItemCount());
        View firstGroup = activity.getRvGroupIdList().getChildAt(0);
        assertNotNull(firstGroup);
        assertEquals("1", ((android.widget.TextView) ((android.view.ViewGroup) firstGroup).getChildAt(0)).getText().toString());
        // drawn unpainted: white inside the grass
        assertEquals(Color.WHITE, activity.getTaskDrawingFacility().bitmap.getPixel(20, 290));
    }

    @Test
    public void anUnknownPictureTellsTheUserAndLeavesOnRequest() throws Exception {
        // The loading tip dialog appears once the load fails. The screen stays open until its
        // negative button is pressed.
        PaintingTaskActivity activity = start("no_such_picture").get();
        waitFor("loading tip", () -> activity.getLoadingTipDialog() != null);
        assertNull(activity.getPaintingTask());
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) activity.getLoadingTipDialog().getDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyIdFinishesTheScreen() {
        // An empty id makes the screen finish during onCreate, before any load starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintingTaskActivity.class)
                .putExtra("extra_id", "").putExtra("from", "library");
        ActivityController<PaintingTaskActivity> controller = Robolectric.buildActivity(PaintingTaskActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void tappingASectionOfTheActiveGroupPaintsIt() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        PaintingTask task = awaitLoaded(activity);
        SectionKey skyLeft = task.getSections().get(0);
        tap(activity, skyLeft);
        assertTrue(task.isSectionExecuted(skyLeft));
        // The pixel at (20, 20) is inside the left sky, which takes the sky color.
        assertEquals(0xFF64B5F6, activity.getTaskDrawingFacility().bitmap.getPixel(20, 20));
        assertEquals(1, activity.getProgressBar().getProgress());
        // 1 of 8 sections is 12.5%, shown as "12%".
        assertEquals("12%", activity.getTvProgress().getText().toString());
        assertEquals(1, activity.getGroupIdAdapter().getExecutedCount());
        // the roof is group 3, not the active group; a tap outside the picture finds no section
        tap(activity, task.getSections().get(3));
        // toViewPoint maps picture coordinates to view coordinates; y = -20 is above the picture,
        // so no section is hit.
        PointF outside = activity.getTaskView().toViewPoint(150f, -20f);
        tapAt(activity, outside.x, outside.y);
        assertEquals(1, task.getExecutedSectionCount());
    }

    @Test
    public void choosingAGroupAndResettingTheZoom() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        PaintingTask task = awaitLoaded(activity);
        // Group labels start at 1, so the third child is group 3, which becomes the active and
        // selected group.
        activity.getRvGroupIdList().getChildAt(2).performClick();
        idle();
        assertEquals(3, task.getActivatedGroup());
        assertEquals(3, activity.getGroupIdAdapter().getSelectedGroup());
        tap(activity, task.getSections().get(3));
        assertTrue(task.isSectionExecuted(task.getSections().get(3)));

        // Zooming to 3× shows the reset button, and pressing it brings the scale back to 1 and
        // hides the button.
        activity.getTaskView().zoomTo(3f, 100f, 100f);
        assertEquals(View.VISIBLE, activity.getIvResetScale().getVisibility());
        activity.getIvResetScale().performClick();
        assertEquals(1f, activity.getTaskView().getScale(), 0f);
        assertEquals(View.GONE, activity.getIvResetScale().getVisibility());
    }

    @Test
    public void leavingSavesThePaintingAndReopeningResumesIt() throws Exception {
        ActivityController<PaintingTaskActivity> controller = start("house");
        PaintingTaskActivity activity = controller.get();
        PaintingTask task = awaitLoaded(activity);
        tap(activity, task.getSections().get(0));
        // the app goes to the background
        controller.pause().stop();
        // Regions are saved as the indices of painted sections joined by commas: "0" here, "0,1"
        // after the second visit.
        waitFor("saved on stop", () -> "0".equals(regions("house")));
        controller.destroy();

        ActivityController<PaintingTaskActivity> second = start("house");
        PaintingTaskActivity reopened = second.get();
        PaintingTask resumed = awaitLoaded(reopened);
        assertEquals(1, resumed.getExecutedSectionCount());
        tap(reopened, resumed.getSections().get(1));
        // back, then "save and leave" in the exit dialog
        reopened.getOnBackPressedDispatcher().onBackPressed();
        idle();
        DialogFragment exitDialog = (DialogFragment) reopened.getSupportFragmentManager().findFragmentByTag("exit_detail_confirm");
        ((AlertDialog) exitDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("closed after the save", reopened::isFinishing);
        assertEquals("0,1", regions("house"));
        second.pause().stop().destroy();

        PaintingTaskActivity third = start("house").get();
        PaintingTask again = awaitLoaded(third);
        // 2 of 8 sections gives "25%". The pixel at (290, 150) lies in the second section, painted
        // sky blue.
        assertEquals(2, again.getExecutedSectionCount());
        assertEquals("25%", third.getTvProgress().getText().toString());
        assertEquals(0xFF64B5F6, third.getTaskDrawingFacility().bitmap.getPixel(290, 150));
    }

    @Test
    public void paintingTheLastSectionFinishesThePicture() throws Exception {
        PaintingTaskActivity activity = start("boat").get();
        PaintingTask task = awaitLoaded(activity);
        // Each pass taps the first unpainted section of the active group, so the loop relies on
        // the active group moving on once all its sections are painted.
        while (task.getExecutedSectionCount() < task.getSectionCount()) {
            SectionKey next = null;
            for (SectionKey section : task.getSections()) {
                if (section.groupId == task.getActivatedGroup() && !task.isSectionExecuted(section)) {
                    next = section;
                    break;
                }
            }
            tap(activity, next);
        }
        assertEquals("100%", activity.getTvProgress().getText().toString());
        // The finish screen starts after the completion work runs. peek leaves the intent in
        // place, and get then takes it.
        waitFor("finish screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norsalix.art.activity.TaskFinishedActivity", next.getComponent().getClassName());
        assertEquals("boat", next.getStringExtra("extra_id"));
        assertTrue(activity.isFinishing());
        // The stored state is read on a separate thread, as the other database reads here are.
        ExecuteState state = onWorker(() -> AppDataBase.companion.getDatabase().getExecuteStateDao().getById("boat"));
        assertEquals("Done", state.status);
        // The server counts paint records per picture, and one is expected for "boat".
        waitFor("paint recorded", () -> server.paintRecordCount("boat") == 1);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible in one call.
     */
    static ActivityController<PaintingTaskActivity> start(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintingTaskActivity.class)
                .putExtra("extra_id", id).putExtra("from", "library");
        return Robolectric.buildActivity(PaintingTaskActivity.class, intent).setup();
    }

    /**
     * Waits until the task is set and the loading overlay is gone, since either alone does not
     * mean the picture is shown.
     */
    static PaintingTask awaitLoaded(PaintingTaskActivity activity) throws Exception {
        waitFor("picture shown", () -> activity.getPaintingTask() != null && !activity.isLoadingVisible());
        return activity.getPaintingTask();
    }

    /** A tap on the canvas at the section's number. */
    static void tap(PaintingTaskActivity activity, SectionKey section) {
        // The label point is in picture coordinates and is mapped to view coordinates for the
        // touch.
        PointF label = section.labelPoint();
        PointF point = activity.getTaskView().toViewPoint(label.x, label.y);
        tapAt(activity, point.x, point.y);
    }

    /**
     * A down and an up at the same point, 40 ms apart with one shared down time, reads as a tap,
     * not a drag. The looper then runs the work the tap posts.
     */
    private static void tapAt(PaintingTaskActivity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.getTaskView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getTaskView().dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Returns null when the picture has no saved row.
     */
    private static String regions(String id) throws Exception {
        ExecuteState state = onWorker(() -> AppDataBase.companion.getDatabase().getExecuteStateDao().getById(id));
        return state == null ? null : state.regions;
    }

    /**
     * Each call blocks on a new single-thread executor until the work returns. Exceptions arrive
     * wrapped in ExecutionException.
     */
    private static <T> T onWorker(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Advances the main looper's clock by 100 ms, running tasks that fall due in that window, not
     * only those already due.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Unlike Supplier, this lets a condition throw checked exceptions, such as the database reads.
     */
    interface Condition {
        boolean met() throws Exception;
    }

    /**
     * Each round advances the looper 100 ms, checks the condition, then sleeps 50 ms of real time
     * so background threads can progress. After 20 seconds it fails with an AssertionError naming
     * what was awaited.
     */
    static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.met()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
