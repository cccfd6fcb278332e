/*
 * Robolectric tests that drive ScratchcardEventActivity the way Android starts it. Each test
 * writes the user's saved cards with cards(), opens the screen with open(), taps views, and polls
 * with waitFor until the expected state appears. A ContentServer is started once for the class and
 * its URL is published through the api.base.url system property, so the server must be running
 * before any screen is built. The @Before method clears preferences and the hint counter. The
 * @After method resets the static billing and premium flags, the card-event map, Glide and the
 * database singleton, so that nothing one test sets carries into the next.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.Glide;
import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.HintStore;
import com.ixvonix.lib.LoadStatus;
import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.ResourceState;
import com.ixvonix.lib.TaskListViewModel;
import com.ixvonix.lib.TaskListPage;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ScratchcardInfo;
import com.norsalix.art.view.ScratchcardScratchAreaView;

import contentserver.ContentServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The scratchcard event's jobs, the screen started as Android starts it, against the content-server
 * stand-in (the event's picture list, the merch e-mail). The user's cards are the saved state the
 * event keeps (prefScratchcardSaveInfo).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ScratchcardEventActivityTest {
    /**
     * Shared by every test in the class; it is read again in the e-mail tests to check what the
     * screen sent.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the operating system pick a free port, and baseUrl() then reports that port.
        server = ContentServer.start(0, new File("stubs/contentserver/data"));
        // Set once before any test runs, so each screen built in this class sees the same base
        // URL.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later test classes in the same JVM do not pick up the address of a
        // server that has stopped.
        System.clearProperty("api.base.url");
    }

    @Before
    public void freshState() {
        // commit() writes synchronously, so the cleared preferences are in place before cards()
        // writes the new save.
        PrefsUtil.getPrefs(ApplicationProvider.getApplicationContext()).edit().clear().commit();
        // The hint counter is static LiveData that outlives a single test, so it is reset to 0
        // here.
        HintStore.counter.getValue().count.setValue(0);
    }

    @After
    public void reset() {
        // The fake billing client's static "paid" switch is set by the discount test and would
        // otherwise make later purchases succeed.
        BillingClient.purchasesPaidForTests = false;
        PaintingApplication.isPremiumUser = false;
        CardEventInfo.Companion.getCardInfoMap().clear();
        // Drops Glide's singleton and caches so the next test builds fresh ones; the scratch test
        // also relies on this to release the GIF.
        Glide.tearDown();
        // A test may never open the database, hence the null check. Closing before nulling lets
        // the next test open a new instance.
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    /** The user has these cards (reward types), the first scratched ones scratched; the rules were seen. */
    static void cards(int scratched, String extra, int... types) {
        // Builds the saved JSON by hand. rewardedCount is the number of types, and extra is
        // inserted after shownRule, so it must begin with a comma. For example, cards(1, "", 2, 0)
        // yields
        // {"rewardedCount":2,"scratchedCount":1,"shownRule":true,"rewardTypes":{"0":2,"1":0}}.
        StringBuilder json = new StringBuilder("{\"rewardedCount\":" + types.length + ",\"scratchedCount\":" + scratched
                + ",\"shownRule\":true" + extra + ",\"rewardTypes\":{");
        for (int i = 0; i < types.length; i++) {
            // Keys are the card positions as strings. A comma is written before every entry except
            // the first.
            json.append(i == 0 ? "" : ",").append('"').append(i).append("\":").append(types[i]);
        }
        // The two closing braces close rewardTypes and then the outer object.
        PrefsUtil.setValue(ApplicationProvider.getApplicationContext(), "prefScratchcardSaveInfo", json.append("}}").toString());
    }

    static ActivityController<ScratchcardEventActivity> open() {
        // setup() takes the screen through create, start and resume, as Android would.
        ActivityController<ScratchcardEventActivity> controller = Robolectric.buildActivity(ScratchcardEventActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ScratchcardEventActivity.class)).setup();
        // the event's picture list has come from the server
        LiveData<ResourceState<PagedList<PaintingTaskBrief>>> list =
                new ViewModelProvider(controller.get()).get(TaskListViewModel.class).getTaskList();
        // Blocks until the event's picture list from the server has left LOADING, so the grid and
        // the "get more" state are settled before the test looks at them.
        waitFor(() -> list.getValue().status != LoadStatus.LOADING);
        return controller;
    }

    static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper by 50 ms of scheduled time. Then the 20 ms real
            // sleep gives background work such as network and database calls a chance to post its
            // results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reached only when the condition never held within the 20 s.
        throw new AssertionError("timed out");
    }

    static boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The card at this place of the grid is tapped. */
    static void tapCard(ScratchcardEventActivity activity, int position) {
        // The grid is measured 1080 px wide with unbounded height so that every card gets a child
        // view. Without this layout, getChildAt(position) could find no child.
        activity.rvCardList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        activity.rvCardList.layout(0, 0, 1080, activity.rvCardList.getMeasuredHeight());
        activity.rvCardList.getChildAt(position).performClick();
        // A condition that is already true runs exactly one 50 ms looper step, which lets the
        // click's posted work run.
        waitFor(() -> true);
    }

    @Test
    public void scratchingACardRevealsItsRewardAndTheCardStaysScratched() {
        // One card of reward type 1, not yet scratched.
        cards(0, "", 1);
        ImageView gif;
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            ScratchcardScratchAreaView area = activity.scratchAreaView;
            gif = area.findViewById(R.id.iv_scratching_animation);
            assertTrue(shows(area.notScratchedLayout));
            area.findViewById(R.id.tv_not_scratched_button).performClick();
            // The reveal starts at once on the click, before any looper time passes.
            assertTrue(area.isRevealing());
            // the GIF plays over the revealed reward, then the card is scratched
            waitFor(() -> shows(area.findViewById(R.id.iv_scratching_animation)));
            assertTrue(shows(area.findViewById(R.id.iv_scratched_reward)));
            assertTrue(shows(area.findViewById(R.id.iv_scratched_image_mask)));
            // The hint result appears only after the animation finishes; until then isRevealing()
            // stays true.
            waitFor(() -> shows(area.hintScratchedLayout));
            assertFalse(area.isRevealing());
            assertFalse(shows(area.notScratchedLayout));
            assertEquals("Hints: +2", text(area.findViewById(R.id.tv_hint_scratched_description)));
            assertTrue(ScratchcardInfo.INSTANCE.isScratched(0));
            // Nothing is left to scratch, and vNext stays disabled.
            assertFalse(activity.vNext.isEnabled());
        }
        // the page is gone: Glide takes back the GIF's frames, and the view no longer holds it
        assertNull(gif.getDrawable());
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            // Reopening reads the saved state, so the card comes back already scratched.
            assertTrue(shows(controller.get().scratchAreaView.hintScratchedLayout));
        }
    }

    @Test
    public void hintsAndAnAdTicketAreCreditedAfterAnInterstitial() {
        // Three cards of types 0, 1 and 2, all scratched; the first is shown when the screen
        // opens.
        cards(3, "", 0, 1, 2);
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            ScratchcardScratchAreaView area = activity.scratchAreaView;
            area.findViewById(R.id.tv_hint_scratched_button).performClick();
            // Immediately after the click, the loading view covers the screen while the
            // interstitial plays. The reward is credited only after the ad.
            assertTrue("the ad shows first", shows(activity.loadingView));
            waitFor(() -> ScratchcardInfo.INSTANCE.isRedeemed(0));
            assertFalse(shows(activity.loadingView));
            assertTrue("the reward pops up", shows(activity.vReward));
            // A redeemed card's button is disabled, so the same reward cannot be claimed twice.
            assertFalse(area.findViewById(R.id.tv_hint_scratched_button).isEnabled());
            tapCard(activity, 1);
            area.findViewById(R.id.tv_hint_scratched_button).performClick();
            waitFor(() -> ScratchcardInfo.INSTANCE.isRedeemed(1));
            tapCard(activity, 2);
            area.findViewById(R.id.tv_ad_ticket_scratched_button).performClick();
            waitFor(() -> ScratchcardInfo.INSTANCE.isRedeemed(2));
            // The two hint cards together raise the saved hint count to 3, and the ad-ticket card
            // raises the ticket count to 1.
            assertEquals(3, PrefsUtil.prefs().getInt("prefRewardHintCount", 0));
            assertEquals(1, PrefsUtil.prefs().getInt("prefAdTicketCount", 0));
            // The reward pop-up hides by itself with no tap.
            waitFor(() -> !shows(activity.vReward));
        }
    }

    @Test
    public void aPictureRewardOpensThePaintingScreenAfterARewardedAd() {
        // The extra maps card 0 to the picture id "boat". The test expects the id handed to the
        // painting screen to come from this mapping.
        cards(1, ",\"rewardTaskIds\":{\"0\":\"boat\"}", 4);
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            activity.scratchAreaView.findViewById(R.id.tv_pic_scratched_button).performClick();
            waitFor(() -> ScratchcardInfo.INSTANCE.isRedeemed(0));
            // getNextStartedActivity() takes the most recent intent the activity started.
            Intent painting = shadowOf(activity).getNextStartedActivity();
            assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
            assertEquals("boat", painting.getStringExtra("extra_id"));
            assertEquals("scratch_card_event", painting.getStringExtra("from"));
        }
    }

    @Test
    public void cardEventPropsGoToTheEventCollectingAtScratchTime() {
        // The event starts with 5 props; the assert below expects 105, so the card credits 100.
        CardEventInfo event = new CardEventInfo("cards", new ArrayList<>(), true, 5);
        CardEventInfo.Companion.getCardInfoMap().put("cards", event);
        // A second event is in the map, so the card's target has to be chosen by
        // cardEventKeyMapping and not by being the map's only entry.
        CardEventInfo.Companion.getCardInfoMap().put("later", new CardEventInfo("later", new ArrayList<>(), true, 0));
        cards(1, ",\"cardEventKeyMapping\":{\"0\":\"cards\"}", 5);
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            activity.scratchAreaView.findViewById(R.id.tv_card_event_scratched_button).performClick();
            // Redeeming this card closes the screen, so the test waits for finishing rather than
            // for the redeemed flag.
            waitFor(activity::isFinishing);
            assertEquals(105, event.getLotteryPropsNum());
            Intent list = shadowOf(activity).getNextStartedActivity();
            assertEquals(PaintingTaskListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals("cards", list.getStringExtra("key_move_to_subpage_key"));
            assertTrue(ScratchcardInfo.INSTANCE.isRedeemed(0));
        }
    }

    @Test
    public void thanksOpensTheEventPageAndStoryKeysAreRedeemedOnLeaving() {
        // Two scratched cards, types 3 and 6.
        cards(2, "", 3, 6);
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            tapCard(activity, 0);
            activity.scratchAreaView.findViewById(R.id.tv_thanks_scratched_button).performClick();
            // The thanks button finishes the screen synchronously, with no looper step needed.
            assertTrue(activity.isFinishing());
            Intent list = shadowOf(activity).getNextStartedActivity();
            assertEquals(PaintingTaskListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(TaskListPage.HALLOWEEN.ordinal(), list.getIntExtra("key_move_to_page", -1));
            assertEquals("scratch_card_event", list.getStringExtra("key_from"));
            // Leaving through "thanks" does not mark card 0 redeemed.
            assertFalse(ScratchcardInfo.INSTANCE.isRedeemed(0));
        }
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            tapCard(activity, 1);
            assertEquals("Story keys: one", text(activity.scratchAreaView.findViewById(R.id.tv_story_scratched_description)));
            activity.scratchAreaView.findViewById(R.id.tv_story_scratched_button).performClick();
            // The story-key card is redeemed as the screen leaves, so the test waits for finishing
            // before checking.
            waitFor(activity::isFinishing);
            assertTrue(ScratchcardInfo.INSTANCE.isRedeemed(1));
        }
    }

    @Test
    public void aDiscountIsRedeemedOnlyWhenBillingAnswersPaid() {
        // One scratched discount card, type 8.
        cards(1, "", 8);
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            View buy = activity.scratchAreaView.findViewById(R.id.tv_discount_scratched_button);
            assertEquals("A subscription at 90% off", text(activity.scratchAreaView.findViewById(R.id.tv_discount_scratched_description_1)));
            buy.performClick();
            LiveData<Boolean> paid = new ViewModelProvider(activity).get(BillingViewModel.class).getPurchaseResult();
            // The purchase result is posted asynchronously; null means billing has not answered
            // yet.
            waitFor(() -> paid.getValue() != null);
            assertFalse(paid.getValue());
            assertFalse("not paid: nothing is redeemed", ScratchcardInfo.INSTANCE.isRedeemed(0));
            assertTrue(buy.isEnabled());
            assertFalse(PaintingApplication.isPremiumUser);

            // Switches the fake billing client to report the next purchase as paid.
            BillingClient.purchasesPaidForTests = true;
            buy.performClick();
            waitFor(() -> ScratchcardInfo.INSTANCE.isRedeemed(0));
            assertTrue(PaintingApplication.isPremiumUser);
            // The view is looked up again rather than reusing buy, and the test expects it
            // disabled once the card is redeemed.
            assertFalse(activity.scratchAreaView.findViewById(R.id.tv_discount_scratched_button).isEnabled());
        }
    }

    @Test
    public void aSubscribedUserIsToldSoAndKeepsTheDiscount() {
        // Type 10 is also checked through the discount button, here by a user who is already
        // premium.
        cards(1, "", 10);
        PaintingApplication.isPremiumUser = true;
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            controller.get().scratchAreaView.findViewById(R.id.tv_discount_scratched_button).performClick();
            // One looper step is enough for the toast to be posted.
            waitFor(() -> true);
            assertEquals("You are subscribed already", ShadowToast.getTextOfLatestToast());
            assertFalse(ScratchcardInfo.INSTANCE.isRedeemed(0));
        }
    }

    @Test
    public void theGridShowsATappedCardExceptWhileOneIsRevealed() {
        // Card 0 is type 2 and scratched; card 1 is type 0 and not scratched.
        cards(1, "", 2, 0);
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            ScratchcardScratchAreaView area = activity.scratchAreaView;
            assertEquals("Your cards (2)", text(activity.tvYourCards));
            assertTrue(shows(area.adTicketScratchedLayout));
            assertTrue(activity.vNext.isEnabled());
            tapCard(activity, 1);
            assertTrue(shows(area.notScratchedLayout));
            area.findViewById(R.id.tv_not_scratched_button).performClick();
            // While card 1 is being revealed, a tap on card 0 is ignored.
            tapCard(activity, 0);
            assertTrue("a card being revealed stays", shows(area.notScratchedLayout));
            waitFor(() -> shows(area.hintScratchedLayout));
            // After the reveal ends, the same tap switches the area back to card 0's ad-ticket
            // layout.
            tapCard(activity, 0);
            assertTrue(shows(area.adTicketScratchedLayout));
        }
    }

    @Test
    public void theRulesShowTheFirstTimeAndFromTheirButton() {
        // No cards() call, so the saved state has no shownRule and the rules open by themselves.
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            assertTrue(shows(activity.vRule));
            assertEquals("Your cards (0)", text(activity.tvYourCards));
            activity.vRuleClose.performClick();
            assertFalse(shows(activity.vRule));
        }
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            // Closing the rules once records them as seen, so a reopened screen does not show them
            // again.
            assertFalse("only the first time", shows(activity.vRule));
            activity.vRuleEntrance.performClick();
            assertTrue(shows(activity.vRule));
        }
    }

    @Test
    public void getMoreCardsOpensTheEventPageAndNextAndCloseLeave() {
        // One unscratched card; the event's picture list supplies the pictures that keep "get
        // more" enabled.
        cards(0, "", 1);
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            assertTrue("pictures of the event are left to paint", activity.vGetMore.isEnabled());
            activity.vGetMore.performClick();
            assertTrue(activity.isFinishing());
            Intent list = shadowOf(activity).getNextStartedActivity();
            assertEquals(PaintingTaskListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(TaskListPage.HALLOWEEN.ordinal(), list.getIntExtra("key_move_to_page", -1));
            // FLAG_ACTIVITY_CLEAR_TOP is expected on the intent to the event page.
            assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            assertTrue(controller.get().vNext.isEnabled());
            controller.get().vNext.performClick();
            assertTrue(controller.get().isFinishing());
        }
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            controller.get().vClose.performClick();
            assertTrue(controller.get().isFinishing());
        }
    }

    @Test
    public void theMerchEmailIsSentToTheServerAndShownLockedAfterwards() {
        // One hundred unscratched cards of type 0. The first assert in the block expects the
        // congratulation panel to open on its own at this count.
        cards(0, "", Collections.nCopies(100, 0).stream().mapToInt(Integer::intValue).toArray());
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            assertTrue("shown by itself at 100 cards", shows(activity.vCongratulation));
            activity.etCongratulationInput.setText("me@example.com");
            activity.tvCongratulationButton.performClick();
            // The button is disabled only after the server has answered, so this waits for the
            // round trip.
            waitFor(() -> !activity.tvCongratulationButton.isEnabled());
            // The server records the e-mails it receives per event id, so the event's own id is
            // used for the lookup.
            assertTrue(server.eventEmails(ScratchcardInfo.INSTANCE.getEventItem().getId()).contains("me@example.com"));
            assertEquals("Thank you", text(activity.tvCongratulationButton));
        }
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            assertFalse("only once by itself", shows(activity.vCongratulation));
            activity.vCongratulationDescription.performClick();
            // The reopened panel shows the saved address, and the input and the button are locked.
            assertEquals("me@example.com", text(activity.etCongratulationInput));
            assertFalse(activity.etCongratulationInput.isEnabled());
            assertFalse(activity.tvCongratulationButton.isEnabled());
        }
    }

    @Test
    public void anEmptyEmailIsNotSentAndAMalformedOneIsRefused() {
        cards(0, "", Collections.nCopies(100, 0).stream().mapToInt(Integer::intValue).toArray());
        try (ActivityController<ScratchcardEventActivity> controller = open()) {
            ScratchcardEventActivity activity = controller.get();
            // Whitespace only: nothing is sent and no toast appears.
            activity.etCongratulationInput.setText("  ");
            activity.tvCongratulationButton.performClick();
            waitFor(() -> true);
            assertNull(ShadowToast.getLatestToast());
            // An address without "@" goes to the server, which refuses it. The test expects an
            // error toast and no saved address.
            activity.etCongratulationInput.setText("me.example.com");
            activity.tvCongratulationButton.performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("That did not work, please try again", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.tvCongratulationButton.isEnabled());
            // submittedEmail stays empty, so the panel stays unlocked for another try.
            assertEquals("", ScratchcardInfo.INSTANCE.getScratchcardSaveInfo().getSubmittedEmail());
            assertFalse(server.eventEmails(ScratchcardInfo.INSTANCE.getEventItem().getId()).contains("me.example.com"));
        }
    }
}
