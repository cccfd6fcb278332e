/*
 * Robolectric tests of TaskFinishedActivity. The screen is reached either by painting a picture to
 * 100% on the painting screen (paintAndFinish, using PaintingTaskActivityTest's helpers) or by
 * building its intent directly (open). A ContentServer is shared by the class through the
 * api.base.url property. Each test starts from cleared preferences, a reset achievement 2, an
 * empty FileProvider cache, zero diamonds and a non-premium user. After each test, MediaCodec
 * shadows are cleared and the database singleton is closed. Pictures are checked by sampling
 * pixels with at() and comparing them within a tolerance with near(). Started screens are checked
 * after forgetStarted() has dropped earlier intents.
 */
package com.norsalix.art.activity;

import static com.norsalix.art.activity.PaintingTaskActivityTest.awaitLoaded;
import static com.norsalix.art.activity.PaintingTaskActivityTest.idle;
import static com.norsalix.art.activity.PaintingTaskActivityTest.tap;
import static com.norsalix.art.activity.PaintingTaskActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.free.drawing.coloring.book.paint.by.number.R;
import com.ixvonix.lib.AchievementStore;
import com.ixvonix.lib.DiamondStore;
import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.RateUsDialog;
import com.ixvonix.lib.RemoteConfig;
import com.ixvonix.lib.SectionKey;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.AchievementInfo;
import com.norsalix.art.model.PaintingTask;

