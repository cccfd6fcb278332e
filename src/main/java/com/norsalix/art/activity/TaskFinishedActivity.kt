/*
 * Shows the screen that follows a finished painting. It offers a replay of the painting section by
 * section, saving to the gallery, sharing as an image or as an encoded video, and hooks for daily
 * quests, festival tokens, diamonds and ads. onCreate wires the views and loads the task through
 * PaintingViewModel; the first successful load builds a PaintingRenderer on the io scheduler and
 * then starts the replay. The replay runs on a java.util.Timer thread, which shares
 * isPlayingPreview, renderedIndex and sections with the UI thread and posts each rendered bitmap
 * back to it. Saving, image sharing and video encoding run as RxJava work on Schedulers.io and
 * report on the main thread, and the encoding loop polls sharingVideo so that onPause can stop it.
 * onStop pauses the replay for onStart to resume, and onDestroy releases the timer, renderer,
 * cached bitmap and animators.
 */
package com.norsalix.art.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.Transition
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.free.drawing.coloring.book.paint.by.number.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AchievementStore
import com.ixvonix.lib.AdLocation
import com.ixvonix.lib.AdLocationConfig
import com.ixvonix.lib.AdSwitch
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BuildConfig
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.DiamondViewModelFactory
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.FestivalManager
import com.ixvonix.lib.FullscreenAdManager
import com.ixvonix.lib.InterstitialAdManager
import com.ixvonix.lib.MediaStoreUtil
import com.ixvonix.lib.PageTracker
import com.ixvonix.lib.PaintingRenderer
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.RateUsConfig
import com.ixvonix.lib.RateUsDialog
import com.ixvonix.lib.TagLabelUtil
import com.ixvonix.lib.TaskBriefViewModel
import com.ixvonix.lib.TaskBriefViewModelFactory
import com.ixvonix.lib.TaskRecordManager
import com.ixvonix.lib.PaintingViewModel
import com.ixvonix.lib.PaintingViewModelFactory
import com.ixvonix.lib.PromotionThemeManager
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.VideoEncoder
import com.ixvonix.lib.WatermarkUtil
import com.ixvonix.lib.XmasTokenViewModel
import com.ixvonix.lib.XmasTokenViewModelFactory
import com.ixvonix.lib.DisplayUtils.dpToPx
import com.ixvonix.lib.getFileProviderAuthority
import com.ixvonix.lib.hasPermission
import com.ixvonix.lib.pendingShareTarget
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.Achievement
import com.norsalix.art.model.Group
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.LoadingView

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class TaskFinishedActivity : BaseActivity() {

    var diamondAddContainer: ConstraintLayout? = null
    var diamondCountText: AppCompatTextView? = null
    var animDiamondCountText: AppCompatTextView? = null

    lateinit var taskBriefViewModel: TaskBriefViewModel
    lateinit var taskViewModel: PaintingViewModel
    lateinit var xmasTokenViewModel: XmasTokenViewModel
    lateinit var billingViewModel: BillingViewModel
    lateinit var diamondViewModel: DiamondViewModel

    /**
     * Read only by navigateToNext, which opens the next-picture screen only when group, moduleKey
     * and nextTaskId are all non-null; otherwise it just finishes.
     */
    var moduleKey: String? = null
    var nextTaskId: String? = null
    var group: Group? = null
    /**
     * Read from EXTRA_TYPE. A value of 1 selects the wallpaper layout and a preview 80% of the
     * screen width. A value of 0 selects the regular layout and keeps the replay waiting until
     * autoPlay is set.
     */
    var taskType = 0

    var taskBrief: PaintingTaskBrief? = null
    var paintingTask: PaintingTask? = null

    /**
     * Built on the io scheduler once the task loads and assigned on the main thread only after
     * init finishes, so a non-null renderer is ready to render.
     */
    var renderer: PaintingRenderer? = null
    /**
     * Index into sections of the next section the timer renders. Only the replay button resets it,
     * so a replay stopped by onStop continues from where it stopped.
     */
    var renderedIndex = 0

    /**
     * Mirrors onStart/onStop; startPreviewAnimation refuses to begin while the activity is not
     * started.
     */
    var isStarted = false
    /**
     * Holds whichever of the save or video job subscribed last, because both assign it in
     * onSubscribe; onDestroy disposes it.
     */
    var disposable: Disposable? = null
    var saveDisposable: Disposable? = null
    var downloadDisposable: Disposable? = null
    var sparkleLottie: LottieAnimationView? = null
    var confettiLottie: LottieAnimationView? = null

    /**
     * Zero means not yet computed; getPreviewSize fills it once and every later call returns the
     * stored value.
     */
    private var previewSize = 0
    var previewTimer: Timer? = null
    /**
     * Section ids copied from the task's executed section list; the timer renders them in list
     * order, one per tick.
     */
    var sections: MutableList<Int> = ArrayList()
    lateinit var downloadProgressBar: ProgressBar
    /**
     * Weak, so the decoded finished image can be collected; loadBitmap decodes it again when the
     * reference is empty, and renderers receive whatever it still holds.
     */
    var cachedBitmap: WeakReference<Bitmap>? = null

    /**
     * True while the timer replay runs. It is read on the timer thread to stop ticking and on the
     * UI thread to pick the play/pause icon.
     */
    var isPlayingPreview = false
    /**
     * Must be true for startPreviewAnimation to play; the RC_DOWNLOAD branch of onActivityResult
     * sets it back to true before restarting.
     */
    var canPlay = true
    /**
     * Set by onStop when it interrupts a running replay, so onStart knows to call
     * startPreviewAnimation again.
     */
    var resumeRender = false
    /**
     * For regular tasks (taskType 0) the replay starts only once this is true; animateButtonsIn
     * and the replay button set it.
     */
    var autoPlay = false

    /**
     * Set after a video encodes successfully. createShareVideo then reuses the file on disk, and
     * onPause keeps that file instead of deleting it.
     */
    var videoReady: Boolean = false
    var taskCompleted = false
    /**
     * One-shot guard so the completed-record check in the task observer runs for the first
     * delivered task only.
     */
    var taskLoaded = false

    /**
     * Polled before every encoded frame; clearing it, as onPause and onDestroy do, makes the
     * encoding job release its encoder and renderer and return.
     */
    var sharingVideo = false
    var container: ConstraintLayout? = null
    var headerIcon: AppCompatImageView? = null
    lateinit var ivShare: AppCompatImageView
    lateinit var tvShare: AppCompatTextView
    lateinit var ivShareVideo: AppCompatImageView
    lateinit var tvShareVideo: AppCompatTextView
    lateinit var ivDownload: AppCompatImageView
    lateinit var tvDownload: AppCompatTextView
    lateinit var tvContinue: AppCompatTextView
    lateinit var ivPreviewAnimation: AppCompatImageView
    lateinit var vsGift: ViewStub

    lateinit var setWallpaperText: AppCompatTextView
    var previewBgIcon: AppCompatImageView? = null
    lateinit var ivVideoController: AppCompatImageView
    var tagLabelIcon: AppCompatImageView? = null
    lateinit var ivWaterMark: AppCompatImageView
    var shimmerLayout: ShimmerFrameLayout? = null
    lateinit var loadingView: LoadingView

    var dailyAnim: ObjectAnimator? = null
    lateinit var clDailyQuest: ConstraintLayout

    /*festival*/
    lateinit var clFestivalInfoContainer: ConstraintLayout
    lateinit var tvFestivalInfoTitle: AppCompatTextView
    lateinit var festivalProgressBar: ProgressBar
    lateinit var festivalProgressText: AppCompatTextView
    lateinit var festivalDescription: AppCompatTextView

    var festivalInfoAnimator: ValueAnimator? = null
    var hideAnimator: ValueAnimator? = null

    var waterMarkHeight = 0

    /**
     * Event-name prefix for click logging; wallpaper tasks (taskType 1 in the loaded brief) log
     * under a separate name.
     */
    private val pageName: String
        get() = if (taskBrief?.taskType == 1) "Wallpaper_TaskFinishedActivity" else "TaskFinishedActivity"

    /**
     * Slides the festival banner down from 80dp above its place to its resting position over 500ms
     * after initialDelay. When that ends it chains into hideFestivalInfo, so one call shows the
     * banner and later hides it. With the festival off it only hides the container.
     */
    fun showFestivalInfo(initialDelay: Long) {
        if (!FestivalManager.isFestivalOn()) {
            clFestivalInfoContainer.visibility = View.GONE
            return
        }
        // dpToPx(-80f) gives the off-screen start offset, for example -240px on a 3x density
        // screen.
        val startY = dpToPx(-80f)
        clFestivalInfoContainer.translationY = startY
        clFestivalInfoContainer.visibility = View.VISIBLE
        val animator = ValueAnimator.ofFloat(startY, 0f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val translationY = animation.animatedValue as Float
                clFestivalInfoContainer.translationY = translationY
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                hideFestivalInfo()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.duration = 500
        // Kept in a field so onDestroy can cancel a pending or running slide-in.
        festivalInfoAnimator = animator
        festivalInfoAnimator?.startDelay = initialDelay
        festivalInfoAnimator?.start()
    }

    /**
     * Mirror of the slide-in: waits 5000ms, then moves the banner from 0 back to -80dp over 500ms,
     * leaving it visible but off-screen above. Stored in hideAnimator for cancellation in
     * onDestroy.
     */
    fun hideFestivalInfo() {
        if (!FestivalManager.isFestivalOn()) {
            clFestivalInfoContainer.visibility = View.GONE
            return
        }
        val translationY: Float = dpToPx(-80f)
        clFestivalInfoContainer.translationY = 0f
        val animator = ValueAnimator.ofFloat(0f, translationY)
        animator.addUpdateListener { animation ->
            clFestivalInfoContainer.translationY = animation.animatedValue as Float
        }

        animator.duration = 500
        animator.startDelay = 5000
        hideAnimator = animator
        animator.start()
    }

    /**
     * Computes the side length in pixels used for the preview renderer and the cached bitmap.
     * Wallpaper tasks use 80% of the display width, for example 864 for a 1080px screen. Other
     * tasks use 80% of the preview view's width, or 512 when the view has not been laid out yet.
     * The first result is kept, so a call before layout fixes the size at 512 for this activity.
     */
    fun getPreviewSize(): Int {
        if (previewSize == 0) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            previewSize = if (taskType == 1) {
                (metrics.widthPixels * 0.8).toInt()
            } else if (ivPreviewAnimation.width <= 0) {
                512
            } else {
                (ivPreviewAnimation.width * 0.8).toInt()
            }
        }
        return previewSize
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // id and taskId read the same extra; taskId falls back to an empty string and is used for
        // the festival set and the finished image path, while id is force-unwrapped further down.
        val id = intent.getStringExtra(EXTRA_ID)
        val from = intent.getStringExtra("from")
        taskType = intent.getIntExtra(EXTRA_TYPE, 0)
        val taskId = intent.getStringExtra(EXTRA_ID) ?: ""
        setContentView(
            if (taskType == 1) R.layout.activity_wallpaper_task_finished
            else R.layout.activity_task_finished
        )
        tvContinue = findViewById(R.id.tv_continue)
        tvContinue.setOnClickListener { onContinueClicked() }
        setWallpaperText = findViewById(R.id.tv_set_as_wallpaper)
        setWallpaperText.setOnClickListener {
            EventLogger.logEvent("${pageName}_onClick", Bundle().apply { putString("button", "set_as_wallpaper") })
        }
        ivDownload = findViewById(R.id.iv_download)
        // paintingTask is still null at this point, so the save and share buttons start disabled;
        // the task observer enables them once a task arrives.
        ivDownload.isEnabled = paintingTask != null
        ivDownload.setOnClickListener { saveImageToGallery() }
        tvDownload = findViewById(R.id.tv_download)
        tvDownload.isEnabled = paintingTask != null
        tvDownload.setOnClickListener { saveImageToGallery() }

        container = findViewById(R.id.cl_container)
        headerIcon = findViewById(R.id.iv_header)
        previewBgIcon = findViewById(R.id.iv_preview_bg)
        tvShareVideo = findViewById(R.id.tv_download_video)
        ivShareVideo = findViewById(R.id.iv_download_video)
        ivShareVideo.setOnClickListener { createShareVideo() }
        ivShare = findViewById(R.id.iv_share)
        ivShare.isEnabled = paintingTask != null
        ivShare.setOnClickListener { shareImage() }
        tvShare = findViewById(R.id.tv_share)
        tvShare.isEnabled = paintingTask != null
        tvShare.setOnClickListener { shareImage() }
        vsGift = findViewById(R.id.vs_gift)
        tagLabelIcon = findViewById(R.id.iv_tag_label)
        ivWaterMark = findViewById(R.id.iv_watermark)
        // Only non-wallpaper layouts let a tap hide the watermark view. saveImageToGallery checks
        // that view's visibility and skips stamping the watermark once it is gone.
        if (taskType != 1) {
            EventLogger.logEvent("WaterMark_CloseButton_show")
            ivWaterMark.setOnClickListener { ivWaterMark.visibility = View.GONE }
        }

        ivVideoController = findViewById(R.id.iv_video_controller)
        // Toggles the replay: pauses a running one, or restarts from the first section with
        // autoPlay forced on so a regular task is allowed to play.
        ivVideoController.setOnClickListener {
            if (isPlayingPreview) {
                stopPreview()
            } else {
                renderedIndex = 0
                autoPlay = true
                startPreviewAnimation(paintingTask)
            }
        }
        updatePlayButton()
        loadingView = findViewById(R.id.loading)
        clDailyQuest = findViewById(R.id.daily_quest)

        /*festival*/
        clFestivalInfoContainer = findViewById(R.id.cl_festival_container)
        tvFestivalInfoTitle = findViewById(R.id.tv_festival_title)
        // Selecting the title after layout is what lets a marquee-ellipsized TextView scroll.
        tvFestivalInfoTitle.post { tvFestivalInfoTitle.isSelected = true }
        festivalProgressBar = findViewById(R.id.pb_festival_complete_progress)
        festivalProgressText = findViewById(R.id.tv_festival_progress)
        festivalDescription = findViewById(R.id.tv_festival_description)
        xmasTokenViewModel = ViewModelProvider(this, XmasTokenViewModelFactory(application))
            .get(XmasTokenViewModel::class.java)
        // Mirrors the token count into both the text and the progress bar whenever the view model
        // publishes a new value.
        xmasTokenViewModel.getTokenCount().observe(this, Observer { count ->
            festivalProgressText.text = count.toString()
            festivalProgressBar.progress = count
        })
        diamondAddContainer = findViewById(R.id.cl_diamond_add_container)
        val diamondLayout = diamondAddContainer
        if (diamondLayout != null) {
            if (!BuildConfig.enableDiamond) diamondLayout.visibility = View.GONE
            diamondLayout.setOnClickListener {
                EventLogger.logEvent("${pageName}_onClick", Bundle().apply { putString("button", "diamond") })
            }
        }
        diamondCountText = findViewById(R.id.tv_diamond_count)
        animDiamondCountText = findViewById(R.id.anim_diamond_count)
        // While the festival is on, each task id earns one token at most: the id is stored in a
        // persisted set, and a token is added only the first time it appears.
        if (FestivalManager.isFestivalOn()) {
            val finishTaskSet = PrefsUtil.getStringSet(this, "pref2020XmasFestivalFinishTaskSet") as HashSet<String>
            if (!finishTaskSet.contains(taskId)) {
                finishTaskSet.add(taskId)
                PrefsUtil.putStringSet(this, "pref2020XmasFestivalFinishTaskSet", finishTaskSet)
                xmasTokenViewModel.addToken(1)
            }
        }
        if (!BuildConfig.enableDailyQuest) {
            clDailyQuest.visibility = View.GONE
        } else {
            // On the first open of a new day, as keyed by the yy_MM_dd string, this clears the
            // shown set and resets both the quest count and the level to zero.
            val date = SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(Date())
            if (date != PrefsUtil.getString("prefKeepPaintingTodayDate")) {
                PrefsUtil.putString("prefKeepPaintingTodayDate", date)
                PrefsUtil.putStringSet("prefKeepPaintingShownSet", HashSet<String>())
                PrefsUtil.putInt("prefDailyQuestCount", 0)
                PrefsUtil.putInt("prefDailyQuestLevel", 0)
            }
            // Each opening of this screen counts one finished painting for today. The first one of
            // a day gives a count of 1. Counts above 10 hide the quest card.
            val dailyQuestCount = PrefsUtil.getInt("prefDailyQuestCount", 0) + 1
            PrefsUtil.putInt("prefDailyQuestCount", dailyQuestCount)
            if (dailyQuestCount <= 10) {
                EventLogger.logEvent("DailyTask_Notification_onCreate")
                clDailyQuest.visibility = View.VISIBLE
                // The goal grows with the count: counts 1-3 aim at 3, counts 4-5 at 5, and counts
                // 6-10 at 10. For example, a count of 4 shows "4/5" with the bar at 4 of 5.
                var totalLevel = 3
                if (dailyQuestCount > 3) {
                    totalLevel = 5
                    if (dailyQuestCount > 5) totalLevel = 10
                }
                val description = clDailyQuest.findViewById<TextView>(R.id.desc)
                val progressText = clDailyQuest.findViewById<TextView>(R.id.tv_progress)
                val dailyQuestProgressBar = clDailyQuest.findViewById<ProgressBar>(R.id.daily_progress)
                description.text = getString(R.string.daily_quest_des, totalLevel)
                progressText.text = "$dailyQuestCount/$totalLevel"
                dailyQuestProgressBar.max = totalLevel
                dailyQuestProgressBar.progress = dailyQuestCount
                // The card stays for 4000ms, then fades out over 1000ms; only after the fade does
                // checkDailyQuestReward decide whether to open the reward screen.
                dailyAnim = ObjectAnimator.ofFloat(clDailyQuest, "alpha", 1.0F, 0.0F)
                dailyAnim?.duration = 1000
                dailyAnim?.startDelay = 4000
                dailyAnim?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        clDailyQuest.visibility = View.GONE
                        checkDailyQuestReward()
                    }
                })
                dailyAnim?.start()
            } else {
                clDailyQuest.visibility = View.GONE
            }
        }

        val transition = intent.getBooleanExtra(EXTRA_TRANSITION, false)
        // For a regular task that came with a shared-element transition, the enter transition is
        // postponed until the preview bitmap is set, and the buttons animate in when it ends.
        if (taskType == 0 && transition) {
            supportPostponeEnterTransition()
            window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                    animateButtonsIn()
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }
        val finishedImagePath = PaintingTask.getFinishedImagePath(this, taskId)
        ivPreviewAnimation = findViewById(R.id.iv_preview_animation)
        // Posting waits for layout, so getPreviewSize can use the view's measured width. The
        // bitmap is set before the postponed transition starts; without a transition the buttons
        // animate in right away.
        ivPreviewAnimation.post {
            loadBitmap(finishedImagePath)
            if (transition) {
                supportStartPostponedEnterTransition()
            } else {
                animateButtonsIn()
            }
        }

        // With a promotion theme active on regular tasks, every image and color is swapped for the
        // themed resource id that PromotionThemeManager maps from the default.
        if (PromotionThemeManager.themeEnabled && taskType == 0) {
            container?.setBackgroundResource(PromotionThemeManager.getThemedResId(R.drawable.task_finish_tile_bg))
            headerIcon?.setImageResource(PromotionThemeManager.getThemedResId(R.drawable.task_finished_header))
            previewBgIcon?.setBackgroundResource(PromotionThemeManager.getThemedResId(R.drawable.bg_finished_task_preview))
            ivDownload.setImageResource(PromotionThemeManager.getThemedResId(R.drawable.icon_download))
            ivShareVideo.setImageResource(PromotionThemeManager.getThemedResId(R.drawable.ic_sharevideo))
            ivShare.setImageResource(PromotionThemeManager.getThemedResId(R.drawable.icon_share))
            tvContinue.setBackgroundResource(PromotionThemeManager.getThemedResId(R.drawable.task_finished_btn_continue_bg))
            tvContinue.setTextColor(resources.getColor(PromotionThemeManager.getThemedResId(R.color.finish_button_text_color)))
            tvDownload.setTextColor(resources.getColor(PromotionThemeManager.getThemedResId(R.color.finish_small_button_text_color)))
            tvShare.setTextColor(resources.getColor(PromotionThemeManager.getThemedResId(R.color.finish_small_button_text_color)))
            tvShareVideo.setTextColor(resources.getColor(PromotionThemeManager.getThemedResId(R.color.finish_small_button_text_color)))
        }
        val requestedTaskId = intent.getStringExtra(EXTRA_ID)
        // With no task id there is nothing to show, so the screen leaves at once. Past this return
        // the id is non-empty, so the id!! calls below hold a value.
        if (TextUtils.isEmpty(requestedTaskId)) {
            navigateToNext()
            return
        } else {
            taskBriefViewModel = ViewModelProviders.of(this, TaskBriefViewModelFactory(requestedTaskId!!))
                .get(TaskBriefViewModel::class.java)
            taskBriefViewModel.briefLiveData.observe(this, Observer { brief -> taskBrief = brief })
            downloadProgressBar = findViewById(R.id.download_progress)
            val liveData = taskBriefViewModel.taskLiveData
            // Observes only until the first non-null task arrives, then drops its observers so
            // later emissions are ignored.
            liveData.observe(this, Observer { result ->
                if (result != null) {
                    liveData.removeObservers(this)
                }
            })
        }

        // Warms up the ad for the Continue button ahead of time: a fullscreen ad when that mode is
        // chosen and not disabled in the build, otherwise an interstitial for continueAdLocations.
        if (AdSwitch.isEnabled("ad_continue", false, this)) {
            if (InterstitialAdManager.useFullscreenAd("continue") && !BuildConfig.disableFullscreenAd) {
                FullscreenAdManager.preloadFullscreenAd(this, "continue")
            } else {
                InterstitialAdManager.loadInterstitial(this, "continue", continueAdLocations)
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            taskCompleted = TaskRecordManager.isCompleted(id!!)
        }
        // Shows the finish ad on entry when the switch allows. A fullscreen ad counts as shown
        // unconditionally; an interstitial counts only if one is loaded and showInterstitial
        // reports success. Only a shown ad is recorded against the switch.
        if (AdSwitch.isEnabled("ad_finish_detail", true, this)) {
            val adShown: Boolean
            if (InterstitialAdManager.useFullscreenAd("finish")) {
                FullscreenAdManager.showFullscreenAd("finish")
                adShown = true
            } else if (InterstitialAdManager.hasInterstitial(this, PaintingTaskActivity.finishAdLocations)) {
                adShown = InterstitialAdManager.showInterstitial(
                    this, "finish", PaintingTaskActivity.finishAdLocations, false, null, {}
                )
            } else {
                adShown = false
            }
            if (adShown) {
                AdSwitch.recordShown("ad_finish_detail")
            }
        }

        // The empty observers only subscribe to the billing LiveData for this lifecycle, which
        // keeps it active while the screen is started.
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        billingViewModel.skuInfo.observe(this, Observer { })
        billingViewModel.billingEnabled.observe(this, Observer { })

        diamondViewModel = ViewModelProvider(this, DiamondViewModelFactory(application))
            .get(DiamondViewModel::class.java)
        diamondViewModel.diamondCount.observe(this, Observer { diamond ->
            diamondCountText?.text = diamond.toString()
        })

        taskViewModel = ViewModelProviders.of(this, PaintingViewModelFactory(application, id!!))
            .get(PaintingViewModel::class.java)
        // Every emission toggles the loading view by the resource state. Only the first successful
        // resource with data is handled, because paintingTask must still be null.
        taskViewModel.taskResource.observe(this, Observer { resource ->
            if (resource != null && resource.isLoading()) {
                showLoading()
            } else {
                hideLoading()
            }
            if (resource != null) {
                val task = resource.data
                if (task != null && resource.isSuccess() && paintingTask == null) {
                    paintingTask = task
                    ivDownload.isEnabled = true
                    tvDownload.isEnabled = paintingTask != null
                    ivShare.isEnabled = paintingTask != null
                    tvShare.isEnabled = paintingTask != null
                    if (PaintingApplication.previewDisabled) {
                        startPreviewAnimation(task)
                    } else if (renderer == null && !isFinishing && !isDestroyed) {
                        if (!PaintingApplication.previewDisabled) {
                            val newRenderer = createRenderer(task, getPreviewSize())
                            sections.addAll(getExecutedSections(task))
                            Completable.fromAction { newRenderer.init(this) }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    renderer = newRenderer
                                    startPreviewAnimation(task)
                                }
                        }
                    }
                    // The wallpaper and regular layouts may differ in having this view, so the
                    // label is set only when it exists.
                    val tagLabel = tagLabelIcon
                    if (tagLabel != null) {
                        tagLabel.setImageResource(TagLabelUtil.getTagLabel(task))
                    }
                    if (!taskLoaded) {
                        taskLoaded = true
                        // Reads the picture's record itself on the io scheduler, so a task
                        // delivered before the checks of onCreate end is not taken as unfinished.
                        Single.create<Boolean> { emitter -> emitter.onSuccess(TaskRecordManager.isCompleted(id!!)) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { completed ->
                                if (!completed) showGiftStub()
                            }
                    }
                }
            }
        })
        // Deletes the video left at VideoEncoder's shared path, so videoReady, which starts false,
        // agrees with what is on disk.
        deleteFinishedImage()
        // A second completed check through RxJava; the main-thread result overwrites whatever the
        // coroutine above wrote.
        Single.create<Boolean> { emitter -> emitter.onSuccess(TaskRecordManager.isCompleted(id)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { completed -> taskCompleted = completed }
        // The festival banner appears 1300ms after creation, then hides itself 5000ms after it
        // settles.
        showFestivalInfo(1300)
        PageTracker.onPageShown("")
    }

    public override fun onStart() {
        super.onStart()
        isStarted = true
        // Resumes a replay interrupted by onStop. renderedIndex was kept, so playback continues
        // mid-way.
        if (resumeRender) {
            startPreviewAnimation(paintingTask)
        }
    }

    public override fun onStop() {
        super.onStop()
        isStarted = false
        // Stops the timer while the screen is hidden and remembers to resume. The Lottie effects
        // are cancelled and hidden whether or not a replay was running.
        if (isPlayingPreview) {
            stopPreview()
            resumeRender = true
        }
        sparkleLottie?.cancelAnimation()
        sparkleLottie?.visibility = View.GONE
        confettiLottie?.cancelAnimation()
        confettiLottie?.visibility = View.GONE
    }

    public override fun onPause() {
        super.onPause()
        // Leaving the screen, for example for the share chooser, cancels any video encoding in
        // progress. An unfinished video file is deleted, and the progress bar and share-video
        // button are reset.
        sharingVideo = false
        if (!videoReady) {
            deleteFinishedImage()
        }
        downloadProgressBar.visibility = View.GONE
        downloadProgressBar.progress = 0
        ivShareVideo.isEnabled = true
    }

    /**
     * Starts the timer replay only when a task and a renderer exist, nothing is playing, the
     * screen is started and alive, and sections remain past renderedIndex. Regular tasks (taskType
     * 0) also need autoPlay. Otherwise the call does nothing, which lets lifecycle callbacks call
     * it freely.
     */
    fun startPreviewAnimation(task: PaintingTask?) {
        if (task != null && renderer != null && !isPlayingPreview && isStarted && renderedIndex < sections.size &&
            !isFinishing && !isDestroyed && (taskType != 0 || autoPlay)
        ) {
            if (!PaintingApplication.previewDisabled && canPlay) {
                ivPreviewAnimation.alpha = 1f
                isPlayingPreview = true
                updatePlayButton()
                // Any earlier timer is cancelled before a new one is made, so only one timer
                // thread renders at a time.
                previewTimer?.cancel()
                previewTimer = Timer()
                val listSize = sections.size
                if (listSize == 0) {
                    stopPreview()
                    return
                }
                // The delay per section targets about 3.33 seconds for the whole replay, kept
                // between 20ms and 100ms. For example, 50 sections give 66ms. 10 sections give
                // 333ms, clamped to 100ms. 500 sections give 6ms, raised to 20ms, so that replay
                // takes about 10 seconds.
                var frameDelayMs = 3330 / listSize
                if (frameDelayMs > 100) {
                    frameDelayMs = 100
                } else if (frameDelayMs < 20) {
                    frameDelayMs = 20
                }
                // Shows the renderer's base bitmap first, so each rendered section appears on top
                // of it.
                ivPreviewAnimation.setImageBitmap(renderer?.baseBitmap)
                sparkleLottie?.playAnimation()
                sparkleLottie?.visibility = View.VISIBLE
                confettiLottie?.playAnimation()
                confettiLottie?.visibility = View.VISIBLE

                // Runs on the Timer thread with a fixed delay starting at once. Each tick renders
                // the section at renderedIndex off the UI thread, advances the index and posts the
                // bitmap. When the list is exhausted the tick ends playback and offers the gift.
                previewTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        if (!isPlayingPreview) {
                            runOnUiThread { updatePlayButton() }
                            cancel()
                        }
                        if (renderedIndex < sections.size) {
                            var renderedBitmap: Bitmap? = null
                            val currentRenderer = renderer
                            if (currentRenderer != null) {
                                val section = sections[renderedIndex]
                                renderedBitmap = currentRenderer.renderSection(section, cachedBitmap?.get())
                            }
                            renderedIndex++
                            val finalRenderedBitmap = renderedBitmap
                            // A null or recycled bitmap, or a replay stopped in the meantime, ends
                            // playback instead of showing a stale frame.
                            runOnUiThread(Runnable {
                                if (finalRenderedBitmap != null && !finalRenderedBitmap.isRecycled && isPlayingPreview) {
                                    ivPreviewAnimation.setImageBitmap(finalRenderedBitmap)
                                    return@Runnable
                                }
                                stopPreview()
                            })
                        } else {
                            // Last tick: clears the playing flag, switches the icon back to
                            // replay, cancels the timer task and shows the share gift on the UI
                            // thread.
                            isPlayingPreview = false
                            updatePlayButton()
                            cancel()
                            runOnUiThread { showGiftStub() }
                        }
                    }
                }, 0L, frameDelayMs.toLong())
            }
        }
    }

    /**
     * Saves the finished painting to the gallery. Without write permission it only requests it
     * under RC_DOWNLOAD, and onRequestPermissionsResult calls back in when granted. Decoding,
     * watermarking and the MediaStore insert run on io; the toast and loading view are updated on
     * the main thread.
     */
    fun saveImageToGallery() {
        if (!hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EventLogger.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), RC_DOWNLOAD
            )
            return
        }
        showLoading()
        Single.create<String> { emitter ->
            val task = paintingTask
            if (task != null) {
                val finishedImage = PaintingTask.getFinishedImagePath(this, task.id)
                val options = BitmapFactory.Options()
                // Decoding as mutable lets the watermark be drawn into this same bitmap.
                // inSampleSize 2 halves each side, for example 2048x2048 becomes 1024x1024, and
                // RGB_565 uses 2 bytes per pixel.
                options.inMutable = true
                options.inSampleSize = 2
                options.inPreferredConfig = Bitmap.Config.RGB_565
                // A failed decode throws here, and Single.create turns that into onError, which
                // logs the exception and shows the failure toast.
                val bitmap = BitmapFactory.decodeFile(finishedImage, options)!!
                // The watermark is stamped unless the user hid its view on this screen.
                if (ivWaterMark.visibility != View.GONE) {
                    WatermarkUtil.addWatermark(this, bitmap)
                }
                val picturePath = MediaStoreUtil.insertImage(
                    contentResolver,
                    bitmap,
                    task.title,
                    getString(R.string.app_name)
                )
                bitmap.recycle()
                emitter.onSuccess(picturePath)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<String> {
            override fun onError(e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
                hideLoading()
                ToastUtils.makeText(this@TaskFinishedActivity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
                EventLogger.logEvent(
                    "ErrorMessage_onCreate",
                    Bundle().apply { putString("extra_type", "Download painting to SD card failed") }
                )
            }

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onSuccess(t: String) {
                hideLoading()
                ToastUtils.makeText(this@TaskFinishedActivity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Opens ModuleEventColorNextActivity with the group's name and counts only when group,
     * moduleKey and nextTaskId are all set. It finishes this activity in every case.
     */
    fun navigateToNext() {
        val group = this.group
        if (group != null) {
            val moduleKey = this.moduleKey
            if (moduleKey != null) {
                val nextTaskId = this.nextTaskId
                if (nextTaskId != null) {
                    val nextIntent = Intent().setClassName(this, "com.norsalix.art.activity.ModuleEventColorNextActivity")
                    nextIntent.putExtra("extra_module_key", moduleKey)
                    nextIntent.putExtra("extra_next_task_id", nextTaskId)
                    nextIntent.putExtra("extra_group_name", group.name)
                    nextIntent.putExtra("extra_group_finish_count", group.finishCount)
                    nextIntent.putExtra("extra_group_task_count", group.taskCount)
                    startActivity(nextIntent)
                }
            }
        }
        finish()
    }

    /**
     * Releases everything this screen started. It cancels animators, disposes Rx jobs, deletes the
     * video file, and clears sharingVideo so a running encode returns. It also stops and purges
     * the timer before releasing the renderer that timer uses, then recycles the cached bitmap.
     */
    override fun onDestroy() {
        super.onDestroy()
        dailyAnim?.cancel()
        shimmerLayout?.hideShimmer()
        disposable?.dispose()
        saveDisposable?.dispose()
        downloadDisposable?.dispose()
        deleteFinishedImage()
        sharingVideo = false
        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
        renderer?.release()
        renderer = null
        cachedBitmap?.get()?.recycle()
        cachedBitmap = null
        festivalInfoAnimator?.cancel()
        hideAnimator?.cancel()
    }

    /**
     * Despite the name, this deletes the file at the video output path if one exists.
     */
    fun deleteFinishedImage() {
        val file = File(VideoEncoder.getVideoPath(this))
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Jigsaw tasks are rejected with a RuntimeException; every other task gets a PaintingRenderer
     * at the requested size.
     */
    fun createRenderer(task: PaintingTask, size: Int): PaintingRenderer {
        if (task.isJigsaw) {
            throw RuntimeException("Should not be here")
        }
        return PaintingRenderer(task, size)
    }

    /**
     * The same jigsaw guard; otherwise returns the task's executed section list as it is.
     */
    fun getExecutedSections(task: PaintingTask): List<Int> {
        if (task.isJigsaw) {
            throw RuntimeException("Should not be here")
        }
        return task.executedSectionList
    }

    /**
     * Encodes and shares a replay video. Without permission it requests it under RC_SHARE_VIDEO
     * and returns. A video already encoded on this visit is shared at once. Otherwise the work
     * runs on io, showing progress, with the share-video button disabled until the job ends.
     */
    fun createShareVideo() {
        if (!hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EventLogger.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), RC_SHARE_VIDEO
            )
            deleteFinishedImage()
            return
        }
        val videoFilePath = VideoEncoder.getVideoPath(this)
        // Both checks are needed: a file with videoReady false may be left from an encode stopped
        // midway.
        if (File(videoFilePath).exists() && videoReady) {
            shareVideo(videoFilePath)
            return
        }
        downloadProgressBar.visibility = View.VISIBLE
        sharingVideo = true
        ivShareVideo.isEnabled = false
        Single.create<String> { emitter ->
            val task = paintingTask
            if (task != null) {
                // A separate 512px renderer is used so encoding does not share state with the
                // on-screen replay renderer.
                val videoRenderer = createRenderer(task, 512)
                val videoEncoder = VideoEncoder()
                try {
                    videoRenderer.init(this)
                    // The encoder is given the height-to-width ratio, for example 1.5 for a
                    // 1000x1500 painting.
                    videoEncoder.prepare(videoFilePath, task.getHeight().toFloat() / task.getWidth())
                    val finishedImagePath = PaintingTask.getFinishedImagePath(this, task.id)
                    val options = BitmapFactory.Options()
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    options.inScaled = false
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(finishedImagePath, options)
                    // Two-pass decode: bounds first, then a sample size that brings the width near
                    // 512. For example, an outWidth of 2048 gives 4 and a 512px-wide bitmap.
                    // Widths under 1024 give 0 or 1, which BitmapFactory treats as no subsampling.
                    options.inSampleSize = options.outWidth / 512
                    options.inJustDecodeBounds = false
                    val bitmap = BitmapFactory.decodeFile(finishedImagePath, options)
                    if (bitmap == null) {
                        videoEncoder.release()
                        videoRenderer.release()
                        if (!emitter.isDisposed) {
                            emitter.onError(Exception("bitmap is null"))
                        }
                        return@create
                    }
                    val executedSections = getExecutedSections(task)
                    // 30 still frames of the painting and 60 frames of the ending logo follow the sections
                    val totalFrames = executedSections.size + 91
                    // The first frame is the finished picture; the painting then replays from the
                    // sections.
                    videoEncoder.addFrame(bitmap)
                    var drawIndex = 0
                    // Each section's frame is written through the renderer, and sharingVideo is
                    // polled before each one so onPause or onDestroy can abort.
                    for (i in 0 until executedSections.size) {
                        if (!sharingVideo) {
                            videoEncoder.release()
                            videoRenderer.release()
                            return@create
                        }
                        val sectionIndex = executedSections[i]
                        // Progress moves only when the renderer reports a frame was written. With
                        // 200 sections totalFrames is 291, so the sections end near 68%, the still
                        // frames reach 78%, and the last logo frame shows 99%.
                        if (videoRenderer.renderSectionToVideo(videoEncoder, sectionIndex, cachedBitmap?.get())) {
                            downloadProgressBar.progress = drawIndex * 100 / totalFrames
                        }
                        drawIndex++
                    }
                    // The finished picture is held for 30 frames, each polling sharingVideo like
                    // the section loop.
                    for (count in 0 until 30) {
                        if (!sharingVideo) {
                            videoEncoder.release()
                            videoRenderer.release()
                            return@create
                        }
                        downloadProgressBar.progress = drawIndex * 100 / totalFrames
                        drawIndex++
                        videoEncoder.addFrame(bitmap)
                    }
                    // The options object is reused, so the bounds-only pass and a sample size of 1
                    // are set again before measuring the logo.
                    options.inJustDecodeBounds = true
                    options.inSampleSize = 1
                    if (!sharingVideo) {
                        videoEncoder.release()
                        videoRenderer.release()
                        return@create
                    }
                    BitmapFactory.decodeResource(
                        resources,
                        if (taskBrief?.taskType == 1) R.drawable.video_finish_wallpaper else R.drawable.video_finish,
                        options
                    )
                    // Scales the ending logo the same way as the painting, for example 1024 wide
                    // becomes a sample size of 2. The logo is chosen by the brief's task type.
                    options.inSampleSize = options.outWidth / 512
                    options.inJustDecodeBounds = false
                    if (!sharingVideo) {
                        videoEncoder.release()
                        videoRenderer.release()
                        return@create
                    }
                    val logo = BitmapFactory.decodeResource(
                        resources,
                        if (taskBrief?.taskType == 1) R.drawable.video_finish_wallpaper else R.drawable.video_finish,
                        options
                    )
                    for (count in 0 until 60) {
                        if (!sharingVideo) {
                            videoEncoder.release()
                            videoRenderer.release()
                            return@create
                        }
                        downloadProgressBar.progress = drawIndex * 100 / totalFrames
                        drawIndex++
                        videoEncoder.addFrame(logo)
                    }
                    // The encoder is finished and released before success is emitted, so the file
                    // is complete when onSuccess shares it.
                    videoEncoder.finish(true)
                    videoEncoder.release()
                    emitter.onSuccess(videoFilePath)
                    videoRenderer.release()
                } catch (e: Exception) {
                    // Any exception is reported to Crashlytics and both encoder and renderer are
                    // released. onError reaches the observer only if the subscription is still
                    // live.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    videoEncoder.release()
                    videoRenderer.release()
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<String> {
                override fun onError(e: Throwable) {
                    hideLoading()
                    ivShareVideo.isEnabled = true
                    downloadProgressBar.visibility = View.GONE
                    ToastUtils.makeText(this@TaskFinishedActivity, R.string.toast_message_share_video_fail, Toast.LENGTH_SHORT).show()
                    EventLogger.logEvent(
                        "ErrorMessage_onCreate",
                        Bundle().apply { putString("type", "Failed to share video") }
                    )
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                // Marks the video reusable so later taps share it without encoding again, and so
                // onPause keeps the file.
                override fun onSuccess(t: String) {
                    ivShareVideo.isEnabled = true
                    videoReady = true
                    hideLoading()
                    shareVideo(t)
                }
            })
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it opens a chooser for
     * the mp4.
     */
    fun shareVideo(videoFilePath: String) {
        if (!isDestroyed && !isFinishing) {
            val videoFile = File(videoFilePath)
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, getFileProviderAuthority(this), videoFile)
            } else {
                Uri.fromFile(videoFile)
            }
            ShareCompat.IntentBuilder.from(this)
                .setStream(uri)
                .setType("video/mp4")
                .setChooserTitle("Share video...")
                .startChooser()
        }
    }

    /**
     * Shares the finished image as a JPEG. With no task loaded it does nothing. The copy and the
     * chooser launch run in a Completable on io; the loading view is cleared on the main thread,
     * with a toast on failure.
     */
    fun shareImage() {
        val task = paintingTask
        if (task != null) {
            showLoading()
            val finishedImagePath = PaintingTask.getFinishedImagePath(this, task.id)
            // Stores the task id so the RC_SHARE_IMAGE result can credit the share achievement for
            // this picture.
            pendingShareTarget = task.id
            var sharedImagePath: String? = null
            Completable.fromAction {
                // Each share overwrites the same share.jpg in the external cache, and the content
                // URI carries a read grant for the receiving app.
                val shareFile = File(externalCacheDir, "share.jpg")
                File(finishedImagePath).copyTo(shareFile, true)
                sharedImagePath = shareFile.absolutePath
                val uri = FileProvider.getUriForFile(this, getFileProviderAuthority(this), shareFile)
                val shareIntent = Intent(Intent.ACTION_SEND)
                    .setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivityForResult(Intent.createChooser(shareIntent, null), RC_SHARE_IMAGE)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ hideLoading() }, {
                    hideLoading()
                    ToastUtils.makeText(this, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
                })
        }
    }

    /**
     * Shows the share gift only if the user has never shared. It also stays hidden when
     * achievement 2 already has achieve data recorded. Making the ViewStub visible inflates its
     * layout the first time.
     */
    fun showGiftStub() {
        if (!PrefsUtil.getBoolean(this, "prefShared", false)) {
            val achievement = AchievementStore.getAchievement(2)
            if (achievement != null) {
                val achieveDataSet = achievement.achieveDataSet
                if (achieveDataSet != null && !achieveDataSet.isEmpty()) {
                    return
                }
            }
            if (vsGift.visibility != View.VISIBLE) {
                vsGift.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fades all action buttons and the preview background in together. The header drops in with a
     * small bounce. When the replay is enabled, the preview dims to 0.2 after the other
     * animations. When the whole set ends, autoPlay is turned on and the replay starts, which
     * brings the preview back to full alpha.
     */
    fun animateButtonsIn() {
        val set = AnimatorSet()
        val builder = set.play(ObjectAnimator.ofFloat(ivDownload, "alpha", 0f, 1f))
            .with(ObjectAnimator.ofFloat(tvDownload, "alpha", 0f, 1f))
            .with(ObjectAnimator.ofFloat(ivShare, "alpha", 0f, 1f))
            .with(ObjectAnimator.ofFloat(tvShare, "alpha", 0f, 1f))
            .with(ObjectAnimator.ofFloat(ivShareVideo, "alpha", 0f, 1f))
            .with(ObjectAnimator.ofFloat(tvShareVideo, "alpha", 0f, 1f))
            .with(ObjectAnimator.ofFloat(tvContinue, "alpha", 0f, 1f))
        val header = headerIcon
        if (header != null) {
            // The header's translation steps through -100, -50, 0, -50 and 0 pixels over the set
            // duration, giving two dips before settling.
            builder.with(ObjectAnimator.ofFloat(header, "alpha", 0f, 1f, 1f, 1f))
                .with(ObjectAnimator.ofFloat(header, "translationY", -100f, -50f, 0f, -50f, 0f))
        }
        val previewBg = previewBgIcon
        if (previewBg != null) {
            builder.with(ObjectAnimator.ofFloat(previewBg, "alpha", 0f, 1f))
        }
        if (!PaintingApplication.previewDisabled) {
            shimmerLayout?.startShimmer()
            val fadeOut = ObjectAnimator.ofFloat(ivPreviewAnimation, "alpha", 1f, 0.2f)
            fadeOut.duration = 200
            fadeOut.startDelay = 200
            builder.before(fadeOut)
        }
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                autoPlay = true
                startPreviewAnimation(paintingTask)
            }
        })
        // The set duration, applied to every child animation, is 400ms for wallpaper tasks and
        // 600ms otherwise.
        if (taskType == 1) {
            set.duration = 400
        } else {
            set.duration = 600
        }
        set.start()
    }

    /**
     * Shared by the Continue button and the back key. Until the rate-us dialog has been shown and
     * while it is enabled, the dialog is shown and the screen leaves with no ad. Otherwise the
     * continue ad is tried first. In both paths navigateToNext runs.
     */
    fun onContinueClicked() {
        if (!PrefsUtil.getBoolean(this, "prefRateUsDialogShowed", false) &&
            RateUsConfig.getInstance().isRateUsEnabled()
        ) {
            PrefsUtil.putBoolean(this, "prefAppContinueClicked", true)
            RateUsDialog.show(this, "type_shared_preference")
            navigateToNext()
        } else {
            if (AdSwitch.isEnabled("ad_continue", true, this)) {
                var adShown = false
                // A fullscreen ad counts only if it is ready; an interstitial counts only if one
                // is loaded and showInterstitial reports it shown.
                if (InterstitialAdManager.useFullscreenAd("continue") && !BuildConfig.disableFullscreenAd) {
                    if (FullscreenAdManager.isAdReady("continue")) {
                        FullscreenAdManager.showFullscreenAd("continue")
                        adShown = true
                    }
                } else if (InterstitialAdManager.hasInterstitial(this, continueAdLocations)) {
                    adShown = InterstitialAdManager.showInterstitial(this, "continue", continueAdLocations, false)
                }
                if (adShown) {
                    AdSwitch.recordShown("ad_continue")
                }
            }
            navigateToNext()
        }
    }

    /**
     * Called when the quest card finishes fading. It repeats the day-rollover reset so counts from
     * a previous day are never compared, then opens the reward screen when today's count meets the
     * target for the stored level.
     */
    fun checkDailyQuestReward() {
        if (BuildConfig.enableDailyQuest) {
            val date = SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(Date())
            if (date != PrefsUtil.getString("prefKeepPaintingTodayDate")) {
                PrefsUtil.putString("prefKeepPaintingTodayDate", date)
                PrefsUtil.putStringSet("prefKeepPaintingShownSet", HashSet<String>())
                PrefsUtil.putInt("prefDailyQuestCount", 0)
                PrefsUtil.putInt("prefDailyQuestLevel", 0)
            }
            val dailyQuestCount = PrefsUtil.getInt("prefDailyQuestCount", 0)
            val dailyQuestLevel = PrefsUtil.getInt("prefDailyQuestLevel", 0)
            // The target comes from the stored level, not the count. Levels 0-2 need 3, levels 3-4
            // need 5, and levels 5-9 need 10; level 10 and up gives -1, which turns rewards off.
            // For example, level 0 with a count of 3 opens the reward screen with (3, 3).
            var target = 10
            if (dailyQuestLevel < 3) {
                target = 3
            } else if (dailyQuestLevel < 5) {
                target = 5
            } else if (dailyQuestLevel >= 10) {
                target = -1
            }
            if (BuildConfig.enableDailyQuest && target > 0 && dailyQuestCount >= target) {
                startActivityForResult(
                    DiamondRewardFinishActivity.createIntent(this, dailyQuestCount, target),
                    RC_DIAMOND_SHOP
                )
            }
        }
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * Clears the flag first, so a timer tick already running sees it and stops. The timer is then
     * cancelled and purged and the reference dropped; the renderer and renderedIndex are kept.
     */
    fun stopPreview() {
        isPlayingPreview = false
        updatePlayButton()
        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
    }

    /**
     * Retries the save or the video share only when the first result is a grant; a denial does
     * nothing further.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            RC_DOWNLOAD -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImageToGallery()
            }

            RC_SHARE_VIDEO -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createShareVideo()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Allows playback again and restarts the replay from the current renderedIndex.
        if (requestCode == RC_DOWNLOAD && resultCode == Activity.RESULT_OK) {
            canPlay = true
            startPreviewAnimation(paintingTask)
        } else if (requestCode == RC_SHARE_IMAGE) {
            // Returning from the image share chooser credits the share achievement for the stored
            // task id. When the achievement completes, AchievementFinishActivity opens. The gift
            // is hidden and prefShared is recorded, so showGiftStub stays quiet from then on.
            val shareTarget = pendingShareTarget
            if (shareTarget != null) {
                val achievement = AchievementStore.getAchievement(2)
                achievement?.notifyAchieve(this, shareTarget, object : Achievement.OnAchievementFinishListener {
                    override fun onAchievementFinished(achievement: Achievement) {
                        startActivity(
                            AchievementFinishActivity.createIntent(
                                this@TaskFinishedActivity, achievement.achievementId
                            )
                        )
                    }
                })
                vsGift.visibility = View.GONE
                PrefsUtil.putBoolean(this, "prefShared", true)
                // While the festival is on, sharing earns one token per calendar day, keyed as
                // yyyy-MM-dd, and the banner is shown again at once to display the new count.
                if (FestivalManager.isFestivalOn()) {
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                    val shareDateSet = PrefsUtil.getStringSet(this, "pref2020XmasFestivalShareDateSet") as HashSet<String>
                    if (!shareDateSet.contains(date)) {
                        shareDateSet.add(date)
                        PrefsUtil.putStringSet(this, "pref2020XmasFestivalShareDateSet", shareDateSet)
                        xmasTokenViewModel.addToken(1)
                        showFestivalInfo(0)
                    }
                }
            }
            loadingView.visibility = View.GONE
        } else {
            // After the diamond reward screen returns OK, any positive KEY_DIAMOND_COUNT is shown
            // as "+n". The label pulses to 105% twice over 1000ms and then clears its text.
            if (BuildConfig.enableDailyQuest && requestCode == RC_DIAMOND_SHOP && resultCode == Activity.RESULT_OK) {
                var count = 0
                if (data != null) {
                    count = data.getIntExtra("KEY_DIAMOND_COUNT", 0)
                }
                val countText = animDiamondCountText
                if (countText != null && count > 0) {
                    countText.text = "+$count"
                    val scaleXAnimator = ObjectAnimator.ofFloat(
                        countText, "scaleX", 1f, 1.05f, 1f, 1.05f, 1f
                    )
                    val scaleYAnimator = ObjectAnimator.ofFloat(
                        countText, "scaleY", 1f, 1.05f, 1f, 1.05f, 1f
                    )
                    val set = AnimatorSet()
                    set.duration = 1000
                    set.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            countText.text = ""
                        }
                    })
                    set.play(scaleXAnimator).with(scaleYAnimator)
                    set.start()
                }
            }
        }
    }

    /**
     * Back is ignored while the loading view is up, for example during a save or share. Otherwise
     * it is logged and handled exactly like Continue.
     */
    override fun onBackPressed() {
        if (loadingView.visibility == View.VISIBLE) return
        val bundle = Bundle()
        bundle.putString("button", "back")
        EventLogger.logEvent("${pageName}_onClick", bundle)
        onContinueClicked()
    }

    /**
     * Always posts to the UI thread, so the Timer thread can call it. With the replay disabled the
     * button is hidden; otherwise it shows pause while playing and replay when stopped.
     */
    fun updatePlayButton() {
        runOnUiThread(Runnable {
            if (PaintingApplication.previewDisabled) {
                ivVideoController.visibility = View.GONE
                return@Runnable
            }
            ivVideoController.visibility = View.VISIBLE
            if (isPlayingPreview) {
                ivVideoController.setImageResource(R.drawable.ic_suspend)
            } else {
                ivVideoController.setImageResource(R.drawable.ic_replay)
            }
        })
    }

    /**
     * Shows the finished image from path at the preview size. It reuses the weakly cached bitmap
     * when still alive and decodes again only when the reference is empty. A failed decode or an
     * empty path leaves the view with no image.
     */
    fun loadBitmap(path: String) {
        if (path.isNotEmpty()) {
            val cached = cachedBitmap
            if (cached == null || cached.get() == null) {
                val bitmap = PaintingRenderer.loadBitmap(getPreviewSize(), path)
                if (bitmap != null) cachedBitmap = WeakReference(bitmap)
            }
            val current = cachedBitmap
            if (current != null) {
                ivPreviewAnimation.setImageBitmap(current.get())
            } else {
                ivPreviewAnimation.setImageBitmap(null)
            }
        } else {
            ivPreviewAnimation.setImageBitmap(null)
        }
    }

    companion object {
        val TAG: String = TaskFinishedActivity::class.java.simpleName
        /**
         * Read once, when the companion object is first initialized, and shared by the continue ad
         * preload and show calls.
         */
        val continueAdLocations: List<AdLocation> = AdLocationConfig.getLocations("ad_location_continue")

        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_TRANSITION = "extra_transition"
        /**
         * Request codes that tell the permission and activity results apart: the download and
         * video codes go to permission requests, and the share and diamond codes go to started
         * activities.
         */
        private const val RC_DOWNLOAD = 1001
        private const val RC_SHARE_VIDEO = 1002
        private const val RC_SHARE_IMAGE = 112
        private const val RC_DIAMOND_SHOP = 114

        /**
         * Builds the launch intent with the task id, task type, source tag and whether a
         * shared-element transition should be postponed. Type 1 selects the wallpaper layout.
         */
        fun createIntent(
            context: Context,
            id: String,
            from: String,
            type: Int,
            transition: Boolean = false
        ): Intent {
            val intent = Intent(context, TaskFinishedActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra("from", from)
            intent.putExtra(EXTRA_TRANSITION, transition)
            return intent
        }
    }
}
