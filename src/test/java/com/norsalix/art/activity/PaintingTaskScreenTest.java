/*
 * Drives the painting task activity through its hints, gift, rewards, store, premium, settings,
 * music, exit ads, guides and banner under Robolectric, with native graphics and a fixed 360x720dp
 * screen. A local content server is started once per class, and its URL reaches the app through
 * the api.base.url system property. Before each test the preferences and hint counter are reset,
 * media reports a three-minute length, and the listed ad spaces are destroyed. After each test the
 * remote-config defaults are restored from a copy, and the premium flag, active card event and
 * database singleton are cleared. Shown ads are read back from AdNetwork log lines, and pictures
 * are painted one section at a time through helpers shared with PaintingTaskActivityTest.
 */
package com.norsalix.art.activity;

import static com.norsalix.art.activity.PaintingTaskActivityTest.awaitLoaded;
import static com.norsalix.art.activity.PaintingTaskActivityTest.idle;
import static com.norsalix.art.activity.PaintingTaskActivityTest.start;
import static com.norsalix.art.activity.PaintingTaskActivityTest.tap;
import static com.norsalix.art.activity.PaintingTaskActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixvonix.lib.AdSpace;
import com.ixvonix.lib.AdSpaces;
import com.ixvonix.lib.HintStore;
import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.R;
import com.ixvonix.lib.RemoteConfig;
import com.ixvonix.lib.SectionKey;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.view.PaintingTaskView;

