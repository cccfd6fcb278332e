/*
 * Drives the launcher activity opened on its events tab under Robolectric and checks what the tab
 * shows and what it starts. The events come from a local content server that serves event JSON
 * from a data folder, and the app reads that server's URL from the system property api.base.url.
 * Each test starts with no database instance and empty preferences. It then records finished
 * pictures through finish, starts the activity and polls the main looper with waitFor or settle
 * until the loads posted from other threads land. Tests that need other data start their own
 * server and point the property at it, and closeScreens points it back after every test.
 */
package com.norsalix.art.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.LatestEventAdapter;
import com.ixvonix.lib.TaskListPage;
import com.ixvonix.lib.EventGuideViewModel;
import com.ixvonix.lib.MultiLayerEventViewModel;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The events tab's jobs, each started as Android starts the launcher on that tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MultiLayerEventFragmentTest {
    /**
     * Runs every seeding write off the test thread, one at a time; finish blocks on each write, so
     * the row exists before an activity reads it.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Shared by all tests; started once before them and stopped once after them.
     */
    private static ContentServer server;
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Replaced by every activity start, so closeScreens tears down only the last one; tests that
     * destroy an activity midway start a new one before the end.
     */
    private ActivityController<PaintingTaskListActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started with port 0; the next line reads the address actually served back from
        // baseUrl().
        server = ContentServer.start(0, new File("stubs/contentserver/data"));
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the URL of a stopped server does not stay set for later test classes in the
        // same JVM.
        System.clearProperty("api.base.url");
    }

    @Before
    public void freshDevice() {
        // Forces the next database access to open a new instance instead of reusing one from an
        // earlier test; commit() writes the cleared preferences before the test goes on.
        AppDataBase.instance = null;
        PrefsUtil.getPrefs(context).edit().clear().commit();
    }

    @After
    public void closeScreens() {
        // Both are reset here rather than in the tests, so a test that fails midway still leaves
        // the next one unpaid and pointed at the shared server.
        BillingClient.purchasesPaidForTests = false;
        System.setProperty("api.base.url", server.baseUrl());
        // Null when a test never started the launcher, as in
        // eventsOpenOnceEnoughPicturesAreFinished, which uses its own FragmentActivity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    @Test
    public void showsTheLatestEventsAlbumsAndThemesAndTurnsThePagerWhileResumed() throws Exception {
        // One finished picture keeps the lock cover away, since getUnlockCount drops from 1 to 0
        // once house is done.
        finish("house", "Done");
        PaintingTaskListActivity activity = startEventsTab(null);

        ViewPager2 pager = activity.findViewById(R.id.vp_latest_event);
        LatestEventAdapter latest = (LatestEventAdapter) pager.getAdapter();
        // at most three of the server's four latest events
        assertEquals(3, latest.getEvents().size());
        assertEquals("Harbour week", latest.getEvents().get(0).getTitle());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_albums)).getAdapter().getItemCount());
        RecyclerView content = activity.findViewById(R.id.rv_content);
        // the header and the two themes
        assertEquals(3, content.getAdapter().getItemCount());
        assertEquals("Homes", text(content.findViewHolderForAdapterPosition(1).itemView, R.id.tv_group_title));
        assertEquals(View.GONE, activity.findViewById(R.id.event_lock_view).getVisibility());
        // Passes only once the pager has moved off its first page by itself, which it does while
        // the activity stays resumed.
        waitFor(() -> pager.getCurrentItem() >= 1);

        // the tab's view is made again while the fragment stays: the header comes back in the new list
        MultiLayerEventFragment fragment = (MultiLayerEventFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TaskListPage.HALLOWEEN.name());
        // Detaching and attaching destroys and rebuilds the fragment's view while the fragment
        // instance and its view model stay.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        settle();
        RecyclerView again = activity.findViewById(R.id.rv_content);
        assertEquals(3, again.getAdapter().getItemCount());
        assertNotNull(again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vp_latest_event));
    }

    @Test
    public void showsNoDataWhenTheServerGivesNothingAndRetryLoadsTheEvents() throws Exception {
        finish("house", "Done");
        // An empty folder gives a server with no event files, so the first load ends in the
        // no-data view.
        Path data = Files.createTempDirectory("events");
        ContentServer empty = ContentServer.start(0, data.toFile());
        System.setProperty("api.base.url", empty.baseUrl());
        try {
            controller = Robolectric.buildActivity(PaintingTaskListActivity.class, eventsIntent(null)).setup();
            PaintingTaskListActivity activity = controller.get();
            waitFor(() -> activity.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.rv_content).getVisibility());

            // The files are copied into the folder the running server already serves, so the retry
            // finds them without a restart.
            Files.createDirectories(data.resolve("events"));
            for (String section : new String[] {"latest", "albums", "themes"}) {
                Files.copy(new File("stubs/contentserver/data/events/" + section + ".json").toPath(), data.resolve("events/" + section + ".json"));
            }
            activity.findViewById(R.id.btn_retry).performClick();
            // Checked straight after the click, before the looper runs, so the loading view must
            // be shown as the click is handled.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
            waitFor(() -> activity.findViewById(R.id.rv_content).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.no_data_view).getVisibility());
            assertEquals(3, ((LatestEventAdapter) ((ViewPager2) activity.findViewById(R.id.vp_latest_event)).getAdapter()).getEvents().size());
        } finally {
            empty.stop();
        }
    }

    @Test
    public void tappingAnEventOpensItsNextPictureAndADeepLinkOpensItsEventOnce() throws Exception {
        finish("house", "Done");
        PaintingTaskListActivity activity = startEventsTab(null);
        RecyclerView content = activity.findViewById(R.id.rv_content);
        // "Old town" of the theme "Homes": house (finished), then boat
        ViewGroup homes = content.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_group_events);
        // House is already finished, so the event opens its next unfinished picture, boat.
        homes.getChildAt(1).performClick();
        Intent painting = waitForStarted(activity);
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("boat", painting.getStringExtra("extra_id"));
        assertEquals("event", painting.getStringExtra("from"));
        // Destroyed here so that the deep-link start below gets its own activity and controller.
        controller.pause().stop().destroy();

        // the album event "Sea trip", as the scratchcard event opens it
        PaintingTaskListActivity linked = startEventsTab("sea_trip");
        Intent opened = waitForStarted(linked);
        assertEquals("boat", opened.getStringExtra("extra_id"));
        assertEquals("scratch_card_event", opened.getStringExtra("from"));
        // the events come again (as after a retry): the event does not open again
        MultiLayerEventFragment fragment = (MultiLayerEventFragment) linked.getSupportFragmentManager()
                .findFragmentByTag(TaskListPage.HALLOWEEN.name());
        MultiLayerEventViewModel events = new ViewModelProvider(fragment).get(MultiLayerEventViewModel.class);
        // Setting the same list again makes the LiveData deliver it once more, as a reload would;
        // the deep-link key must be used only on the first delivery.
        events.getEventListData().setValue(events.getEventListData().getValue());
        settle();
        assertNull(shadowOf(linked).getNextStartedActivity());
    }

    @Test
    public void lockCoversTheTabAndSwallowsTouchesUntilThePicturesAreFinished() throws Exception {
        // Nothing is finished here, so one picture is still needed and the cover shows that count.
        PaintingTaskListActivity activity = startEventsTab(null);
        View lock = activity.findViewById(R.id.event_lock_view);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(activity.getString(R.string.unlock_event_desc, 1), text(lock, R.id.tv_unlock_desc));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_buy_coupon_float_button).getVisibility());
        // a tap on a theme's event, under the cover, opens nothing
        RecyclerView content = activity.findViewById(R.id.rv_content);
        View card = ((ViewGroup) content.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_group_events)).getChildAt(0);
        // The touch goes through the decor view so the cover can catch it; performClick would call
        // the card's listener directly and skip the cover.
        tap(activity, card);
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();

        finish("house", "Done");
        PaintingTaskListActivity unlocked = startEventsTab(null);
        assertEquals(View.GONE, unlocked.findViewById(R.id.event_lock_view).getVisibility());
        assertEquals(View.VISIBLE, unlocked.findViewById(R.id.iv_buy_coupon_float_button).getVisibility());
    }

    @Test
    public void unlockAllButtonStartsThePurchaseWhichStaysUnpaid() throws Exception {
        finish("house", "Done");
        PaintingTaskListActivity activity = startEventsTab(null);
        View button = activity.findViewById(R.id.iv_buy_coupon_float_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The billing stub ends every flow as USER_CANCELED unless purchasesPaidForTests is set,
        // so no success is logged and the button stays.
        button.performClick();
        settle();
        assertTrue(logged("event_pay_entry_click"));
        assertFalse(logged("event_pay_success"));
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void eventsOpenOnceEnoughPicturesAreFinished() throws Exception {
        // A bare FragmentActivity is enough here, because only the unlock count is read and no
        // events screen is needed.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventGuideViewModel guide = new EventGuideViewModel();
        assertEquals(1, guide.getUnlockCount(activity));
        // A picture still in "Processing" does not count toward the unlock, while a second
        // finished picture keeps the count at 0 and does not take it below.
        finish("boat", "Processing");
        assertEquals(1, guide.getUnlockCount(activity));
        finish("house", "Done");
        assertEquals(0, guide.getUnlockCount(activity));
        finish("boat", "Done");
        assertEquals(0, guide.getUnlockCount(activity));
    }

    @Test
    public void deepLinkSearchesThemesThenAlbumsThenLatestEvents() throws Exception {
        finish("house", "Done");
        Path data = Files.createTempDirectory("events");
        Files.createDirectories(data.resolve("events"));
        // The ids are placed so that each key finds its picture from the first list that holds it:
        // twin is in all three and gives theme_pic, pair is in albums and latest and gives
        // album_pic, and solo is only in latest and gives latest_pic.
        Files.writeString(data.resolve("events/latest.json"), "{\"eventList\": [" + event("twin", "latest_pic") + ","
                + event("pair", "latest_pic") + "," + event("solo", "latest_pic") + "]}");
        Files.writeString(data.resolve("events/albums.json"), "{\"albumsEventList\": [{\"title\": \"A\", \"eventList\": ["
                + event("twin", "album_pic") + "," + event("pair", "album_pic") + "]}]}");
        Files.writeString(data.resolve("events/themes.json"), "{\"themeEventList\": [{\"title\": \"T\", \"eventList\": ["
                + event("twin", "theme_pic") + "]}]}");
        ContentServer twins = ContentServer.start(0, data.toFile());
        System.setProperty("api.base.url", twins.baseUrl());
        try {
            assertEquals("theme_pic", waitForStarted(startEventsTab("twin")).getStringExtra("extra_id"));
            controller.pause().stop().destroy();
            assertEquals("album_pic", waitForStarted(startEventsTab("pair")).getStringExtra("extra_id"));
            controller.pause().stop().destroy();
            assertEquals("latest_pic", waitForStarted(startEventsTab("solo")).getStringExtra("extra_id"));
            controller.pause().stop().destroy();
            // A key found in no list opens nothing, and the tab still shows its content.
            PaintingTaskListActivity unknown = startEventsTab("none");
            settle();
            assertNull(shadowOf(unknown).getNextStartedActivity());
        } finally {
            twins.stop();
        }
    }

    @Test
    public void paidPurchaseHidesTheButtonAndOwnedShowsTheToast() throws Exception {
        finish("house", "Done");
        // Set before the start so the first purchase flow already ends paid.
        BillingClient.purchasesPaidForTests = true;
        PaintingTaskListActivity activity = startEventsTab(null);
        View button = activity.findViewById(R.id.iv_buy_coupon_float_button);
        button.performClick();
        settle();
        assertTrue(logged("event_pay_success"));
        assertEquals(View.GONE, button.getVisibility());

        // Clearing the log means the check on the last line sees only what the second click
        // logged.
        ShadowLog.clear();
        button.performClick();
        settle();
        // Once the purchase is owned, a click shows the already-purchased toast instead of
        // starting a new flow.
        assertEquals(activity.getString(R.string.toast_message_already_purchase), ShadowToast.getTextOfLatestToast());
        assertFalse(logged("event_pay_entry_click"));
    }

    /** Starts the launcher on its events tab, as the scratchcard event does, and waits for the events. */
    private PaintingTaskListActivity startEventsTab(String subPageKey) {
        // Waits for the content list to show, then settles so that work posted after the load,
        // such as the billing answers, has run.
        controller = Robolectric.buildActivity(PaintingTaskListActivity.class, eventsIntent(subPageKey)).setup();
        PaintingTaskListActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.rv_content).getVisibility() == View.VISIBLE);
        settle();
        return activity;
    }

    private Intent eventsIntent(String subPageKey) {
        // The source "scratch_card_event" is what an event opened by its key reports in its "from"
        // extra.
        return PaintingTaskListActivity.createIntent(context, "scratch_card_event", subPageKey);
    }

    private static String event(String id, String picture) {
        // Builds one event whose title equals its id and whose picture list holds the one picture
        // given.
        return "{\"id\": \"" + id + "\", \"title\": \"" + id + "\", \"resList\": [{\"id\": \"" + picture + "\"}]}";
    }

    private static void finish(String id, String status) throws Exception {
        // get() blocks until the insert has run and rethrows its failure wrapped in an
        // ExecutionException.
        worker.submit(() -> AppDataBase.companion.getDatabase().getExecuteStateDao()
                .insert(new ExecuteState(id, "0", status, 1000L, 8))).get();
    }

    private static void tap(PaintingTaskListActivity activity, View view) {
        // Presses 10 pixels inside the view's top-left corner, in window coordinates, with the up
        // event 50 ms after the down, so whatever lies on top at that point gets the touch.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
    }

    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(log -> log.msg.startsWith(event));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent waitForStarted(PaintingTaskListActivity activity) {
        // The array lets the lambda keep the intent; getNextStartedActivity removes each intent it
        // returns, so a second call would not give it again.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Lets posted work run (billing answers, the database read of an opened event) for a second. */
    private static void settle() {
        // Ten rounds of 100 ms of looper time; the short real sleep in each round lets database
        // and server threads finish work that posts back to the main thread.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // Allows 20 s of real time, then fails with "timed out"; the looper is idled and the
        // thread sleeps 5 ms between checks.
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
}