import contentserver.ContentServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The finish screen, opened by the painting screen on a picture painted to 100% (or as Android
 * opens it, with the id of a picture), against the content-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TaskFinishedActivityTest {
    /**
     * Shared by all tests in the class and stopped once after the last test.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the operating system choose a free port.
        server = ContentServer.start(0, new File("stubs/contentserver/data"));
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Before
    public void freshUser() {
        PrefsUtil.getPrefs(context()).edit().clear().commit();
        // Achievement 2 starts with an empty data set; the share test expects that achievement to
        // be reached and "house" to be added to it.
        AchievementStore.getAchievement(2).apply(new AchievementInfo(2, "", 0));
        // FileProvider keeps the app's folders of the first test it served; each test has folders of its own
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The diamond counter is static LiveData, so the diamond assertions need it to start at 0.
        DiamondStore.counter.getValue().count.setValue(0);
        PaintingApplication.isPremiumUser = false;
    }

    @After
    public void closeDatabase() {
        // Removes encoders registered by the video test so that other tests see no codec.
        ShadowMediaCodec.clearCodecs();
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Paints the picture to 100% on the painting screen and opens the finish screen it starts. */
    private static TaskFinishedActivity paintAndFinish(String id) throws Exception {
        // start() and awaitLoaded() come from PaintingTaskActivityTest; the picture is loaded
        // before tapping begins.
        PaintingTaskActivity painting = PaintingTaskActivityTest.start(id).get();
        PaintingTask task = awaitLoaded(painting);
        // Each poll taps the first unexecuted section of the active group, then stops. One tap per
        // round lets the looper process it before the next one.
        waitFor("painted to 100%", () -> {
            for (SectionKey section : task.getSections()) {
                if (section.groupId == task.getActivatedGroup() && !task.isSectionExecuted(section)) {
                    tap(painting, section);
                    break;
                }
            }
            // Done once every section is executed, which is 100%.
            return task.getExecutedSectionCount() == task.getSectionCount();
        });
        // Completing the picture makes the painting screen start the finish screen, which may
        // happen after a delay.
        waitFor("finish screen started", () -> shadowOf(painting).peekNextStartedActivity() != null);
        Intent finish = shadowOf(painting).getNextStartedActivity();
        forgetStarted(painting);
        return opened(finish);
    }

    /** Forgets the screens started so far (the app's started screens are one list): the next are the finish screen's own. */
    private static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null || shadowOf(activity).getNextStartedActivityForResult() != null) {
            // dropped
        }
    }

    /** The finish screen as Android opens it, its picture loaded. */
    private static TaskFinishedActivity opened(Intent intent) throws Exception {
        // setup() runs the full start-up lifecycle, as Android would.
        TaskFinishedActivity activity = Robolectric.buildActivity(TaskFinishedActivity.class, intent).setup().get();
        // The picture loads asynchronously, and the helpers need getPaintingTask() to be non-null.
        waitFor("picture loaded", () -> activity.getPaintingTask() != null);
        return activity;
    }

    private static TaskFinishedActivity open(String id) throws Exception {
        // Builds the intent with the screen's own factory for the given picture id.
        return opened(TaskFinishedActivity.Companion.createIntent(context(), id, "library", 0, false));
    }

    private static void grantStorage(TaskFinishedActivity activity, int requestCode) {
        // Asserts that the screen asked for exactly the write-storage permission under the
        // expected request code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drops any intent queued before the grant, so the checks that follow see only what the
        // grant triggers.
        forgetStarted(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests, so the result is delivered to the
        // screen by hand after granting.
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Bitmap shown(TaskFinishedActivity activity) {
        // The preview shows a BitmapDrawable; a different drawable type would fail this cast.
        return ((BitmapDrawable) activity.ivPreviewAnimation.getDrawable()).getBitmap();
    }

    /** The colour at a point of the picture (in picture pixels) in a frame of the picture's proportions. */
    private static int at(Bitmap frame, int x, int y) {
        // Scales picture coordinates (the picture is 300 px square) to the frame's size. For
        // example, in a 150 px frame, (270, 290) reads pixel (135, 145).
        return frame.getPixel(x * frame.getWidth() / 300, y * frame.getHeight() / 300);
    }

    private static boolean near(int expected, int actual) {
        // Each channel may differ by at most 23, which absorbs compression and scaling.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    /**
     * The colour expected at picture point (20, 280) once that section is painted.
     */
    private static final int GRASS = 0xFF66BB6A;

    private static byte[] read(Uri uri) throws Exception {
        // Reads through the content resolver, so FileProvider and MediaStore URIs both work.
        try (InputStream in = context().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void showsTheSavedPaintingAndReplaysItSectionBySectionWithPlayAndPause() throws Exception {
        TaskFinishedActivity activity = paintAndFinish("house");
        // The painting screen has already written the finished image before the finish screen
        // opens.
        Bitmap saved = BitmapFactory.decodeFile(PaintingTask.getFinishedImagePath(context(), "house"));
        assertTrue(near(GRASS, at(saved, 20, 280)));
        // House has 8 sections; the replay ends with index 8 rendered and stops on its own.
        waitFor("replay played", () -> activity.getRenderedIndex() == 8 && !activity.isPlayingPreview());
        // The renderer's base bitmap is the unpainted picture, which is white at this point.
        assertEquals(Color.WHITE, at(activity.getRenderer().getBaseBitmap(), 20, 280));
        assertTrue("last frame: the saved painting", near(GRASS, at(shown(activity), 20, 280)));

        // The first click restarts the replay and the second pauses it.
        activity.getIvVideoController().performClick();
        assertTrue(activity.isPlayingPreview());
        activity.getIvVideoController().performClick();
        assertFalse(activity.isPlayingPreview());
        // Sleeps in real time and then idles the looper, so any replay step still running would
        // advance.
        Thread.sleep(400);
        idle();
        int paused = activity.getRenderedIndex();
        assertTrue("paused before the grass, at " + paused, paused < 8);
        // The restart begins from the unpainted picture, so a pause before the last section still
        // shows white here.
        assertEquals("replayed from the unpainted picture", Color.WHITE, at(shown(activity), 20, 280));
        // A second wait with no change in index proves that the pause holds.
        Thread.sleep(400);
        idle();
        assertEquals(paused, activity.getRenderedIndex());
    }

    @Test
    public void savesThePictureToTheGalleryWithTheWatermarkUntilItIsTappedAway() throws Exception {
        TaskFinishedActivity activity = paintAndFinish("house");
        List<Bitmap> saved = new ArrayList<>();
        for (int image = 1; image <= 2; image++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each save inserts a new MediaStore row. The shadow resolver numbers inserted rows 1
            // and 2, so a stream is registered for each to capture the bytes written.
            shadowOf(context().getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + image), out);
            // Reset so that each round waits for its own toast.
            ShadowToast.reset();
            if (image == 1) {
                activity.ivDownload.performClick();
                // The first save asks for storage permission under code 1001. The second goes
                // straight through because the permission is already granted.
                grantStorage(activity, 1001);
            } else {
                // Tapping the watermark removes it before the second save.
                activity.ivWaterMark.performClick();
                activity.tvDownload.performClick();
            }
            waitFor("saved", () -> ShadowToast.getLatestToast() != null);
            assertEquals("Saved to your gallery", ShadowToast.getTextOfLatestToast());
            saved.add(BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size()));
        }
        assertEquals("House on the hill", shadowOf(context().getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.TITLE));
        // The saved image is 150 px wide, and at() scales the sample points to that width.
        assertEquals(150, saved.get(0).getWidth());
        // The bottom-right point lies under the watermark in the first image only.
        assertFalse("watermark", near(GRASS, at(saved.get(0), 270, 290)));
        assertTrue("no watermark", near(GRASS, at(saved.get(1), 270, 290)));
        assertTrue(near(GRASS, at(saved.get(0), 20, 280)));
    }

    @Test
    public void sharesShareJpgThroughTheChooserAndCountsTheShare() throws Exception {
        TaskFinishedActivity activity = paintAndFinish("house");
        activity.ivShare.performClick();
        waitFor("chooser", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        forgetStarted(activity);
        // The share chooser is started for a result under request code 112.
        assertEquals(112, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as share.jpg through the app's FileProvider.
        assertEquals("content://com.free.drawing.coloring.book.paint.by.number.fileprovider/share/share.jpg", uri.toString());
        byte[] painting = java.nio.file.Files.readAllBytes(new File(PaintingTask.getFinishedImagePath(context(), "house")).toPath());
        // The shared bytes match the saved painting file exactly.
        assertArrayEquals(painting, read(uri));

        // Even a cancelled chooser counts as a share.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        waitFor("sharer level reached", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reached = shadowOf(activity).getNextStartedActivity();
        assertEquals(AchievementFinishActivity.class.getName(), reached.getComponent().getClassName());
        assertEquals(2, reached.getIntExtra("extra_achievement_id", 0));
        // Room refuses queries on the main thread by default, so the row is read on a worker.
        AchievementInfo row = onWorker(() -> AppDataBase.companion.getDatabase().getAchievementDao().getById(2));
        assertTrue(row.achieveDataSet.contains("\"house\""));
        assertTrue(PrefsUtil.getBoolean(context(), "prefShared", false));
        assertEquals(View.GONE, activity.vsGift.getVisibility());
        // Two festival tokens: one for finishing the picture and one for the day's share.
        assertEquals("festival tokens: the finish and the day's share", "2", text(activity.festivalProgressText));
    }

    @Test
    public void makesTheTimelapseVideoFrameByFrameWithProgressAndSharesIt() throws Exception {
        // 512 × 512 × 3 / 2 = 393216 bytes, the size of a 512 px square frame with a full luma
        // plane and quarter-size chroma planes.
        int frameSize = 512 * 512 * 3 / 2;
        List<byte[]> frames = new ArrayList<>();
        // the device's encoder stands in: it keeps each frame's luma and writes the frame's size as its sample
        ShadowMediaCodec.addEncoder(MediaFormat_AVC, new ShadowMediaCodec.CodecConfig(frameSize, 16, (in, out) -> {
            // An empty input buffer (the end-of-stream marker) produces no frame.
            if (in.remaining() == 0) {
                return;
            }
            byte[] luma = new byte[512 * 512];
            // Only the first 512 × 512 bytes, the luma plane, are kept.
            in.get(luma);
            frames.add(luma);
            out.putInt(frameSize);
        }));
        TaskFinishedActivity activity = paintAndFinish("house");
        activity.ivShareVideo.performClick();
        // Making the video asks for storage permission under code 1002.
        grantStorage(activity, 1002);
        assertEquals(View.VISIBLE, activity.downloadProgressBar.getVisibility());
        waitFor("video shared", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // Each of the 99 samples is a 4-byte int, so the test expects a shared file of 396 bytes.
        assertEquals(4 * 99, read(send.getParcelableExtra(Intent.EXTRA_STREAM)).length);
        // The progress bar is expected to rest at 97 when sharing starts.
        assertEquals(97, activity.downloadProgressBar.getProgress());
        assertTrue(activity.getVideoReady());

        // the painting, each of its 8 sections over the unpainted picture, 30 stills, 60 of the logo
        assertEquals(99, frames.size());
        // Column 34, row 478 of the 512-wide luma plane, which is about where picture point (20,
        // 280) falls when scaled from 300 to 512.
        int grass = 34 + 478 * 512;
        // Painted grass has a luma near 147 (plus or minus 4).
        assertEquals(147, frames.get(0)[grass] & 0xFF, 4);
        assertEquals("white before the grass is painted", 235, frames.get(7)[grass] & 0xFF);
        assertEquals(147, frames.get(8)[grass] & 0xFF, 4);
        // Frames 9 to 38 are the 30 stills of the painting, so the last still equals frame 0.
        assertArrayEquals(frames.get(0), frames.get(38));
        assertEquals("logo", 111, frames.get(39)[grass] & 0xFF, 4);
        // The logo runs from frame 39 to frame 98, 60 frames in all.
        assertArrayEquals(frames.get(39), frames.get(98));
    }

    private static final String MediaFormat_AVC = "video/avc";

    @Test
    public void continueAsksForARatingOnceThenShowsTheContinueAd() throws Exception {
        TaskFinishedActivity activity = paintAndFinish("house");
        // On the first continue, the rating dialog opens and the screen finishes.
        activity.tvContinue.performClick();
        assertEquals(RateUsDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The preference records that the dialog was shown, so it is not shown a second time.
        assertTrue(PrefsUtil.getBoolean(context(), "prefRateUsDialogShowed", false));

        TaskFinishedActivity again = open("house");
        ShadowLog.clear();
        again.tvContinue.performClick();
        // On a second continue, no screen is started; the ad is checked through the log instead.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
        // The ad is shown asynchronously and is logged under the AdNetwork tag.
        waitFor("continue ad", () -> !ShadowLog.getLogsForTag("AdNetwork").isEmpty());
        assertEquals("show continue_interstitial_1", ShadowLog.getLogsForTag("AdNetwork").get(0).msg);
    }

    @Test
    public void dailyQuestFestivalDiamondsAndGiftPromptWithTheTierReward() throws Exception {
        // Formatted the same way the screen stores today's date, so the saved count is taken as
        // today's.
        String today = new SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(new Date());
        // Two pictures painted today and 7 diamonds saved, so this finish reaches 3/3.
        PrefsUtil.getPrefs(context()).edit().putString("prefKeepPaintingTodayDate", today).putInt("prefDailyQuestCount", 2)
                .putInt("prefDiamondCount", 7).commit();
        DiamondStore.counter.getValue().count.setValue(7);
        TaskFinishedActivity activity = paintAndFinish("house");
        assertEquals("Daily quest: paint 3 pictures today", text(activity.clDailyQuest.findViewById(R.id.desc)));
        assertEquals("3/3", text(activity.clDailyQuest.findViewById(R.id.tv_progress)));
        assertEquals(View.VISIBLE, activity.clFestivalInfoContainer.getVisibility());
        assertEquals("1", text(activity.festivalProgressText));
        // The counter and the preference both hold 7, so the shown count matches before the
        // reward.
        assertEquals("7", text(activity.getDiamondCountText()));
        waitFor("gift prompt after the replay", () -> activity.vsGift.getVisibility() == View.VISIBLE);

        // The tier reward screen starts only after the quest card has faded.
        waitFor("tier reward once the card fades", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult reward = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 114 identifies the tier reward.
        assertEquals(114, reward.requestCode);
        DiamondRewardFinishActivity rewardScreen = Robolectric.buildActivity(DiamondRewardFinishActivity.class, reward.intent).setup().get();
        assertEquals("+5", text(rewardScreen.findViewById(R.id.tv_diamond_reward)));
        rewardScreen.findViewById(R.id.tv_claim).performClick();
        // Claiming 5 diamonds on top of 7 saves 12 and records level 3 as rewarded.
        assertEquals(12, PrefsUtil.getPrefs(context()).getInt("prefDiamondCount", 0));
        assertEquals(3, PrefsUtil.getPrefs(context()).getInt("prefDailyQuestLevel", 0));
        // Passes the reward screen's result back to the finish screen, which then animates "+5".
        shadowOf(activity).receiveResult(reward.intent, shadowOf(rewardScreen).getResultCode(), shadowOf(rewardScreen).getResultIntent());
        assertEquals("+5", text(activity.getAnimDiamondCountText()));
        assertEquals("12", text(activity.getDiamondCountText()));
    }

    /** The finish screen opened on that day after countBefore others, at the daily level: its card's count and the tier it rewards (0: none). */
    private static Object[] dailyQuest(String date, int countBefore, int level) throws Exception {
        // Seeds the date, today's count before this picture, and the highest tier already
        // rewarded.
        PrefsUtil.getPrefs(context()).edit().putString("prefKeepPaintingTodayDate", date).putInt("prefDailyQuestCount", countBefore)
                .putInt("prefDailyQuestLevel", level).commit();
        TaskFinishedActivity activity = open("boat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the card shows 4 s, fades 1 s, then checks the reward
        ShadowActivity.IntentForResult reward = shadowOf(activity).getNextStartedActivityForResult();
        // extra_target carries the tier that is rewarded; 0 means no reward screen was started.
        return new Object[] {text(activity.clDailyQuest.findViewById(R.id.tv_progress)), reward == null ? 0 : reward.intent.getIntExtra("extra_target", 0)};
    }

    @Test
    public void dailyQuestTiersFollowTodaysCountAndTheLevelRewarded() throws Exception {
        String today = new SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(new Date());
        // 3 before, plus this one, gives 4 of the tier of 5. Level 3 is already rewarded, so there
        // is no reward.
        assertArrayEquals(new Object[] {"4/5", 0}, dailyQuest(today, 3, 3));
        // The fifth picture completes the tier of 5, and that tier is rewarded.
        assertArrayEquals(new Object[] {"5/5", 5}, dailyQuest(today, 4, 3));
        // From 9 plus this one, the tier of 10 is reached. Level 5 is below it, so 10 is rewarded.
        assertArrayEquals(new Object[] {"10/10", 10}, dailyQuest(today, 9, 5));
        assertArrayEquals("every tier rewarded", new Object[] {"10/10", 0}, dailyQuest(today, 9, 10));
        assertArrayEquals("past 10 no card and no check", new Object[] {"", 0}, dailyQuest(today, 10, 5));
        // A saved date that is not today starts the count again at 1 of the first tier of 3.
        assertArrayEquals("a new day starts again", new Object[] {"1/3", 0}, dailyQuest("00_01_01", 9, 5));
    }

    /** Whether the screen's check (at the replay's end, or for a picture not yet recorded as finished) shows the gift prompt. */
    private static int giftPrompt() throws Exception {
        TaskFinishedActivity activity = open("boat");
        // Runs the screen's gift check directly, without waiting for the replay.
        activity.showGiftStub();
        return activity.vsGift.getVisibility();
    }

    @Test
    public void giftPromptOnlyForAUserWhoNeverShared() throws Exception {
        assertEquals(View.VISIBLE, giftPrompt());
        PrefsUtil.putBoolean(context(), "prefShared", true);
        assertEquals(View.GONE, giftPrompt());
        PrefsUtil.putBoolean(context(), "prefShared", false);
        // A data set that already holds "house" counts as a past share even though the preference
        // is false.
        AchievementStore.getAchievement(2).apply(new AchievementInfo(2, "{\"house\":1}", 0));
        assertEquals("shared before (restored)", View.GONE, giftPrompt());
    }

    @Test
    public void festivalTokensOncePerPictureAndOncePerDayOfSharing() throws Exception {
        // A blank 300 px square PNG is written as boat's finished image, so the screen can open
        // without painting.
        Bitmap painting = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        File file = new File(PaintingTask.getFinishedImagePath(context(), "boat"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            painting.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opened twice: the festival token for the picture is given only once.
        open("boat");
        TaskFinishedActivity activity = open("boat");
        assertEquals("1", text(activity.festivalProgressText));
        // Two shares on the same day add only one token.
        for (int share = 0; share < 2; share++) {
            activity.ivShare.performClick();
            waitFor("chooser", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        }
        assertEquals("2", text(activity.festivalProgressText));
        // Turns the festival off through the remote-config defaults; the finally block turns it
        // back on for later tests.
        RemoteConfig.provider.get().getDefaults().put("xmas_festival_enable", false);
        try {
            assertEquals("festival over", View.GONE, open("house").clFestivalInfoContainer.getVisibility());
            // The saved token count stays at 2 while the festival is off.
            assertEquals(2, PrefsUtil.getPrefs(context()).getInt("pref2020XmasFestivalTokenCount", 0));
        } finally {
            RemoteConfig.provider.get().getDefaults().put("xmas_festival_enable", true);
        }
    }

    @Test
    public void withoutAnIdTheScreenClosesAndWithoutASavedPaintingSaveAndVideoFail() throws Exception {
        // Only create() runs; without a picture id the screen finishes at once.
        ActivityController<TaskFinishedActivity> empty = Robolectric.buildActivity(TaskFinishedActivity.class,
                new Intent(context(), TaskFinishedActivity.class)).create();
        assertTrue(empty.get().isFinishing());
        // The screen is destroyed, because it was never taken through the rest of its lifecycle.
        empty.destroy();

        // Granted up front, so the save goes straight to writing and fails only because boat has
        // no saved painting in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TaskFinishedActivity activity = open("boat");
        activity.ivDownload.performClick();
        waitFor("save failed", () -> ShadowToast.getLatestToast() != null);
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
        activity.ivShareVideo.performClick();
        waitFor("video failed", () -> "The video could not be made".equals(ShadowToast.getTextOfLatestToast()));
        // A failed video opens no chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static <T> T onWorker(java.util.concurrent.Callable<T> work) throws Exception {
        // Blocks until the single worker finishes and returns its result; an exception thrown by
        // the work surfaces from get().
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