import contentserver.ContentServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The painting screen's hints, hint ads, gift, store button, settings, music, exit ads, guides and
 * banner, started as Android starts it, against the content-server and ad-network stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PaintingTaskScreenTest {
    /**
     * Shared by every test in the class: started before the first test and stopped after the last.
     */
    private static ContentServer server;
    /**
     * Snapshot of the remote-config defaults taken before each test, so a test may put overrides
     * into config() and restore() can put the originals back; JUnit makes a new instance per test,
     * so it starts empty each time.
     */
    private final Map<String, Object> shippedConfig = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed, and the real address is read back from baseUrl() rather than assumed.
        server = ContentServer.start(0, new File("stubs/contentserver/data"));
        // Set before any activity starts so the app's requests go to this server; the music test
        // expects files under this same base.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes in the same JVM don't reach a stopped server.
        System.clearProperty("api.base.url");
    }

    @Before
    public void freshUser() {
        // commit() finishes the write before returning, so each test begins with the preferences
        // of a new user.
        PrefsUtil.getPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // Zero hints is the baseline, so the badge starts on the ad label unless a test sets more.
        setHints(0);
        // Taken before the test body runs, so it holds the defaults as shipped and not any test's
        // overrides.
        shippedConfig.putAll(config());
        // Every media source reports a duration of 180000 ms and no preparation delay, so the
        // music player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // the ad spaces are the app's: each test's screens start with none loaded, as after the last screen's end
        AdSpaces spaces = AdSpaces.INSTANCE;
        // Three spaces come from static getters and eight through getValue() on the singleton; all
        // eleven are destroyed, so an ad loaded in an earlier test cannot appear in this test's
        // adsShown().
        for (AdSpace space : List.of(AdSpaces.getHintAdSpace(), AdSpaces.getUnlockInterstitialAd(), AdSpaces.getUnlockRewardedAd(),
                spaces.getHalfProgressAd().getValue(), spaces.getExitAd().getValue(), spaces.getExitShortAd().getValue(),
                spaces.getGroupAd().getValue(), spaces.getHintFallbackAd().getValue(), spaces.getUnlockLoadingAd().getValue(),
                spaces.getEventUnlockAd().getValue(), spaces.getUnlockEnterAd().getValue())) {
            space.destroy();
        }
    }

    @After
    public void restore() {
        // config() is the live defaults map, so clearing and refilling it undoes every put a test
        // made, including keys that were not there before.
        config().clear();
        config().putAll(shippedConfig);
        // Static state outlives the activity, so it is reset here for the next test.
        PaintingApplication.isPremiumUser = false;
        CardEventInfo.Companion.setActivateEvent(null);
        // The database is closed only if a test opened it; the singleton is then nulled so the
        // next test's screen does not reuse this connection.
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    // job 1
    @Test
    public void aHintShowsAnUnpaintedSectionOfTheActiveGroupAndCostsOne() throws Exception {
        // Two hints, so one can be spent and the badge still shows a count rather than the ad
        // label.
        setHints(2);
        PaintingTaskActivity activity = start("house").get();
        // The loaded task is needed to hit-test sections and check whether they are painted.
        PaintingTask task = awaitLoaded(activity);
        assertEquals("2", badge(activity));
        activity.getHintView().performClick();
        idle();
        PaintingTaskView view = activity.getTaskView();
        // Converts the view's centre from screen to task coordinates, so hit-testing shows which
        // section the hint zoomed to.
        PointF centre = view.toTaskPoint(view.getWidth() / 2f, view.getHeight() / 2f);
        // A null here means the hint did not centre on any section.
        SectionKey shown = task.handleTouch((int) centre.x, (int) centre.y);
        assertNotNull("the centre shows a section of the active group", shown);
        assertFalse(task.isSectionExecuted(shown));
        // A scale of at least 3 shows that the hint zoomed in.
        assertTrue(view.getScale() >= 3f);
        assertEquals("1", badge(activity));
        // The spend is stored too: 2 minus 1 leaves 1, and the -1 default would show the key had
        // never been written.
        assertEquals(1, PrefsUtil.getPrefs(activity).getInt("prefRewardHintCount", -1));
        // a long press asks for a rewarded ad even with hints left
        activity.getHintView().performLongClick();
        // The ad's reward adds one hint to the one left, so the badge goes from 1 to 2.
        waitFor("a hint from the ad", () -> "2".equals(badge(activity)));
    }

    // job 2, job 9's reward_notify
    @Test
    public void withNoHintsLeftTheHintButtonShowsARewardedAdThatGivesAHint() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        awaitLoaded(activity);
        // With zero hints the badge shows the ad label instead of a count.
        assertEquals(activity.getString(R.string.ad), badge(activity));
        activity.getHintView().performClick();
        // The click shows a rewarded ad, and its reward grants one hint.
        waitFor("hint granted", () -> "1".equals(badge(activity)));
        // Exactly one ad has been shown, and it is the hint rewarded ad.
        assertEquals(Collections.singletonList("show hint_rewarded_1"), adsShown());
        assertEquals(View.VISIBLE, activity.getRewardNotifyView().getVisibility());
        assertEquals("+1 hints", activity.getRewardNotifyView().getText().toString());
    }

    @Test
    public void aRewardedAdThatCannotLoadGivesWayToTheFallbackInterstitialThenTellsTheUser() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        awaitLoaded(activity);
        goOffline();
        // the rewarded ad loaded when the screen opened still shows
        activity.getHintView().performClick();
        waitFor("first hint", () -> "1".equals(badge(activity)));
        // This click spends the granted hint, bringing the count back to zero.
        activity.getHintView().performClick();
        idle();
        // Offline, no new rewarded ad has loaded, so the fallback interstitial is shown and still
        // grants a hint.
        activity.getHintView().performClick();
        waitFor("second hint", () -> "1".equals(badge(activity)));
        assertEquals(List.of("show hint_rewarded_1", "show hint_fallback_1"), adsShown());
        // Spends the fallback's hint, leaving zero.
        activity.getHintView().performClick();
        idle();
        // Neither ad is loaded now, so the user gets the failure toast, the badge stays on the ad
        // label and no third ad is logged.
        activity.getHintView().performClick();
        idle();
        assertEquals(activity.getString(R.string.toast_message_reward_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.ad), badge(activity));
        assertEquals(2, adsShown().size());
    }

    @Test
    public void inCompareModeTheCachedBidShowsAndWithoutOneTheFallbackInterstitial() throws Exception {
        // Compare mode with at most one cached bid, so exactly one bid can be awaited below.
        config().put("ad_multi_request_enable", true);
        config().put("ad_multi_request_max_count", 1L);
        PaintingTaskActivity activity = start("house").get();
        awaitLoaded(activity);
        // Waits until a bid is cached while the network is still up.
        waitFor("a bid cached", () -> activity.hintAdCompareManager().getCachedAds().size() == 1);
        goOffline();
        activity.getHintView().performClick();
        waitFor("hint from the bid", () -> "1".equals(badge(activity)));
        // Showing the bid removes it from the cache.
        assertTrue(activity.hintAdCompareManager().getCachedAds().isEmpty());
        activity.getHintView().performClick();
        idle();
        // With the cache empty and the network gone, the fallback interstitial is used instead.
        activity.getHintView().performClick();
        waitFor("hint from the fallback", () -> "1".equals(badge(activity)));
        // The cached bid is logged under the same hint_rewarded name as a plain rewarded ad.
        assertEquals(List.of("show hint_rewarded_1", "show hint_fallback_1"), adsShown());
    }

    // job 3: below the gift's progress nothing happens, near it the gift shakes, at it the gift opens
    @Test
    public void atTheGiftsProgressTheGiftOpensIntoAnOfferOfThreeHints() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        PaintingTask task = awaitLoaded(activity);
        // After three sections the gift is visible and its animator still reports canShake.
        paint(activity, task, 3);
        assertEquals(View.VISIBLE, activity.getIvGift().getVisibility());
        assertTrue(activity.getGiftShakeAnimator().getCanShake());
        // The fourth section brings the progress to the 50% named in the message below.
        paint(activity, task, 1);
        assertFalse("50% is within 20 of 60%: the gift shakes", activity.getGiftShakeAnimator().getCanShake());
        // The double-hint offer stays hidden until the gift itself opens.
        assertEquals(View.GONE, activity.findViewById(R.id.cl_double_hints_animation).getVisibility());
        // The fifth section reaches the gift's progress, so the gift is hidden and the three-hint
        // flag is set.
        paint(activity, task, 1);
        assertEquals(View.GONE, activity.getIvGift().getVisibility());
        assertTrue(activity.isThreeHints());
        waitFor("the offer", () -> activity.getClDoubleHints().getVisibility() == View.VISIBLE);
        // Accepting the offer grants three hints, taking the badge from zero to 3, and hides the
        // offer.
        activity.getClDoubleHints().performClick();
        waitFor("three hints", () -> "3".equals(badge(activity)));
        assertEquals(View.GONE, activity.getClDoubleHints().getVisibility());
    }

    @Test
    public void withTheRewardBreakOnTheGiftsProgressOffersHintsForAnAd() throws Exception {
        // Only with reward break enabled does reaching the gift's progress open the dialog below.
        config().put("reward_break_enable", true);
        PaintingTaskActivity activity = start("house").get();
        PaintingTask task = awaitLoaded(activity);
        paint(activity, task, 5);
        // The dialog is found by its fragment tag, and its arguments carry the offered hint count.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RewardBreakDialogFragment");
        assertNotNull(dialog);
        assertEquals(3, dialog.requireArguments().getInt("rewardCount"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button takes the offer, and its reward raises the badge from zero to 3.
        waitFor("three hints", () -> "3".equals(badge(activity)));
    }

    @Test
    public void theCardAwardGivesTheActiveCardEventALotteryPropForAnAdOnceReached() throws Exception {
        CardEventInfo event = new CardEventInfo("cards", new ArrayList<>(), true, 0);
        // Set before the screen starts so the screen shows the card award; restore() clears it
        // afterwards.
        CardEventInfo.Companion.setActivateEvent(event);
        PaintingTaskActivity activity = start("house").get();
        PaintingTask task = awaitLoaded(activity);
        idle();
        assertEquals(View.VISIBLE, activity.getCardAwardView().getVisibility());
        // A click before the award's progress is reached leaves the award in place.
        activity.getCardAwardView().performClick();
        idle();
        assertEquals(View.VISIBLE, activity.getCardAwardView().getVisibility());
        // Seven sections are painted before the award is clicked again.
        paint(activity, task, 7);
        assertEquals(80, activity.getProgressCardAward().getMax());
        activity.getCardAwardView().performClick();
        // The ad's reward adds one lottery prop to the active event.
        waitFor("a lottery prop", () -> event.getLotteryPropsNum() == 1);
        assertEquals(View.GONE, activity.getCardAwardView().getVisibility());
        // The award gives a prop, not a hint: the badge still shows the ad label for zero hints.
        assertEquals(activity.getString(R.string.ad), badge(activity));
    }

    // job 4
    @Test
    public void theStoreButtonOpensTheStoreWhoseRewardsComeBackAsHints() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        awaitLoaded(activity);
        assertEquals(View.VISIBLE, activity.getIabView().getVisibility());
        activity.getIabView().performClick();
        // The store is opened for a result with request code 101, and the results below are sent
        // back for the same intent.
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, store.requestCode);
        assertEquals("com.norsalix.art.activity.ChristmasPromotionStoreActivity", store.intent.getComponent().getClassName());
        // the store's ad card: its rewarded ad ends the store, whose result grants the reward's hint
        ChristmasPromotionStoreActivity storeActivity = Robolectric.buildActivity(ChristmasPromotionStoreActivity.class, store.intent).setup().get();
        storeActivity.findViewById(R.id.hint_plan_ad).performClick();
        waitFor("the store ended by the ad", storeActivity::isFinishing);
        assertEquals(List.of("show store_reward_1"), adsShown());
        // The store's result is not routed back automatically, so it is handed to the painting
        // screen with the store's own result code and data.
        shadowOf(activity).receiveResult(store.intent, shadowOf(storeActivity).getResultCode(), shadowOf(storeActivity).getResultIntent());
        waitFor("the reward's hint", () -> "1".equals(badge(activity)));
        // A paid result carries the merchandise: 5 bought hints on top of 1 gives 6.
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK,
                new Intent().putExtra("merchandise_info", new Merchandise("hints_5", 5)));
        waitFor("the bought hints", () -> "6".equals(badge(activity)));
        // A cancelled result is ignored even with make_reward set, so the count stays at 6.
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_CANCELED, new Intent().putExtra("make_reward", true));
        idle();
        assertEquals("6", badge(activity));
    }

    @Test
    public void theStoreButtonIsHiddenWhenTheConfigTurnsItOff() throws Exception {
        // With iab_enable off, the button is hidden as soon as the screen starts, before any
        // picture loads.
        config().put("iab_enable", false);
        PaintingTaskActivity activity = start("house").get();
        assertEquals(View.GONE, activity.getIabView().getVisibility());
    }

    // premium: the store button, the banner and the gift go, hints are unlimited
    @Test
    public void aSubscriberHasUnlimitedHintsAndNoStoreButtonBannerOrGift() throws Exception {
        // Set before start so the screen reads it; restore() resets it afterwards.
        PaintingApplication.isPremiumUser = true;
        PaintingTaskActivity activity = start("house").get();
        awaitLoaded(activity);
        assertEquals(View.GONE, activity.getIabView().getVisibility());
        assertEquals(View.GONE, activity.getAdView().getVisibility());
        assertEquals(View.GONE, activity.getIvGift().getVisibility());
        assertEquals(View.GONE, activity.getTvHintRewardCount().getVisibility());
        // A premium hint still zooms in, but it spends no stored hint and shows no ad.
        activity.getHintView().performClick();
        idle();
        assertTrue(activity.getTaskView().getScale() >= 3f);
        assertEquals(0, PrefsUtil.getPrefs(activity).getInt("prefRewardHintCount", 0));
        assertTrue(adsShown().isEmpty());
    }

    // job 5
    @Test
    public void theSettingsTurnTheGiftAndTheAnimationsOff() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        awaitLoaded(activity);
        // Thumbnail animation is on before the settings are touched.
        assertTrue(activity.getAnimateThumbnail());
        activity.getIvSettings().performClick();
        idle();
        // The settings dialog is a list of three items.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, items.getAdapter().getCount());
        // Items 1 and 2 are toggled and item 0 is left alone; together they turn off the gift and
        // the thumbnail animation.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        idle();
        // The true default means a missing key would fail, so the choice must have been stored as
        // false.
        assertFalse(PrefsUtil.getBoolean(activity, "prefShowDoubleHints", true));
        assertEquals(View.GONE, activity.getIvGift().getVisibility());
        assertFalse(activity.getAnimateThumbnail());
    }

    // job 6
    @Test
    public void thePicturesMusicPlaysWithTheScreenAndStopsWithItsButton() throws Exception {
        // The controller is kept so the test can pause and resume the screen.
        ActivityController<PaintingTaskActivity> controller = start("house");
        PaintingTaskActivity activity = controller.get();
        awaitLoaded(activity);
        // The player exists only after the picture loads, so the wait covers both its creation and
        // its start.
        waitFor("music playing", () -> activity.getMusicPlayer() != null && state(activity) == ShadowMediaPlayer.State.STARTED);
        // The music URL is the server base plus files/house_music.wav for the house picture.
        assertEquals(server.baseUrl() + "files/house_music.wav", activity.getMusicPlayer().url);
        assertEquals(View.VISIBLE, activity.playMusicButton.indicator.getVisibility());
        // Pausing the screen pauses the music, and resuming starts it again.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(activity));
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(activity));
        // The button pauses the music and stores the choice as false.
        activity.playMusicButton.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(activity));
        assertFalse(PrefsUtil.getBoolean(activity, "prefPlayPaintingMusic", true));
        controller.pause().resume();
        assertEquals("the preference keeps it off", ShadowMediaPlayer.State.PAUSED, state(activity));

        // A picture without music gets neither a music button nor a player.
        PaintingTaskActivity silent = start("boat").get();
        awaitLoaded(silent);
        assertNull(silent.playMusicButton);
        assertNull(silent.getMusicPlayer());
    }

    // job 7; the screen's clock is the emulated one
    @Test
    @Config(instrumentedPackages = "com.norsalix.art.activity")
    public void leavingPastHalfwayAfterHalfAMinuteShowsTheHalfProgressAdThenTheExitAd() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        PaintingTask task = awaitLoaded(activity);
        // Four sections bring the progress to the 50% that the exit dialog shows.
        paint(activity, task, 4);
        // Moves the emulated clock past half a minute, which the half-progress ad requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Back goes through the dispatcher, so the screen's back callback runs and shows the exit
        // confirmation.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // The confirmation carries the progress as a percentage string in its arguments.
        DialogFragment exitDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exit_detail_confirm");
        assertEquals("50%", exitDialog.requireArguments().getString("percentage"));
        ((AlertDialog) exitDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("closed", activity::isFinishing);
        // The half-progress ad shows first, then the exit ad.
        assertEquals(List.of("show half_progress_1", "show exit_1"), adsShown());
    }

    @Test
    @Config(instrumentedPackages = "com.norsalix.art.activity")
    public void theExitAdWaitsFiveSecondsAndIsTheShortOneWithinHalfAMinute() throws Exception {
        // At 0% and with no time passed, back closes the screen and no ad is shown.
        PaintingTaskActivity early = start("house").get();
        awaitLoaded(early);
        early.getOnBackPressedDispatcher().onBackPressed();
        waitFor("closed at 0%", early::isFinishing);
        assertTrue(adsShown().isEmpty());

        // A short exit ad on every exit makes it show on this one.
        config().put("show_ad_every_n_times_exit_inter_short", 1L);
        PaintingTaskActivity activity = start("house").get();
        awaitLoaded(activity);
        // Six seconds passes the five-second wait but stays within half a minute, so the short
        // exit ad is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("closed at 0%", activity::isFinishing);
        assertEquals(Collections.singletonList("show exit_short_1"), adsShown());
    }

    @Test
    public void anUnlockAdAskedForShowsOnceThePictureHasLoaded() throws Exception {
        // The intent is built by hand so it can carry the unlock-ad extra, set to 0, that start()
        // does not add.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintingTaskActivity.class)
                .putExtra("extra_id", "house").putExtra("from", "library").putExtra("extra_show_unlock_ad_on_loading", 0);
        PaintingTaskActivity activity = Robolectric.buildActivity(PaintingTaskActivity.class, intent).setup().get();
        awaitLoaded(activity);
        // The unlock interstitial is the only ad shown, and it has shown by the time loading is
        // over.
        assertEquals(Collections.singletonList("show unlock_interstitial_1"), adsShown());
    }

    // job 8
    @Test
    public void theGuidesShowOnceEach() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        PaintingTask task = awaitLoaded(activity);
        // The paint guide shows the first time a picture opens.
        assertEquals(View.VISIBLE, activity.getPaintGuideView().getVisibility());
        // Painting one section dismisses the paint guide.
        paint(activity, task, 1);
        assertEquals(View.GONE, activity.getPaintGuideView().getVisibility());
        // The anchor guide is not created right after painting.
        assertNull(activity.getGuideAnchorView());
        // Six seconds of emulated time lets the anchor guide appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, activity.getGuideAnchorView().getVisibility());
        // Using the hint dismisses the anchor guide.
        activity.getHintView().performClick();
        assertEquals(View.GONE, activity.getGuideAnchorView().getVisibility());

        // Preferences persist within the test, so a second picture finds both guides already shown
        // and creates neither view.
        PaintingTaskActivity again = start("boat").get();
        PaintingTask boat = awaitLoaded(again);
        paint(again, boat, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(again.getPaintGuideView());
        assertNull(again.getGuideAnchorView());
    }

    // job 9
    @Test
    public void theBannerShowsUnderTheCanvasWhileTheAdNetworkIsReached() throws Exception {
        PaintingTaskActivity activity = start("house").get();
        awaitLoaded(activity);
        assertEquals(View.VISIBLE, activity.getAdView().getVisibility());
        // The banner's top equals the canvas's bottom, so it sits directly under the canvas.
        assertEquals(activity.getAdView().getTop(), activity.getTaskView().getBottom());

        // Going offline before the next screen starts leaves that screen's banner hidden.
        goOffline();
        PaintingTaskActivity offline = start("boat").get();
        idle();
        assertEquals(View.GONE, offline.getAdView().getVisibility());
    }

    /**
     * Returns the live defaults map of the current remote-config provider; tests put overrides
     * into it before starting a screen.
     */
    private static Map<String, Object> config() {
        return RemoteConfig.provider.get().getDefaults();
    }

    /**
     * Writes both the stored preference and the in-memory counter, so the screen and the stored
     * count agree.
     */
    private static void setHints(int count) {
        PrefsUtil.setValue(RuntimeEnvironment.getApplication(), "prefRewardHintCount", count);
        HintStore.counter.getValue().count.setValue(count);
    }

    /**
     * The badge text: a count such as "2", or the ad label when no hints are left.
     */
    private static String badge(PaintingTaskActivity activity) {
        return activity.getTvHintRewardCount().getText().toString();
    }

    /**
     * Every AdNetwork message in logged order, one per ad shown, such as "show hint_rewarded_1";
     * since ShadowLog is reset only between tests, the list covers the whole current test.
     */
    private static List<String> adsShown() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdNetwork")) {
            shown.add(item.msg);
        }
        return shown;
    }

    /**
     * With no active network info the app sees no connection, while ads already loaded can still
     * show.
     */
    private static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Reads the shadow state of the music player's underlying MediaPlayer.
     */
    private static ShadowMediaPlayer.State state(PaintingTaskActivity activity) {
        return shadowOf(activity.getMusicPlayer().player).getState();
    }

    /** Paints the next count sections, each the first unpainted one of the active group. */
    private static void paint(PaintingTaskActivity activity, PaintingTask task, int count) {
        // Each round rescans the sections from the start and taps the first unpainted one in the
        // active group, and the break ends the scan after that tap.
        for (int i = 0; i < count; i++) {
            for (SectionKey section : task.getSections()) {
                // If the active group has no unpainted section left, the round taps nothing.
                if (section.groupId == task.getActivatedGroup() && !task.isSectionExecuted(section)) {
                    tap(activity, section);
                    break;
                }
            }
        }
        // The looper is drained once after all taps, so progress and views reflect every painted
        // section.
        idle();
    }
}
