/*
 * Runs the painting screen for one picture. It loads the task named by the intent's id, binds the
 * canvas, progress bar, group list, hint button and gift widgets, and drives several ad spaces:
 * hint rewards, half-progress, exit, group and fallback. onCreate wires the views and view models,
 * and the task data then arrives through LiveData observers and an Rx Single. setupProgress and
 * updateProgress turn executed-section counts into a percent that controls the gifts, double hints
 * and finish-video preload. Leaving goes from handleExit to saveAndExit or a confirm dialog, then
 * to finish, which may show an exit interstitial first. Flags such as isSaveToClose,
 * isSavingOnExit, isManualExit and isInvalidated coordinate saving across exit, onStop and
 * onDestroy.
 */
package com.norsalix.art.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.internal.LoadingTouchListener
import com.facebook.l
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ActivityViewModelProducer
import com.ixvonix.lib.AdCloseButtonTask
import com.ixvonix.lib.AdCloseCallback
import com.ixvonix.lib.AdEventCode
import com.ixvonix.lib.AdLoadConfig
import com.ixvonix.lib.AdLocation
import com.ixvonix.lib.AdLocationConfig
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdSpace
import com.ixvonix.lib.AdSpaces
import com.ixvonix.lib.AdStateListener
import com.ixvonix.lib.AdStatus
import com.ixvonix.lib.AnimatorEndListener
import com.ixvonix.lib.AnimatorUpdateHandler
import com.ixvonix.lib.AppPreloadState
import com.ixvonix.lib.BackClickAction
import com.ixvonix.lib.BackPressedHandler
import com.ixvonix.lib.BannerAdView
import com.ixvonix.lib.BannerRepository
import com.ixvonix.lib.CompareAdRewardCallback
import com.ixvonix.lib.CompareAdShowCallback
import com.ixvonix.lib.DebugFlag
import com.ixvonix.lib.DeviceLevel
import com.ixvonix.lib.DoubleHintsAnimation
import com.ixvonix.lib.DoubleHintsAnimatorListener
import com.ixvonix.lib.DoubleHintsUpdateListener
import com.ixvonix.lib.DurationTracker
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.EventTrackerHolder
import io.reactivex.Single
import com.ixvonix.lib.ExitAdCallback
import com.ixvonix.lib.ExitAdTimeoutTask
import com.ixvonix.lib.ExitConfirmDialog
import com.ixvonix.lib.FadeOutAnimationListener
import com.ixvonix.lib.FallbackAdCallback
import com.ixvonix.lib.FinishVideoPreloadTask
import com.ixvonix.lib.FullscreenAdManager
import com.ixvonix.lib.GiftRunnable
import com.ixvonix.lib.GiftShakeAnimator
import com.ixvonix.lib.GroupIdAdapter
import com.ixvonix.lib.HintAdCompareManager
import com.ixvonix.lib.HintAdFrom
import com.ixvonix.lib.HintLongClickListener
import com.ixvonix.lib.HintRewardConfig
import com.ixvonix.lib.HintRewardRunnable
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.HintRewardViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import com.ixvonix.lib.InterstitialAdManager
import com.ixvonix.lib.LiveDataObserver
import com.ixvonix.lib.LoadingImageAnimatorListener
import com.ixvonix.lib.LoadingImageSizeListener
import com.ixvonix.lib.LoadingTipDialog
import com.ixvonix.lib.MappingFunction
import com.ixvonix.lib.ModuleEntryTracker
import com.ixvonix.lib.NetworkUtils
import com.ixvonix.lib.PaintRecordTask
import com.ixvonix.lib.PaintingLoadingAnimation
import com.ixvonix.lib.MusicPlayer
import com.ixvonix.lib.PaintingPreferenceListener
import com.ixvonix.lib.PaintingShareViewModel
import com.ixvonix.lib.PaintingSharedState
import com.ixvonix.lib.PaintingTaskAction
import com.ixvonix.lib.PaintingTaskClickListener
import com.ixvonix.lib.PaintingTaskListener
import com.ixvonix.lib.PaintingTaskObserver
import com.ixvonix.lib.PaintingTaskRunnable
import com.ixvonix.lib.PaintingTaskTimer
import com.ixvonix.lib.PaintingUtils
import com.ixvonix.lib.PaintingViewModel
import com.ixvonix.lib.PaintingViewModelFactory
import com.ixvonix.lib.SaveGameSync
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ProgressRunnable
import io.reactivex.schedulers.Schedulers
import com.ixvonix.lib.R
import kotlinx.coroutines.launch
import com.ixvonix.lib.RemoteConfig
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceUtils
import com.ixvonix.lib.RewardAdResultCallback
import com.ixvonix.lib.RewardBreakDialogFragment
import com.ixvonix.lib.ServerTime
import com.ixvonix.lib.ShakeRunnable
import com.ixvonix.lib.SharedElementListener
import com.ixvonix.lib.ShowPlan
import com.ixvonix.lib.TaskActionCallback
import com.ixvonix.lib.RenderState
import com.ixvonix.lib.TaskEventHandler
import com.ixvonix.lib.TaskLoadFunction
import com.ixvonix.lib.TaskRepository
import com.ixvonix.lib.TaskSaveCallback
import com.ixvonix.lib.TaskUiState
import com.ixvonix.lib.TaskViewStateChangedListener
import com.ixvonix.lib.TaskViewTouchListener
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.UnlockAdState
import com.ixvonix.lib.ViewClickUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.norsalix.art.PaintingApplication
import com.norsalix.art.banner.BannerInfo
import com.norsalix.art.banner.BannerInfoList
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintBuckInfo
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.view.ColorDoneLottieAnimationView
import com.norsalix.art.view.PaintingRevealImageView
import com.norsalix.art.view.PaintingTaskView
import com.norsalix.art.view.PlayMusicButtonView
import com.norsalix.art.view.RewardNotifyView
import com.safedk.android.utils.Logger
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * The lifecycle callbacks pause, resume and destroy every ad space this screen owns. The hint
 * compare manager's bidding, cache and background-time bookkeeping also follow onResume, onPause
 * and onDestroy.
 */
class PaintingTaskActivity : BaseActivity() {

    lateinit var clContent: ConstraintLayout
    lateinit var ivSave: AppCompatImageView
    lateinit var ivResetScale: AppCompatImageView
    var isColorDoneShown = false
    var isStarted = false
    lateinit var rvGroupIdList: RecyclerView
    var musicPlayer: MusicPlayer? = null
    lateinit var groupIdAdapter: GroupIdAdapter
    var musicUrl: String? = null
    /**
     * onStop stores its save action here, instead of running it, when a save started by
     * saveAndExit is still in flight.
     */
    var pendingSaveAction: (() -> Any?)? = null
    lateinit var groupIdLayoutManager: LinearLayoutManager
    var isRewardNotified = false
    var colorDoneAnimationView: ColorDoneLottieAnimationView? = null
    lateinit var loadingView: ConstraintLayout
    var isAdCloseButtonShown = false
    var hasReceivedReward = false
    var loadingTipDialog: LoadingTipDialog? = null
    /**
     * showLoading proceeds only while this is zero or below, and increments it after it shows the
     * overlay. Once one show has happened, later calls do nothing.
     */
    var loadingShowCount = 0
    lateinit var ivSettings: AppCompatImageView
    /**
     * Set in onCreate to the active card event's lotteryPropsNum minus 100. For example, 130 gives
     * 30. It stays 0 when no event is active.
     */
    var lotteryPropsOffset = 0
    /**
     * Set by saveAndExit when it starts a disk save. While it is true, onStop defers its own save
     * to pendingSaveAction, and onDestroy leaves taskDrawingFacility unreleased so the running
     * save can still use it.
     */
    var isSavingOnExit = false
    lateinit var hintView: AppCompatImageView
    lateinit var iabView: AppCompatImageView
    /**
     * Chooses the three-hint images over the double-hint ones, and the "3hints" event type over
     * "2hints", in showDoubleHintsAnimation.
     */
    var isThreeHints = false
    lateinit var tvHintRewardCount: AppCompatTextView
    lateinit var clDoubleHints: ConstraintLayout
    /**
     * Created in onCreate, and restarted by startHintIdleTimer and cancelled by
     * cancelHintIdleTimer. onDestroy nulls it, so later calls through the safe-call operator do
     * nothing.
     */
    var hintIdleTimer: PaintingTaskTimer? = null
    lateinit var cardAwardView: ConstraintLayout
    lateinit var progressDoubleHints: ProgressBar
    lateinit var progressCardAward: ProgressBar
    lateinit var adView: BannerAdView
    lateinit var rewardNotifyView: RewardNotifyView
    @JvmField
    var playMusicButton: PlayMusicButtonView? = null
    var progressCursor: AppCompatImageView? = null
    lateinit var stubPlayMusic: ViewStub
    var guideStep = 0
    /**
     * onCreate sets this to true when any puzzle event has not finished this task.
     * startPaintingTask forwards it to the next task's intent.
     */
    var canShowUnlockDialog = false
    var isLoadingHiding = false
    var loadingStartTime = 0L
    var sessionTimer: PaintingTaskTimer? = null
    var rewardBreakDialog: RewardBreakDialogFragment? = null
    /**
     * True when the remote value "show_ad_every_n_times_exit_inter_short" is above 0. It switches
     * finish to the short exit ad inside the first 30 seconds, and makes onCreate preload that ad
     * space.
     */
    var isShortExitAdEnabled = false
    var hasShownBonus = false
    lateinit var ivTouchAnimation: AppCompatImageView
    lateinit var ivSectionReveal: PaintingRevealImageView
    var guideAnchorView: View? = null
    lateinit var stubPaintGuide: ViewStub
    /**
     * Render state for the open canvas, also reachable as taskFacility. Saving reads it and
     * checkDrawingState inspects it. onDestroy releases it unless a save on exit is running, then
     * nulls it.
     */
    var taskDrawingFacility: RenderState? = null
    var paintGuideView: View? = null
    var paintingTask: PaintingTask? = null
    lateinit var stubHintGuide: ViewStub
    /**
     * The count shown on the hint button. At zero or below, the button shows the ad label instead
     * and may preload a hint ad.
     */
    var hintRewardCount = 0
    var progressAnimator: ValueAnimator? = null
    /**
     * When true, the hint counter and gift are hidden, and startHintIdleTimer and
     * showDoubleHintsAnimation return without doing anything.
     */
    var hasUnlimitedHints = false
    lateinit var paintingViewModel: PaintingViewModel
    /**
     * Marks the drawing as changed, together with the facility's own isDirty flag in
     * isDrawingDirty. saveAndExit and onStop clear it after deciding whether to save.
     */
    var isInvalidated = false
    lateinit var hintRewardViewModel: HintRewardViewModel
    /**
     * Set by saveAndExit. onStop then skips its automatic save, because the exit path already
     * handles saving.
     */
    var isManualExit = false
    lateinit var from: String
    /**
     * Set by saveAndExit. handleExit reads it to tell a save-then-close flow in progress from a
     * plain back press.
     */
    var isSaveToClose = false
    /**
     * Gates checkDrawingState. lastDiagnosticTime then limits its crash reports to one per 60
     * seconds of elapsed realtime.
     */
    var isDiagnosticsEnabled = false
    var lastDiagnosticTime = 0L
    var durationTracker: DurationTracker? = null
    var lastSaveTime = 0L
    var oneTimeDone = false
    var hasLoggedStart = false
    /**
     * Marked volatile so a write made on another thread, for example by an ad callback, is seen by
     * the main thread.
     */
    @Volatile
    var isExitAdShowing = false
    lateinit var ivBack: AppCompatImageView
    /**
     * Stays null until setupProgress runs. Readers treat null as 0.
     */
    var progressPercent: Int? = null
    @Volatile
    var isHalfAdShowing = false
    lateinit var tvProgress: AppCompatTextView
    /**
     * Makes the finish-video preload in updateProgress launch only once per activity, the first
     * time progress reaches 70 percent.
     */
    var isFinishVideoRequested = false
    /**
     * Limits the exit-gate recovery crash report in handleExit to one per activity.
     */
    var hasLoggedRecovery = false
    lateinit var progressBar: ProgressBar
    lateinit var ivGift: AppCompatImageView
    /**
     * When set, onStart starts delayTimer. onStop cancels it.
     */
    var shouldStartDelayTimer = false
    lateinit var ivCardGift: AppCompatImageView
    var pendingGroupId = 0
    lateinit var taskView: PaintingTaskView
    var animateThumbnail = false

    // the names PaintingTouchHandler knows members of this screen by
    var taskFacility by this::taskDrawingFacility
    val touchAnimationView: AppCompatImageView get() = ivTouchAnimation
    val uiHandler: Handler get() = handler
    val hintCheckRunnable: Runnable get() = pendingRunnable
    val isExitRequested: Boolean get() = isManualExit
    val hintChangeListener: TaskEventHandler get() = taskEventHandler
    /** How far the canvas lies below the top of the screen's content. */
    val taskViewTop: Int get() = taskView.top

    fun startHintTimer() = startHintIdleTimer()

    /**
     * Built on first access by PaintingTaskAction with selector 8. Callers cast the value to
     * UnlockAdState to read and reset pendingAdType.
     */
    val unlockAdStateLazy: Lazy<Any?> = lazy(PaintingTaskAction(this, 8))
    val sharedStateLazy: Lazy<Any?> = lazy(PaintingTaskAction(this, 0))

    init {
        ViewModelLazy(
            PaintingShareViewModel::class,
            ActivityViewModelProducer(this, 0),
            PaintingTaskAction(this, 1),
            ActivityViewModelProducer(this, 1)
        )
    }

    val rewardCountLazy: Lazy<Any?> = lazy(PaintingTaskAction(this, 2))
    /**
     * A single loading animation shared by showLoading, hideLoading and hideLoadingWithAnimation.
     * Its canHideLoading flag decides whether hiding runs now or waits for hideLoadingListener.
     */
    val loadingAnimation: PaintingLoadingAnimation = PaintingLoadingAnimation().also {
        it.defaultLoadingTime = 0L
    }

    init {
        val activateEvent = CardEventInfo.activateEvent
        if (activateEvent?.isEnableCollecting ?: false) {
            RemoteConfig.provider.get()
        }
    }

    /**
     * A Handler built without a looper binds to the constructing thread's looper, and activities
     * are constructed on the main thread. Runnables posted here therefore run on the UI thread.
     */
    val handler = Handler()
    /**
     * Wall-clock baseline for the 5 and 30 second windows in finish and handleExit.
     */
    val pageEnterTime = System.currentTimeMillis()
    /**
     * Starts true, so animateIabButton does nothing until something clears this flag. Each clear
     * allows one bounce.
     */
    var isIabAnimated = true
    /**
     * canShake starts true. updateProgress clears it while a shake runs. Both the threshold branch
     * and onDestroy remove the pending shakeRunnable and set it back to true.
     */
    val giftShakeAnimator: GiftShakeAnimator = GiftShakeAnimator(1).also {
        it.canShake = true
        it.handler = Handler()
        it.shakeRunnable = ShakeRunnable(it, 11)
    }
    val doubleHintsAnimation = DoubleHintsAnimation()
    val taskUiState = TaskUiState(18)
    val cardGiftShakeAnimator: GiftShakeAnimator = GiftShakeAnimator(0).also {
        it.shakeRunnable = ShakeRunnable(it, 10)
    }
    /**
     * Its autoPainting flag stops startHintIdleTimer from starting the idle countdown.
     */
    val paintBuckInfo = PaintBuckInfo()

    init {
        lazy(PaintingTaskAction<Any?>(this, 3))
    }

    val pageTag = ""
    /**
     * Passed to logRewardAdShow when a compared reward ad is shown. It starts at -1.
     */
    var adShowStartTime = -1L
    /**
     * Posted 15 seconds after onStart. onStop and dismissLoadingTipDialog remove it.
     */
    val slowLoadingRunnable = PaintingTaskRunnable(this, 1)
    /**
     * Each ad space below is paused in onPause, resumed in onResume and destroyed in onDestroy.
     */
    val hintAdSpace: AdSpace = AdSpaces.getHintAdSpace()
    val halfProgressAdSpace: AdSpace = AdSpaces.halfProgressAd.value
    val exitAdSpace: AdSpace = AdSpaces.exitAd.value
    val exitShortAdSpace: AdSpace = AdSpaces.exitShortAd.value
    val groupAdSpace: AdSpace = AdSpaces.groupAd.value
    val hintFallbackAdSpace: AdSpace = AdSpaces.hintFallbackAd.value
    val hintAdCompareManagerLazy: Lazy<Any?> = lazy(PaintingTaskAction(this, 4))
    val extraStateLazy: Lazy<Any?> = lazy(PaintingTaskAction(this, 5))
    /**
     * Posted 30 seconds after onCreate and removed in onStop.
     */
    val delayedCheckRunnable = PaintingTaskRunnable(this, 2)
    /**
     * Runs for DRAW_TIMEOUT_MS, which is 15 seconds. onDestroy cancels it.
     */
    val drawTimeoutTimer = PaintingTaskTimer(this, DRAW_TIMEOUT_MS, 3)

    init {
        PaintingTaskTimer(this, DRAW_TIMEOUT_MS, 0)
    }

    /**
     * onResume builds a fresh session timer of this length each time, 60 seconds unless changed.
     */
    var sessionTimerDuration = 60000L
    /**
     * Exposed to the touch handler as hintCheckRunnable. onStop removes it from the handler.
     */
    val pendingRunnable = PaintingTaskRunnable(this, 3)
    val taskViewTouchListenerLazy: Lazy<Any?> = lazy(PaintingTaskAction(this, 9))
    val taskViewStateListenerLazy: Lazy<Any?> = lazy(PaintingTaskAction(this, 10))
    val taskEventHandler = TaskEventHandler(this)
    val adStateListener = AdStateListener(this, 2)
    val taskListener = PaintingTaskListener(this)
    val preferenceListener = PaintingPreferenceListener(this, 1)
    /**
     * handleExit removes this runnable and posts it again 2 seconds later on every call, so
     * repeated back presses leave only one recheck pending. onDestroy removes it.
     */
    val exitGateRecheck = PaintingTaskRunnable(this, 0)
    val delayTimer = PaintingTaskTimer(this, 2)
    /**
     * -1 means getTaskType has not resolved a type yet, so the next call looks it up again.
     */
    var taskType = -1
    var originalOrientation = 1
    var dailyDate = ""
    /**
     * Cleared in onPause and set again in onResume. Diagnostic messages report it as "rs".
     */
    var isResumedState = true

    companion object {
        const val STATE_DEFAULT = 0
        /**
         * 15 seconds, used for drawTimeoutTimer.
         */
        const val DRAW_TIMEOUT_MS = 15000L

        /** Where the finish screen's interstitial may come from. */
        val finishAdLocations: List<AdLocation> = AdLocationConfig.getLocations("ad_location_finish")

        /** Opens the picture with this id, telling where it was opened from. */
        @JvmStatic
        fun createIntent(context: Context, id: String, from: String): Intent =
            Intent(context, PaintingTaskActivity::class.java).putExtra("extra_id", id).putExtra("from", from)

        @JvmStatic
        fun logWarning(message: String) {
            Log.w("PaintingTaskActivity", message)
        }

        /**
         * Reads "ad_multi_request_enable" with the provider's registered default. The default must
         * exist and be a Boolean, or the cast throws.
         */
        @JvmStatic
        fun isHintCompareEnabled(): Boolean {
            val config = RemoteConfig.provider.get()
            val defaultValue = config.defaults["ad_multi_request_enable"]
            return config.getBoolean("ad_multi_request_enable", defaultValue as Boolean)
        }

        @JvmStatic
        fun handleExit(activity: PaintingTaskActivity) {
            val handler = activity.handler
            val exitGateRecheck = activity.exitGateRecheck
            handler.removeCallbacks(exitGateRecheck)
            handler.postDelayed(exitGateRecheck, 2000L)
            // Runs before any recovery, so the diagnostics record the state as it was when the
            // exit started.
            activity.checkDrawingState()
            if (activity.isSaveToClose) {
                // Recover when a save-then-close flow got stuck without an active save or loading screen
                if (!activity.isSavingOnExit && !activity.isLoadingVisible()) {
                    activity.isExitAdShowing = false
                    activity.isHalfAdShowing = false
                    activity.isSaveToClose = false
                    activity.hideLoading()
                    // Only the first recovery per activity is reported. The message carries
                    // facility readiness, draw state, finishing and resumed flags.
                    if (!activity.hasLoggedRecovery) {
                        activity.hasLoggedRecovery = true
                        val facilityReady = activity.taskDrawingFacility?.isReady()
                        val drawState = activity.taskDrawingFacility?.state
                        val finishing = activity.isFinishing
                        val resumed = activity.isResumedState
                        val message = "PTA exit gate recovery: forced super.finish; fr=" + facilityReady + " ds=" +
                            drawState + " fin=" + finishing + " rs=" + resumed
                        FirebaseCrashlytics.getInstance().recordException(RuntimeException(message))
                    }
                    Log.w(
                        "PaintingTaskActivity",
                        "PTA exit gate recovery: forcing realFinishActivity (was stc=true, sav=false, not loading)"
                    )
                    activity.checkViewModel()
                    // superFinish skips the overridden finish, so no exit interstitial can delay
                    // the forced close.
                    activity.superFinish()
                }
            } else {
                activity.paintingViewModel
                val task = activity.paintingTask
                // With no task, or a task with zero sections, nothing is worth saving, so the view
                // model is cleared and finish runs.
                if (task != null && task.sectionCount != 0) {
                    val elapsed = System.currentTimeMillis() - activity.pageEnterTime
                    if (elapsed <= 30000L) {
                        val bundle = Bundle()
                        bundle.putString("cardName", task.id)
                        if (activity.isShortExitAdEnabled) {
                            // Elapsed time in whole seconds, rounded. For example, 12400 ms
                            // becomes 12.4 and then "12".
                            bundle.putString("time", (elapsed.toDouble() / 1000).roundToInt().toString())
                        }
                        EventLogger.logEvent(bundle, "PaintingTaskActivity_30sBack_onClick")
                    }
                    val percent = activity.progressPercent ?: 0
                    // Only a percent below 1 satisfies all three tests, so a task at 0 percent (or
                    // null progress) saves straight away. Any task at 1 percent or more gets the
                    // confirm dialog, which shows the percent, for example "45%".
                    if (percent < 1 && percent < 10 && percent < 50) {
                        activity.saveAndExit()
                    } else {
                        val fragmentManager = activity.supportFragmentManager
                        val dialog = ExitConfirmDialog()
                        dialog.isCancelable = false
                        val arguments = Bundle()
                        arguments.putString("percentage", "$percent%")
                        dialog.arguments = arguments
                        // The dialog is not cancelable, so the user must answer it. Its answer
                        // goes to a PaintingTaskListener bound to this activity.
                        dialog.listener = PaintingTaskListener(activity)
                        dialog.show(fragmentManager, "exit_detail_confirm")
                        EventLogger.logEvent(bundleOf("type" to 1), "Complete_progress_Notify_show")
                        val resource = BannerRepository.getBannerLiveData().value as Resource<*>?
                        if (resource != null) {
                            val bannerInfoList = resource.data as BannerInfoList?
                            if (bannerInfoList != null) {
                                val infoList = bannerInfoList.list
                                if (infoList != null) {
                                    var found: Any? = null
                                    for (item in infoList) {
                                        val info = item as BannerInfo
                                        if (info.type != 11) {
                                            continue
                                        }
                                        if (!PrefsUtil.getBoolean(
                                                "prefDownloadSpecificApp_" + info.app.packageName,
                                                false
                                            )
                                        ) {
                                            found = item
                                            break
                                        }
                                    }
                                    val downloadBanner = found as BannerInfo?
                                }
                            }
                        }
                    }
                } else {
                    activity.paintingViewModel.clearTask()
                    activity.finish()
                }
                activity.checkViewModel()
            }
        }

        @JvmStatic
        fun showPendingUnlockAd(activity: PaintingTaskActivity) {
            val adType = (activity.unlockAdStateLazy.value as UnlockAdState).pendingAdType
            val stateLazy = activity.unlockAdStateLazy
            (stateLazy.value as UnlockAdState).pendingAdType = -1
            // With ads disabled or nothing queued, only the loading overlay is hidden. Each type
            // from 0 to 9 maps to an ad space and an AdCloseCallback selector. Any other value
            // also just hides the loading overlay.
            if ((stateLazy.value as UnlockAdState).isAdEnabled() && adType != -1) {
                when (adType) {
                    0 -> AdSpaces.getUnlockInterstitialAd().show(activity, AdCloseCallback(activity, 2))
                    1 -> AdSpaces.getUnlockRewardedAd().show(activity, AdCloseCallback(activity, 3))
                    2 -> AdSpaces.unlockLoadingAd.value.show(activity, AdCloseCallback(activity, 6))
                    3 -> AdSpaces.groupAd.value.show(activity, AdCloseCallback(activity, 7))
                    4 -> AdSpaces.eventUnlockAd.value.show(activity, AdCloseCallback(activity, 8))
                    5 -> AdSpaces.getUnlockInterstitialAd().show(activity, AdCloseCallback(activity, 4))
                    6 -> AdSpaces.getUnlockRewardedAd().show(activity, AdCloseCallback(activity, 5))
                    7 -> AdSpaces.unlockEnterAd.value.show(activity, AdCloseCallback(activity, 9))
                    8 -> AdSpaces.getHintAdSpace().show(activity, AdCloseCallback(activity, 10))
                    9 -> AdSpaces.unlockEnterAd.value.show(activity, AdCloseCallback(activity, 1))
                    else -> activity.hideLoading()
                }
            } else {
                activity.hideLoading()
            }
        }

        @JvmStatic
        fun finishDirectly(activity: PaintingTaskActivity) {
            activity.superFinish()
        }

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * Dirty when isInvalidated is set, or when a facility exists and reports isDirty. With no
     * facility and isInvalidated false, the result is false.
     */
    fun isDrawingDirty(): Boolean {
        if (!isInvalidated) {
            val facility = taskDrawingFacility
            if (facility == null || !facility.isDirty) {
                return false
            }
        }
        return true
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
     */
    fun isLoadingVisible(): Boolean {
        return loadingView.visibility == View.VISIBLE
    }

    /**
     * In compare mode, ready unless there is no cached ad and the manager's hint space is also not
     * loaded. For example, an empty cache with a loaded hint space is ready. Otherwise readiness
     * is just whether hintAdSpace has loaded.
     */
    fun isHintRewardReady(): Boolean {
        val ready: Boolean
        if (isHintCompareEnabled()) {
            val manager = hintAdCompareManager()
            val empty = manager.getCachedAds().isEmpty()
            manager.log("hasValidCachedAd=" + !empty)
            val managerAdSpace = manager.hintAdSpace
            ready = !(empty && !managerAdSpace.isLoaded())
            manager.log(
                "isHintRewardReady=" + ready + " (hasCache=" + !manager.getCachedAds().isEmpty() +
                    ", hintLoaded=" + managerAdSpace.isLoaded() + ")"
            )
        } else {
            ready = hintAdSpace.isLoaded()
        }
        return ready
    }

    /**
     * Opens another task with this screen's theme and module extras, an empty string for each one
     * that is missing. It passes along the unlock-dialog flag, plus the daily date only when one
     * was set.
     */
    fun startPaintingTask(index: Int, taskId: String) {
        val themeKey = intent.getStringExtra("extra_theme_key") ?: ""
        val themeName = intent.getStringExtra("extra_theme_name") ?: ""
        val themeBrief = intent.getStringExtra("extra_theme_brief") ?: ""
        val themePreview = intent.getStringExtra("extra_theme_preivew") ?: ""
        val moduleKey = intent.getStringExtra("extra_module_key") ?: ""
        val taskIntent = PaintingUtils.createTaskIntent(
            this, taskId, from, index, themeKey, themeName, themeBrief, themePreview, moduleKey
        )
        taskIntent.putExtra("extra_is_can_show_unlock_dialog", canShowUnlockDialog)
        if (dailyDate.length > 0) {
            taskIntent.putExtra("daily_date", dailyDate)
        }
        startActivitySafely(this, taskIntent)
    }

    /**
     * Loads the fallback space without a callback, and only when AdSpaces reports it enabled.
     */
    fun preloadFallbackAd() {
        if (!isFallbackAdEnabled()) {
            return
        }
        hintFallbackAdSpace.load(this, null)
    }

    /**
     * Compare mode lets the manager restart bidding as it sees fit. Otherwise the plain hint space
     * is loaded without a callback.
     */
    fun preloadHintAd() {
        if (isHintCompareEnabled()) {
            hintAdCompareManager().restartBiddingIfNeeded()
        } else {
            hintAdSpace.load(this, null)
        }
    }

    /**
     * Plays three chained animators. The show animator runs 0→1 over 500 ms. The pulse runs
     * 1→0.84→1→0.84→1 over 2000 ms after a 500 ms delay. The hide animator runs 1→0 over 500 ms.
     * Each animator's listener is given the next animator to chain to. The light behind the gift
     * turns 0→180 degrees every 2 seconds around its centre, with no repeat limit.
     */
    fun showDoubleHintsAnimation(hideGift: Boolean) {
        if (hasUnlimitedHints) {
            return
        }
        if (hideGift) {
            // hideGift hides the small gift icon before the larger animation plays.
            ivGift.visibility = View.GONE
        }
        val animation = doubleHintsAnimation
        animation.clContainer = findViewById(R.id.cl_double_hints_animation)
        animation.ivHintTips = animation.clContainer.findViewById(
            ResourceUtils.getIdentifier(resources, "iv_hint_tips", "id", packageName)
        )
        if (isThreeHints) {
            findViewById<ImageView>(R.id.iv_double_hints).setImageResource(R.drawable.ic_three_hints)
            animation.ivHintTips?.setImageResource(R.drawable.img_three_hints_animation_bg)
        } else {
            findViewById<ImageView>(R.id.iv_double_hints).setImageResource(R.drawable.ic_double_hints)
            animation.ivHintTips?.setImageResource(R.drawable.img_double_hints_animation_fg)
        }
        animation.ivGift = findViewById(R.id.iv_gift)
        animation.clDoubleHints = findViewById(R.id.cl_double_hints)
        animation.openGiftView = findViewById(R.id.open_gift_lottie_animation)
        animation.bgLight = findViewById(ResourceUtils.getIdentifier(resources, "bg_light", "id", packageName))
        WeakReference(this)
        animation.callback = PaintingTaskListener(this)
        animation.isGiftOpened = false
        animation.isShowing = true
        val bgLight = animation.bgLight
        if (bgLight != null) {
            val rotate = RotateAnimation(
                0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotate.duration = 2000L
            rotate.interpolator = LinearInterpolator()
            rotate.repeatCount = Animation.INFINITE
            bgLight.startAnimation(rotate)
        }
        val showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        val pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.84f, 1.0f, 0.84f, 1.0f)
        val hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animation.clContainer.visibility = View.VISIBLE
        showAnimator.addUpdateListener(DoubleHintsUpdateListener(animation, Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), 0))
        showAnimator.addListener(DoubleHintsAnimatorListener(animation, pulseAnimator, 0))
        showAnimator.duration = 500L
        pulseAnimator.addUpdateListener(AnimatorUpdateHandler(animation, 7))
        pulseAnimator.addListener(DoubleHintsAnimatorListener(animation, hideAnimator, 1))
        pulseAnimator.startDelay = 500L
        pulseAnimator.duration = 2000L
        hideAnimator.addUpdateListener(DoubleHintsUpdateListener(animation, Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), 1))
        hideAnimator.addListener(AnimatorEndListener(animation, 4))
        hideAnimator.duration = 500L
        showAnimator.start()
        // The logged progress is the configured threshold, for example "60%", not the current
        // progress.
        val doubleHintsProgress = RemoteConfig.provider.get().getDoubleHintsProgress()
        val bundle = Bundle()
        bundle.putString("progress", "$doubleHintsProgress%")
        if (isThreeHints) {
            bundle.putString("type", "3hints")
        } else {
            bundle.putString("type", "2hints")
        }
        EventLogger.logEvent(bundle, "DoubleHints_Icon_onCreate")
    }

    /**
     * Without a network, no player is created and nothing plays. The music event is still logged
     * with the task id.
     */
    fun initMusicPlayer() {
        val url = musicUrl
        val listener = PaintingTaskListener(this)
        val message = "get url=$url"
        if (DebugFlag.isLogEnabled.invoke()) {
            Log.d("e30", message)
        }
        val player = if (!NetworkUtils.isNetworkAvailable(this)) {
            null
        } else {
            MusicPlayer(this, url, listener)
        }
        musicPlayer = player
        player?.play()
        val taskId = intent.getStringExtra("extra_id")
        EventLogger.logEvent(bundleOf("cardName" to taskId), "PaintingTaskActivity_Music_onCreate")
    }

    /**
     * Posted to the main-thread handler, so the reward is applied after the current work finishes,
     * even when called from a callback.
     */
    fun grantHintReward(count: Int, fromAd: Boolean) {
        handler.post(HintRewardRunnable(fromAd, this, count))
    }

    /**
     * Starts a save-then-close. It shows the loading overlay, then sets isManualExit and
     * isSaveToClose before anything else so onStop and handleExit see the exit in progress. At 50
     * percent or more, with ads and the half-progress space enabled, it shows that ad too. A dirty
     * drawing with at least one executed section is saved through the view model with
     * TaskActionCallback selector 5. Otherwise the task is cleared and finish runs.
     */
    fun saveAndExit() {
        val task = paintingTask
        if (task != null) {
            showLoading()
            isManualExit = true
            isSaveToClose = true
            val callback = TaskActionCallback(5, task, this)
            val halfAdShown: Boolean
            if (AdStatus.isAdEnabled && halfProgressAdSpace.isEnabled(true)) {
                if ((progressPercent ?: 0) >= 50) {
                    EventLogger.logAdEvent(
                        EventTrackerHolder.tracker, AdEventCode.AD_EVENT_CODE_SHOULD_SHOW_AD, false,
                        null, null, null, 28
                    )
                    isHalfAdShowing = true
                    halfProgressAdSpace.show(this, AdCloseCallback(this, 0))
                    halfAdShown = true
                } else {
                    halfAdShown = false
                }
            } else {
                halfAdShown = false
            }
            val dirty = isDrawingDirty()
            // Reports the case where a disk save will run but no render state exists to save from.
            // Execution then continues into the save regardless.
            if (dirty && task.executedSectionCount > 0 && taskDrawingFacility == null) {
                val message = "PTA saveAndExit anomaly: will disk save but taskDrawingFacility=null id=" + task.id +
                    " ex=" + task.executedSectionCount + "/" + task.sectionCount + " invWas=" + dirty +
                    " halfAd=" + halfAdShown + " ml=" + isManualExit
                logWarning(message)
                FirebaseCrashlytics.getInstance().recordException(RuntimeException(message))
            }
            if (dirty && task.executedSectionCount > 0) {
                isSavingOnExit = true
                paintingViewModel.saveTask(task, taskDrawingFacility, true, callback, true, from)
                checkViewModel()
            } else {
                paintingViewModel.clearTask()
                finish()
            }
            // Cleared after the decision so a following onStop does not treat the same change as
            // unsaved.
            isInvalidated = false
            markEnterAdShown(task.id)
        } else {
            paintingViewModel.clearTask()
            finish()
        }
    }

    /**
     * Reading a lateinit property throws UninitializedPropertyAccessException when onCreate never
     * assigned it. This call therefore fails fast when no view model exists.
     */
    fun checkViewModel() {
        paintingViewModel
    }

    /**
     * Records the finished painting on the IO dispatcher, then saves the task through the view
     * model with a TaskSaveCallback for taskId. The recorded source is "module_detail" for daily
     * pictures. Otherwise it is the intent's "real_from", falling back to from when that is
     * missing or blank.
     */
    fun onTaskCompleted(task: PaintingTask, taskId: String) {
        val id = task.id
        var realFrom = intent.getStringExtra("real_from")
        if (realFrom == null || realFrom.isBlank()) {
            realFrom = from
        }
        val source = if (!dailyDate.isNullOrBlank()) "module_detail" else realFrom
        val uid = PrefsUtil.currentUid
        CoroutineScope(Dispatchers.IO).launch(block = PaintRecordTask(uid, null, id, source, uid))
        paintingViewModel.saveTask(task, taskDrawingFacility, false, TaskSaveCallback(this, taskId), true, from)
        checkViewModel()
    }

    /**
     * Refreshes the group strip for the task's activated group. The adapter is fully rebound only
     * when the selection changes. The section counts go out as a "progress_change" payload for the
     * selected group. The list scrolls to the activated group's index, and stays put when that
     * group is not in the list.
     */
    fun updateGroupProgress() {
        val task = paintingTask
        if (task != null) {
            val activatedGroup = task.activatedGroup
            val groupSectionCount = task.getGroupSectionCount(activatedGroup)
            val groupExecutedCount = task.getGroupExecutedCount(activatedGroup)
            val adapter = groupIdAdapter
            if (adapter.selectedGroup != activatedGroup) {
                adapter.selectedGroup = activatedGroup
                adapter.notifyDataSetChanged()
            }
            val progressAdapter = groupIdAdapter
            progressAdapter.sectionCount = groupSectionCount
            progressAdapter.executedCount = groupExecutedCount
            progressAdapter.notifyGroupChanged(progressAdapter.selectedGroup, "progress_change")
            val groupList = task.groupList
            if (!groupList.isEmpty()) {
                val activatedItem = groupList.firstOrNull { it.groupId == activatedGroup }
                val position = if (activatedItem != null) groupList.indexOf(activatedItem) else -1
                if (position != -1) {
                    rvGroupIdList.smoothScrollToPosition(position)
                }
            }
        }
    }

    fun setupGroupList() {
        val task = paintingTask
        if (task != null) {
            val groupList = task.groupList
            val adapter = groupIdAdapter
            adapter.groupList = groupList
            adapter.submitGroups(groupList)
            // In on-demand mode, a task with fewer than 3 groups preloads the group ad if it is
            // enabled and not already loaded.
            if (AdLoadConfig.loadOnDemand && groupList.size < 3) {
                val adSpace = groupAdSpace
                if (adSpace.isEnabled(false) && !adSpace.isLoaded()) {
                    adSpace.load(this, null)
                }
            }
        }
    }

    /**
     * Recomputes the percent from executed sections. For example, 37 of 120 gives 3700/120 = 30 by
     * integer division. Zero sections throws ArithmeticException, which the catch turns into 0. A
     * task with some sections done but a result of 0, such as 1 of 500, is shown as 1. The percent
     * then drives the finish-video preload at 70, the cursor position, the label, the bar
     * animation and the gift behaviour.
     */
    fun updateProgress() {
        val task = paintingTask
        if (task != null) {
            progressBar.progress = task.executedSectionCount
            var percent: Int
            try {
                percent = task.executedSectionCount * 100 / task.sectionCount
            } catch (e: Exception) {
                val exception = RuntimeException("setupProgress id=" + task.id, e)
                if (100 > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
                percent = 0
            }
            progressPercent = percent
            val configProvider = RemoteConfig.provider
            val doubleHintsProgress = configProvider.get().getDoubleHintsProgress()
            configProvider.get().getCardGiftProgress()
            val current = progressPercent
            if (current != null && current == 0 && task.executedSectionCount != 0) {
                progressPercent = 1
            }
            val checkPercent = progressPercent ?: 0
            // Preloads the finish video on the IO dispatcher, at most once, and only when a brief
            // for the task is found.
            if (checkPercent >= 70 && !isFinishVideoRequested) {
                isFinishVideoRequested = true
                val brief = EventLogger.findTaskBrief(task.id)
                if (brief != null) {
                    val viewModel = paintingViewModel
                    CoroutineScope(Dispatchers.IO).launch(
                        block =
                        FinishVideoPreloadTask(viewModel, brief.finishVideoUrl, brief.taskType, null, null)
                    )
                }
            }
            val progress = progressPercent ?: 0
            if (progress > 0) {
                // Example cursor biases: 30 percent gives 0.29, 70 gives 0.72 from the 60–80 band,
                // and 90 gives 0.91. The layout params are set back on the view so the new bias
                // takes effect.
                val cursor = progressCursor
                if (cursor != null) {
                    val params = cursor.layoutParams as? ConstraintLayout.LayoutParams
                    if (params != null) {
                        // Keeps the cursor aligned with the filled part of the progress bar
                        params.horizontalBias = if (progress < 60) {
                            progress / 100.0f - 0.01f
                        } else if (progress in 60..80) {
                            0.02f + progress / 100.0f
                        } else {
                            progress / 100.0f + 0.01f
                        }
                    }
                    cursor.layoutParams = params
                }
            }
            tvProgress.text = getString(R.string.n_percentage, progress)
            progressBar.post(ProgressRunnable(this, progress, 8))
            // Gift logic runs only while double hints are switched on and the gift icon is not
            // GONE. At or above the configured threshold, the gift opens. Within 20 points below
            // it, the gift shakes once. For example, a threshold of 60 shakes from 40 to 59 and
            // opens at 60.
            if (PrefsUtil.getBoolean(this, "prefShowDoubleHints", true)) {
                if (ivGift.visibility != View.GONE) {
                    val progressLong = progress.toLong()
                    val shaker = giftShakeAnimator
                    if (progressLong >= doubleHintsProgress) {
                        val breakEnabled = configProvider.get().isRewardBreakEnabled()
                        val animation = doubleHintsAnimation
                        // With reward break enabled, the gift and double-hint views are hidden and
                        // a non-cancelable RewardBreakDialogFragment offers doubleHintsRewardCount
                        // hints. Otherwise the animation plays in three-hint mode.
                        if (breakEnabled) {
                            cancelHintIdleTimer()
                            paintingViewModel
                            isThreeHints = doubleHintsRewardCount() == 3
                            cancelHintIdleTimer()
                            clDoubleHints.visibility = View.GONE
                            ivGift.visibility = View.GONE
                            animation.isGiftOpened = true
                            val reference = WeakReference(this)
                            val count = doubleHintsRewardCount()
                            val callback = TaskActionCallback(6, reference, this)
                            val dialog = RewardBreakDialogFragment()
                            dialog.isCancelable = false
                            val arguments = Bundle()
                            arguments.putInt("rewardCount", count)
                            dialog.arguments = arguments
                            dialog.callback = callback
                            rewardBreakDialog = dialog
                            dialog.show(supportFragmentManager, "RewardBreakDialogFragment")
                        } else {
                            isThreeHints = true
                            cancelHintIdleTimer()
                            clDoubleHints.visibility = View.GONE
                            animation.isGiftOpened = true
                            showDoubleHintsAnimation(true)
                        }
                        (shaker.handler as Handler).removeCallbacks(shaker.shakeRunnable as ShakeRunnable)
                        shaker.canShake = true
                    } else if (progressLong >= doubleHintsProgress - 20 && shaker.canShake) {
                        // The shake swings 0→10→0→-10→0 over 300 ms. repeatCount 3 plays it four
                        // times in all. canShake is cleared so progress updates during the shake
                        // do not restart it.
                        shaker.giftView = findViewById<AppCompatImageView>(R.id.iv_gift)
                        val animator = ValueAnimator.ofFloat(0.0f, 10.0f, 0.0f, -10.0f, 0.0f)
                        shaker.animator = animator
                        animator.addUpdateListener(AnimatorUpdateHandler(shaker, 8))
                        (shaker.animator as ValueAnimator).addListener(AnimatorEndListener(shaker, 5))
                        (shaker.animator as ValueAnimator).interpolator = LinearInterpolator()
                        (shaker.animator as ValueAnimator).repeatCount = 3
                        (shaker.animator as ValueAnimator).duration = 300L
                        shaker.canShake = false
                        (shaker.animator as ValueAnimator).start()
                    }
                }
                ivCardGift.visibility
                if (hasUnlimitedHints) {
                    ivGift.visibility = View.GONE
                }
            }
            // Each progress update ends with a diagnostic pass over the drawing state.
            checkDrawingState()
        }
    }

    /**
     * Asking to show an already shown close button does nothing. The change itself runs in
     * lifecycleScope, so it is cancelled with the activity, and only when a view carrying the
     * close-button tag exists.
     */
    fun updateAdCloseButton(show: Boolean) {
        if (isAdCloseButtonShown && show) {
            return
        }
        val closeView: View? = clContent.findViewWithTag<View>(getString(R.string.view_tag_iv_ad_close))
        if (closeView != null) {
            lifecycleScope.launch(block = AdCloseButtonTask(this, show, closeView, null))
        }
    }

    /**
     * isExitAdShowing is set before showing. A timeout task is launched next to the ad with the
     * same callback, so a show that never reports back still reaches that callback.
     */
    fun showExitAd(isShort: Boolean) {
        val adSpace = if (isShort) exitShortAdSpace else exitAdSpace
        val callback = ExitAdCallback(1, this, isShort)
        isExitAdShowing = true
        adSpace.show(this, callback)
        lifecycleScope.launch(block = ExitAdTimeoutTask(callback, null))
    }

    /**
     * When the fallback space is disabled, the compare manager's pending show is aborted, the idle
     * timer restarts and a failure toast appears. Otherwise the fallback space is loaded with a
     * callback that carries the source, placement and reward count.
     */
    fun showFallbackHintAd(rewardCount: Int, source: HintAdFrom, isCardEventProps: Boolean, placement: String) {
        Log.d(
            "HintAdCompareManager",
            "PaintingTaskActivity: showFallbackHintAd from=$source placement=$placement"
        )
        if (!isFallbackAdEnabled()) {
            hintAdCompareManager().onShowAborted()
            startHintIdleTimer()
            ToastUtils.makeText(this, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
            return
        }
        EventLogger.logAdEvent(
            EventTrackerHolder.tracker, AdEventCode.AD_EVENT_CODE_SHOULD_SHOW_AD, false,
            null, placement, null, 20
        )
        val callback = FallbackAdCallback(this, source, placement, isCardEventProps, rewardCount)
        hintFallbackAdSpace.load(this, callback)
    }

    /**
     * Grows the loading image to the canvas size, then fades the overlay. If the canvas origin
     * cannot be mapped to the screen, the overlay is hidden at once and the animation released.
     */
    fun hideLoadingWithAnimation() {
        if (loadingView.visibility == View.GONE) {
            return
        }
        val animation = loadingAnimation
        val ivLoadingImage = animation.ivLoadingImage ?: return
        val canvasPoint = PaintingTaskView.mapCanvasToScreen(taskView, 0.0f, 0.0f)
        val point = if (canvasPoint != null) {
            Point(canvasPoint.x.toInt(), canvasPoint.y.toInt())
        } else {
            null
        }
        if (point != null) {
            // For wallpaper tasks, the target top also moves down by the progress bar and group
            // list heights.
            val isWallpaper = getTaskType(intent.getStringExtra("extra_id") ?: "Null") == 1
            if (isWallpaper) {
                val y = point.y
                val listHeight = rvGroupIdList.height
                point.y = progressBar.height + listHeight + y
            }
            animation.ivProcessCursor?.visibility = View.GONE
            animation.lavLoading?.visibility = View.GONE
            animation.pbLoading?.visibility = View.GONE
            animation.tvLoadingImage?.visibility = View.GONE
            animation.tvLoading?.visibility = View.GONE
            val adTips: View? = clContent.findViewWithTag<View>("tv_ad_tips")
            if (adTips != null) {
                adTips.visibility = View.GONE
            }
            val width = ivLoadingImage.width
            val height = ivLoadingImage.height
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // Wallpaper targets keep the canvas's side margins at a 9:16 ratio. For example, a
            // 1080 px screen with x at 60 gives 960 by 960*16/9 = 1706. Other tasks grow to a
            // square as wide as the screen.
            val targetWidth = if (isWallpaper) {
                metrics.widthPixels - point.x * 2
            } else {
                metrics.widthPixels
            }
            val targetHeight = if (isWallpaper) targetWidth * 16 / 9 else metrics.widthPixels
            val fadeOut = AlphaAnimation(1.0f, 0.0f)
            fadeOut.duration = 800L
            fadeOut.setAnimationListener(FadeOutAnimationListener(this, 3))
            val widthAnimator = ValueAnimator.ofInt(width, targetWidth)
            widthAnimator.duration = 1000L
            widthAnimator.addUpdateListener(LoadingImageSizeListener(ivLoadingImage, 0))
            val heightAnimator = ValueAnimator.ofInt(height, targetHeight)
            heightAnimator.duration = 1000L
            heightAnimator.addUpdateListener(LoadingImageSizeListener(ivLoadingImage, 1))
            // Width and height grow over 1000 ms. The width animator's listener receives the 800
            // ms fade-out, so the fade follows the resize.
            widthAnimator.addListener(LoadingImageAnimatorListener(0, this, fadeOut))
            widthAnimator.start()
            heightAnimator.start()
            isLoadingHiding = true
            return
        }
        loadingView.visibility = View.GONE
        animation.release()
    }

    /**
     * Records when loading began on the elapsed-realtime clock, then attaches and starts the
     * shared loading animation.
     */
    fun showLoading() {
        if (!isLoadingVisible() && loadingShowCount <= 0) {
            loadingStartTime = SystemClock.elapsedRealtime()
            loadingView.visibility = View.VISIBLE
            val animation = loadingAnimation
            animation.attach(this)
            animation.start(this)
            loadingShowCount++
        }
    }

    /**
     * Shows an ad that grants hints. Compare mode, used for every source except card event props,
     * picks a plan from the manager's cached ads and hint space. Otherwise a rewarded ad, or with
     * useInterstitial the fallback interstitial, is loaded with RewardAdResultCallback.
     */
    fun showRewardAd(rewardCount: Int, useInterstitial: Boolean, source: HintAdFrom) {
        cancelHintIdleTimer()
        val isCardEventProps = source == HintAdFrom.CARD_EVENT_PROPS
        val compareEnabled = isHintCompareEnabled()
        var adSpace = hintAdSpace
        if (compareEnabled && !isCardEventProps) {
            Log.d(
                "HintAdCompareManager",
                "PaintingTaskActivity: showRewardAdWithCompare from=$source rewardCount=$rewardCount"
            )
            // Placement and compare labels follow the source's ordinal. Ordinals 0, 1 and 2 give
            // Hint, DoubleHint and AdsBreak. Any other ordinal gives an empty string.
            val placement = when (source.ordinal) {
                0 -> "Hint"
                1 -> "DoubleHint"
                2 -> "AdsBreak"
                else -> ""
            }
            val manager = hintAdCompareManager()
            val compareFrom = when (source.ordinal) {
                0 -> "hint"
                1 -> "doublehint"
                2 -> "adsbreak"
                else -> ""
            }
            manager.setFrom(compareFrom)
            val bestAd = manager.findBestCachedAd()
            // A cached ad wins over the hint space, which wins over a fallback.
            val plan = if (bestAd != null) {
                ShowPlan.CACHED_REWARDED
            } else if (manager.hintAdSpace.isLoaded()) {
                ShowPlan.HINT_AD_SPACE
            } else {
                ShowPlan.FALLBACK_REWARDED
            }
            val bestAdInfo = if (bestAd != null) " bestAdId=" + bestAd.adUnit.adId + " cost=" + bestAd.cost else ""
            manager.log("prepareShow: from=$compareFrom plan=$plan$bestAdInfo")
            // Plan ordinals 0 and 1 show now. Ordinal 2 loads the hint space with a
            // FallbackAdCallback. Ordinals 3 and 4 go through showFallbackHintAd. Anything else
            // throws.
            val ordinal = plan.ordinal
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3 && ordinal != 4) {
                        throw NoWhenBranchMatchedException()
                    }
                    showFallbackHintAd(rewardCount, source, isCardEventProps, placement)
                } else {
                    Log.d(
                        "HintAdCompareManager",
                        "PaintingTaskActivity: showFallbackRewardAd from=$source placement=$placement"
                    )
                    EventLogger.logAdEvent(
                        EventTrackerHolder.tracker, AdEventCode.AD_EVENT_CODE_SHOULD_SHOW_AD, true,
                        null, placement, null, 20
                    )
                    adSpace.load(this, FallbackAdCallback(this, source, rewardCount, isCardEventProps, placement))
                }
            } else {
                EventLogger.logAdEvent(
                    EventTrackerHolder.tracker, AdEventCode.AD_EVENT_CODE_SHOULD_SHOW_AD, true,
                    null, placement, null, 20
                )
                EventLogger.logRewardAdShow(source, adShowStartTime, "rewarded")
                val showManager = hintAdCompareManager()
                val callback = CompareAdRewardCallback(placement, this, isCardEventProps, rewardCount, false, source)
                showManager.log("showPrepared: plan=$plan")
                showManager.isAdShowing = true
                val showOrdinal = plan.ordinal
                val hostActivity = showManager.activity
                // Ordinal 0 looks the cached ad up again, because the cache may have changed since
                // the plan was made, and aborts when nothing is left. Ordinal 1 shows the
                // manager's hint space.
                if (showOrdinal != 0) {
                    if (showOrdinal != 1) {
                        if (showOrdinal != 2 && showOrdinal != 3 && showOrdinal != 4) {
                            throw NoWhenBranchMatchedException()
                        }
                        showManager.isAdShowing = false
                        showManager.log("showPrepared: plan=$plan, show handled by Activity fallback")
                    } else {
                        showManager.log("showPrepared: show hintAdSpace")
                        val showCallback = CompareAdShowCallback(7, callback, showManager)
                        showManager.hintAdSpace.show(hostActivity, showCallback)
                    }
                } else {
                    val cachedAd = showManager.findBestCachedAd()
                    if (cachedAd == null) {
                        showManager.log("showPrepared: CACHED_REWARDED but no showable cache, abort")
                        showManager.onShowAborted()
                    } else {
                        val adUnit = cachedAd.adUnit
                        showManager.log("showPrepared: show cached ad adId=" + adUnit.adId + " cost=" + cachedAd.cost)
                        adUnit.show(hostActivity, CompareAdShowCallback(7, callback, showManager))
                    }
                }
            }
            return
        }
        // Kept in a Ref holder so RewardAdResultCallback receives the same holder the label was
        // written into.
        val adType = Ref.ObjectRef<String>()
        adType.element = ""
        // An interstitial request uses the fallback space. When that space is disabled, the idle
        // timer restarts and no ad is requested.
        if (useInterstitial) {
            if (!isFallbackAdEnabled()) {
                startHintIdleTimer()
                return
            }
            adType.element = "interstitial"
            adSpace = hintFallbackAdSpace
        } else {
            adType.element = "rewarded"
        }
        val ordinal = source.ordinal
        val placement = if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) "" else "AdsBreak"
            } else {
                "DoubleHint"
            }
        } else {
            "Hint"
        }
        EventLogger.logAdEvent(
            EventTrackerHolder.tracker, AdEventCode.AD_EVENT_CODE_SHOULD_SHOW_AD, !useInterstitial,
            null, placement, null, 20
        )
        adSpace.load(
            this,
            RewardAdResultCallback(
                source, this, adType, adSpace, useInterstitial, placement, isCardEventProps, rewardCount
            )
        )
    }

    /**
     * Does nothing with unlimited hints, while the double-hints animation or panel is showing, or
     * during auto painting. Otherwise cancelling and then starting restarts the countdown from its
     * full length.
     */
    fun startHintIdleTimer() {
        if (hasUnlimitedHints) {
            return
        }
        if (doubleHintsAnimation.isShowing) {
            return
        }
        if (clDoubleHints.visibility == View.VISIBLE) {
            return
        }
        if (paintBuckInfo.autoPainting) {
            return
        }
        hintIdleTimer?.cancel()
        hintIdleTimer?.start()
    }

    /**
     * Shows the remaining hint count, or the ad label at zero. At zero, in on-demand mode, it
     * preloads a hint ad when none is ready.
     */
    fun updateHintRewardCount() {
        if (hasUnlimitedHints) {
            tvHintRewardCount.visibility = View.GONE
        } else {
            val count = hintRewardCount
            if (count > 0) {
                tvHintRewardCount.text = count.toString()
            } else {
                tvHintRewardCount.text = getString(R.string.ad)
                if (AdLoadConfig.loadOnDemand && !isHintRewardReady()) {
                    preloadHintAd()
                }
            }
        }
    }

    /**
     * Decides whether leaving shows an exit interstitial. With the short exit ad enabled and under
     * 30 seconds on the page, leaving within 5 seconds never shows an ad. Between 5 and 30
     * seconds, an unfinished task gets the short ad if it is enabled and loaded. From 30 seconds
     * on, an unfinished task gets the regular exit ad under the same checks. For example, 3 s
     * leaves at once, 12 s tries the short ad and 45 s tries the regular one.
     */
    override fun finish() {
        val elapsed = System.currentTimeMillis() - pageEnterTime
        if (isShortExitAdEnabled && elapsed < 30000L) {
            if (elapsed <= 5000L) {
                EventLogger.logSimpleEvent("ad_exit_noimp_home")
                super.finish()
                return
            }
            if (AdStatus.isAdEnabled) {
                val task = paintingTask
                if (task != null && task.executeStatus != ExecuteStatus.Done) {
                    val adSpace = exitShortAdSpace
                    if (!adSpace.isEnabled(true)) {
                        super.finish()
                        if (DebugFlag.isLogEnabled.invoke()) {
                            Log.d("ad", "not need show ad")
                        }
                        return
                    }
                    EventLogger.logAdEvent(
                        EventTrackerHolder.tracker, AdEventCode.AD_EVENT_CODE_SHOULD_SHOW_AD, false,
                        null, null, null, 28
                    )
                    if (!adSpace.isLoaded()) {
                        super.finish()
                        if (DebugFlag.isLogEnabled.invoke()) {
                            Log.d("ad", "ad is not ready")
                        }
                        return
                    }
                    // showExitAd does not call super.finish itself, so the activity stays open
                    // here.
                    showExitAd(true)
                    return
                }
            }
            super.finish()
            return
        }
        if (AdStatus.isAdEnabled && elapsed >= 30000L) {
            val task = paintingTask
            if (task != null && task.executeStatus != ExecuteStatus.Done) {
                val adSpace = exitAdSpace
                if (!adSpace.isEnabled(true)) {
                    super.finish()
                    return
                }
                EventLogger.logAdEvent(
                    EventTrackerHolder.tracker, AdEventCode.AD_EVENT_CODE_SHOULD_SHOW_AD, false,
                    null, null, null, 28
                )
                if (!adSpace.isLoaded()) {
                    super.finish()
                    return
                }
                showExitAd(false)
                return
            }
        }
        EventLogger.logSimpleEvent("ad_exit_noimp_home")
        super.finish()
    }

    /**
     * Adds the task id to the stored set and syncs preferences only when ads are disabled and the
     * id is not already present. A duplicate id causes no write.
     */
    fun markEnterAdShown(taskId: String) {
        if (!AdStatus.isAdEnabled) {
            val shownIds = PrefsUtil.getStringSet(this, "prefTaskIdSetShownEnterAd")
            if (!shownIds.contains(taskId)) {
                shownIds.add(taskId)
                PrefsUtil.putStringSet(this, "prefTaskIdSetShownEnterAd", shownIds)
                SaveGameSync.sync(this, "type_shared_preference")
            }
        }
    }

    /**
     * Bounces the store button up by the configured distance and back. repeatCount 2 gives three
     * bounces of 333 ms each after a 100 ms delay, and it runs only once per cleared
     * isIabAnimated.
     */
    fun animateIabButton() {
        if (isIabAnimated) {
            return
        }
        isIabAnimated = true
        val distance = resources.getDimension(R.dimen.iab_store_icon_animation_distance)
        val animator = ObjectAnimator.ofFloat(iabView, "translationY", 0.0f, -distance, 0.0f)
        animator.repeatCount = 2
        animator.duration = 333L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.startDelay = 100L
        animator.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles request 101 when the result is RESULT_OK (-1). "make_reward" takes precedence
        // and grants the configured hint count. Otherwise a merchandise payload grants its own
        // rewardCount.
        if (requestCode == 101 && resultCode == -1) {
            val makeReward = data?.getBooleanExtra("make_reward", false) ?: false
            val merchandise: Merchandise? = data?.getParcelableExtra("merchandise_info")
            if (makeReward) {
                hasReceivedReward = true
                grantHintReward(HintRewardConfig.rewardHintCount, false)
            } else if (merchandise != null) {
                hasReceivedReward = true
                grantHintReward(merchandise.rewardCount, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The translucent theme is set before super.onCreate so it is in place before any view is
        // inflated. Low-end devices and versions before P keep the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !DeviceLevel.isLowEnd) {
            setTheme(R.style.PaintingTaskThemeTranslucent)
        }
        super.onCreate(savedInstanceState)
        val configProvider = RemoteConfig.provider
        isShortExitAdEnabled =
            configProvider.get(this).getValue("show_ad_every_n_times_exit_inter_short").asLong() > 0L
        // Thumbnail animation is forced off on low-end devices, whatever the preference says.
        animateThumbnail = if (!DeviceLevel.isLowEnd) {
            PrefsUtil.getBoolean(this, "prefAnimEffectThumbnail", true)
        } else {
            false
        }
        originalOrientation = requestedOrientation
        hintIdleTimer = PaintingTaskTimer(this, 4)
        onBackPressedDispatcher.addCallback(this, BackPressedHandler(this, 2))
        val taskId = intent.getStringExtra("extra_id")
        val dailyDateExtra = intent.getStringExtra("daily_date")
        if (dailyDateExtra != null && dailyDateExtra.length > 0) {
            dailyDate = dailyDateExtra
            val bundle = Bundle()
            bundle.putString("cardName", taskId.toString())
            EventLogger.logEvent(bundle, "Daily_PaintingTask_onCreate")
        }
        setContentView(R.layout.activity_painting_task)
        clContent = findViewById(R.id.all)
        // Debug button, added only when the developer switch is on and hint compare is enabled. It
        // sits at the start edge, vertically centred over the content.
        if (DeveloperActivity.showHintCacheButton && isHintCompareEnabled()) {
            val content = findViewById<ViewGroup>(android.R.id.content)
            if (content != null) {
                val button = Button(this)
                button.text = "Clear Hint Cache"
                button.textSize = 10.0f
                button.alpha = 0.85f
                button.setOnClickListener(PaintingTaskClickListener(this, 7))
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                content.addView(button, params)
            }
        }
        progressCursor = clContent.findViewWithTag("progress_cursor")
        ivBack = findViewById(R.id.iv_navigation)
        // Clicks on back are throttled to one per 200 ms.
        ViewClickUtils.setThrottledClickListener(200L, ivBack, BackClickAction(this, 0))
        ivSave = findViewById(R.id.iv_save)
        tvProgress = findViewById(R.id.tv_progress)
        progressBar = findViewById(R.id.progressbar)
        ivSettings = findViewById(R.id.iv_settings)
        iabView = findViewById(R.id.iab_btn_top)
        if (PaintingApplication.isPremiumUser) {
            iabView.visibility = View.GONE
        }
        if (!configProvider.get().isIabEnabled()) {
            iabView.visibility = View.GONE
        }
        hintView = findViewById(R.id.hint_btn)
        taskView = findViewById(R.id.task_view)
        // The touch and state listeners come from lazies, so each is built once and shared with
        // the rest of the screen.
        taskView.taskViewTouchListener = taskViewTouchListenerLazy.value as TaskViewTouchListener
        taskView.taskViewStateChangedListener = taskViewStateListenerLazy.value as TaskViewStateChangedListener
        taskView.onTaskLoadingStateListener = PaintingTaskListener(this)
        ivTouchAnimation = findViewById(R.id.iv_touch_animation)
        ivSectionReveal = findViewById(R.id.iv_section_reveal)
        ivResetScale = findViewById(R.id.iv_reset_scale)
        ivResetScale.setOnClickListener(PaintingTaskClickListener(this, 2))
        rvGroupIdList = findViewById(R.id.group_id_list)
        if (!DeviceLevel.isLowEnd) {
            colorDoneAnimationView = findViewById(
                ResourceUtils.getIdentifier(resources, "color_done_animation_view", "id", packageName)
            )
        }
        val adapter = GroupIdAdapter(this)
        groupIdAdapter = adapter
        rvGroupIdList.adapter = adapter
        groupIdAdapter.listener = PaintingTaskListener(this)
        taskView.post(PaintingTaskRunnable(this, 4))
        // Landscape lays the group list out vertically; every other orientation lays it out
        // horizontally.
        groupIdLayoutManager = object : LinearLayoutManager(this@PaintingTaskActivity) {}
        groupIdLayoutManager.orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL
        rvGroupIdList.layoutManager = groupIdLayoutManager
        val loading = findViewById<ConstraintLayout>(R.id.loading)
        loadingView = loading
        // The loading overlay gets its own touch listener while it covers the canvas.
        loading.setOnTouchListener(LoadingTouchListener(7))
        // The overlay is shown before any task data arrives, which uses up showLoading's single
        // show.
        showLoading()
        val preloadItem = AppPreloadState.getPreloadItem()
        val animation = loadingAnimation
        // Wallpaper preloads resize the loading image to 245 by 431 dp before the image loads.
        if (preloadItem.isWallpaper()) {
            val ivLoadingImage = animation.ivLoadingImage
            if (ivLoadingImage != null) {
                val layoutParams = ivLoadingImage.layoutParams
                if (layoutParams != null) {
                    val size = floatArrayOf(245.0f, 431.0f)
                    ivLoadingImage.layoutParams.width = PaintingUtils.dpToPx(size[0]).toInt()
                    ivLoadingImage.layoutParams.height = PaintingUtils.dpToPx(size[1]).toInt()
                }
                ivLoadingImage.layoutParams = layoutParams
                ivLoadingImage.invalidate()
            }
        }
        animation.loadUri(preloadItem)
        val designerName = preloadItem.taskBrief?.designerName ?: ""
        if (designerName != "") {
            animation.tvLoadingImage?.text = "From " + designerName
        }
        hintView.setOnClickListener(PaintingTaskClickListener(this, 3))
        hintView.setOnLongClickListener(HintLongClickListener(this, 1))
        stubPaintGuide = findViewById(R.id.stub_paint_guide)
        stubHintGuide = findViewById(R.id.stub_hint_guide)
        ivGift = findViewById(R.id.iv_gift)
        ivCardGift = findViewById(R.id.iv_card_gift)
        clDoubleHints = findViewById(R.id.cl_double_hints)
        cardAwardView = findViewById(R.id.cl_card_award)
        clDoubleHints.setOnClickListener(PaintingTaskClickListener(this, 4))
        cardAwardView.setOnClickListener(PaintingTaskClickListener(this, 5))
        progressDoubleHints = findViewById(R.id.progress_double_hints)
        progressCardAward = findViewById(R.id.progress_card_award)
        ivSettings.setOnClickListener(PaintingTaskClickListener(this, 0))
        EventLogger.logSimpleEvent("PaintingTaskActivity_Settings_onCreate")
        iabView.setOnClickListener(PaintingTaskClickListener(this, 1))
        tvHintRewardCount = findViewById(R.id.tv_hint_reward_count)
        adView = findViewById(R.id.ad_view)
        lifecycle.addObserver(adView)
        rewardNotifyView = findViewById(R.id.reward_notify)
        stubPlayMusic = findViewById(R.id.stub_play_music)
        // Daily pictures log a module event only when the date in the "year-month-day" extra
        // equals today. Calendar months are zero-based, hence the +1. With server checking off,
        // "today" comes from the stored debug time. A malformed date throws, is caught and leaves
        // isToday false.
        if (dailyDate.length > 0) {
            val date = dailyDate
            var isToday = false
            try {
                val parts = date.split("-")
                val year = parts[0]
                val month = parts[1]
                val day = parts[2]
                val calendar = Calendar.getInstance()
                // The debug date only applies when server date checking is turned off
                if (!PrefsUtil.getBoolean("prefCheckServerData", true)) {
                    val serverTime = ServerTime.currentTimeMillis()
                    calendar.timeInMillis = PrefsUtil.getPreferences().getLong("debugDateTime", serverTime)
                }
                isToday = year.toInt() == calendar.get(Calendar.YEAR) &&
                    month.toInt() == calendar.get(Calendar.MONTH) + 1 &&
                    day.toInt() == calendar.get(Calendar.DAY_OF_MONTH)
            } catch (e: Exception) {
                e.printStackTrace()
                if (100 > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            if (isToday) {
                // A pending module source is attached and then consumed, so it is logged only
                // once.
                val bundle = bundleOf("cardName" to taskId)
                val moduleFrom = ModuleEntryTracker.pendingFrom
                if (moduleFrom != null) {
                    bundle.putString("from", moduleFrom)
                    ModuleEntryTracker.pendingFrom = null
                }
                EventLogger.logEvent(bundle, "Daily_ModulePic_PaintingTask_onCreate")
            }
        }
        setStateBarMargin(ivBack)
        setStateBarMargin(hintView)
        setStateBarMargin(iabView)
        val ivLoadingImageView = findViewById<View>(R.id.iv_loading_image)
        val loadingImage = findViewById<View>(R.id.loading_image)
        val tvLoadingImage = findViewById<View>(
            ResourceUtils.getIdentifier(resources, "tv_loading_image", "id", packageName)
        )
        val pbLoading = findViewById<View>(R.id.pb_loading)
        val tvLoading = findViewById<View>(R.id.tv_loading)
        val ivPrCursor = findViewById<View>(
            ResourceUtils.getIdentifier(resources, "iv_pr_cursor", "id", packageName)
        )
        // The loading image takes the shared-element transition name, so the enter transition
        // animates into it.
        if (ivLoadingImageView != null) {
            ivLoadingImageView.transitionName = getString(R.string.painting_shared_element_transition_name)
        }
        window.sharedElementEnterTransition.addListener(
            SharedElementListener(this, tvLoadingImage, pbLoading, ivPrCursor, tvLoading, loadingImage)
        )
        val parentLayout = taskView.parent as? ConstraintLayout
        if (parentLayout != null) {
            // ConstraintSet needs view ids, so children without one get a generated id before
            // cloning.
            for (child in parentLayout.children) {
                if (child.id == View.NO_ID) {
                    child.id = View.generateViewId()
                }
            }
            // Pin the bottom of the task view to the top of the banner ad
            val constraintSet = ConstraintSet()
            constraintSet.clone(parentLayout)
            constraintSet.connect(taskView.id, ConstraintSet.BOTTOM, adView.id, ConstraintSet.TOP)
            constraintSet.applyTo(parentLayout)
        }
        taskView.post(PaintingTaskRunnable(this, 5))
        // A missing extra becomes "Null", so only an extra that is present but empty ends the
        // screen here.
        var extraId = intent.getStringExtra("extra_id")
        val defaultValue = "Null"
        if (extraId == null) {
            extraId = "Null"
        }
        if (TextUtils.isEmpty(extraId)) {
            finish()
        } else {
            val factory = PaintingViewModelFactory(application, extraId)
            paintingViewModel = ViewModelProvider(this, factory).get(PaintingViewModel::class.java)
            (paintingViewModel.taskLiveData.value as MutableLiveData<*>)
                .observe(this, PaintingTaskObserver(this, extraId))
            val hintFactory = HintRewardViewModelFactory(application)
            val hintViewModel = ViewModelProvider(this, hintFactory).get(HintRewardViewModel::class.java)
            hintRewardViewModel = hintViewModel
            hintViewModel.hintCount.observe(this, PaintingTaskObserver(this, 1))
            hintRewardViewModel.rewardResult.observe(this, PaintingTaskObserver(this, 2))
        }
        updateHintRewardCount()
        // Outside on-demand mode, ads preload now. The plain hint ad is skipped when compare mode
        // handles hint loading itself.
        if (!AdLoadConfig.loadOnDemand) {
            if (!isHintCompareEnabled()) {
                preloadHintAd()
            }
            preloadFallbackAd()
        }
        handler.postDelayed(delayedCheckRunnable, 30000L)
        if (isShortExitAdEnabled) {
            exitShortAdSpace.load(this, null)
        }
        halfProgressAdSpace.load(this, null)
        // The finish screen's ad is loaded here so it can be ready at 100%.
        if (InterstitialAdManager.useFullscreenAd("finish")) {
            FullscreenAdManager.preloadFullscreenAd(this, "finish")
        } else {
            InterstitialAdManager.loadInterstitial(this, "finish", finishAdLocations)
        }
        AdManager.instance.addListener(adStateListener)
        val stateLiveData = (sharedStateLazy.value as PaintingSharedState).stateLiveData
        val stateFunction = MappingFunction(26)
        stateLiveData.observe(this, LiveDataObserver(13, stateFunction))
        var taskIdExtra = intent.getStringExtra("extra_id")
        if (taskIdExtra == null) {
            taskIdExtra = "Null"
        }
        val fromExtra = intent.getStringExtra("from")
        // from falls back to "Null" when the extra is absent.
        from = fromExtra ?: defaultValue
        (unlockAdStateLazy.value as UnlockAdState).pendingAdType =
            intent.getIntExtra("extra_show_unlock_ad_on_loading", -1)
        val taskLiveData = TaskRepository.getTaskLiveData(taskIdExtra)
        val loadFunction = TaskLoadFunction(23, taskIdExtra, this)
        taskLiveData.observe(this, LiveDataObserver(13, loadFunction))
        if (getTaskType(taskIdExtra) == 1) {
            val bundle = bundleOf("cardName" to taskIdExtra)
            bundle.putString("from", from)
            EventLogger.logEvent(bundle, "Wallpaper_Image_onClick")
            val wallpaperBundle = Bundle()
            wallpaperBundle.putString("cardName", taskIdExtra)
            EventLogger.logEvent(wallpaperBundle, "Wallpaper_PaintingTaskActivity_onCreate")
        }
        // Each known source logs its own creation event. Event sources log once for every event
        // whose resource list contains the task, so a task in two card events logs twice.
        if (from == "voting") {
            EventLogger.logEvent(bundleOf("cardName" to taskIdExtra), "VoteEvent_PaintingTask_onCreate")
        } else if (from == "easter") {
            EventLogger.logEvent(bundleOf("cardName" to taskIdExtra), "EasterEvent_PaintingTask_onCreate")
        } else if (from == "constellations") {
            EventLogger.logEvent(bundleOf("cardName" to taskIdExtra), "GachaEvent_PaintingTask_onCreate")
        } else if (from == "badge_quest") {
            EventLogger.logEvent(
                bundleOf("cardName" to taskIdExtra), "CollectionCategory_PaintingTask_onCreate"
            )
        } else if (from == "furious_racing") {
            EventLogger.logEvent(bundleOf("cardName" to taskIdExtra), "RacingEvent_PaintingTask_onCreate")
        } else if (from == "princess_event") {
            EventLogger.logEvent(bundleOf("cardName" to taskIdExtra), "PrincessEvent_PaintingTask_onCreate")
        } else if (from == "card_event") {
            for (info in CardEventInfo.cardInfoMap.values) {
                val ids = info.resList.map { it.id }
                if (ids.contains(taskIdExtra)) {
                    val bundle = bundleOf("cardName" to taskIdExtra)
                    bundle.putString("eventKey", info.id ?: "")
                    EventLogger.logEvent(bundle, "CardEvent_PaintingTask_onCreate")
                }
            }
        } else if (from == "puzzle_event") {
            for (info in PuzzleEventInfo.puzzleInfoMap.values) {
                if (info.isFromServer) {
                    val ids = info.resList.map { it.id }
                    if (ids.contains(taskIdExtra)) {
                        val bundle = bundleOf("cardName" to taskIdExtra)
                        bundle.putString("eventKey", info.id ?: "")
                        EventLogger.logEvent(bundle, "PuzzleEvent_PaintingTask_onCreate")
                    }
                }
            }
        } else if (from == "badge_event") {
            for (info in BadgeEventInfo.badgeInfoMap.values) {
                val ids = info.resList.map { it.id }
                if (ids.contains(taskIdExtra)) {
                    val bundle = bundleOf("cardName" to taskIdExtra)
                    bundle.putString("eventKey", info.id ?: "")
                    EventLogger.logEvent(bundle, "BadgeEvent_PaintingTask_onCreate")
                }
            }
        } else if (from == "theme_detail") {
            val bundle = Bundle()
            bundle.putString("themeKey", intent.getStringExtra("extra_theme_key") ?: "")
            bundle.putString("cardName", taskIdExtra)
            EventLogger.logEvent(bundle, "Theme_PaintingTask_onCreate")
        } else if (from == "exhibition") {
            EventLogger.logEvent(bundleOf("cardName" to taskIdExtra), "Exhibition_PaintingTask_onCreate")
        } else if (from == "luckyFlop") {
            EventLogger.logEvent(bundleOf("cardName" to taskIdExtra), "Flop_PaintingTask_onCreate")
        } else if (from == "news_page") {
            EventLogger.logEvent(bundleOf("cardName" to taskIdExtra), "Newspage_PaintingTask_onCreate")
        }
        if (PrefsUtil.getStringSet("prefBonusTaskIdSet").contains(taskIdExtra)) {
            EventLogger.logSimpleEvent("PaintingTask_Bonus_onCreate")
        }
        // The callable runs on the io scheduler, and its result is observed on the main thread by
        // TaskSaveCallback for this id.
        val loadCallable = l(taskIdExtra, 13)
        val loadSource = Single.fromCallable(loadCallable).subscribeOn(Schedulers.io())
        val mainScheduler = AndroidSchedulers.mainThread()
        val observer = TaskSaveCallback(this, taskIdExtra)
        // A NullPointerException passes through unchanged. Any other throwable from subscribing is
        // wrapped in a NullPointerException with the cause attached.
        try {
            loadSource.observeOn(mainScheduler).subscribe(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw NullPointerException("subscribeActual failed").initCause(e)
        }
        if (!PrefsUtil.getBoolean(this, "prefStartPaintGuideShown", false)) {
            PrefsUtil.putBoolean(this, "prefStartPaintGuideShown", true)
            SaveGameSync.sync(this, "type_shared_preference")
        }
        // Registered here and unregistered in onDestroy.
        PrefsUtil.getPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener)
        val activateEvent = CardEventInfo.activateEvent
        if (activateEvent != null) {
            lotteryPropsOffset = activateEvent.lotteryPropsNum - 100
        }
        // True when any puzzle event lacks this task among its finished ids. With no puzzle
        // events, it stays false.
        for (entry in PuzzleEventInfo.puzzleInfoMap.toList()) {
            if (!entry.second.puzzleEventSaveInfo.finishedTaskIdSet.contains(taskIdExtra)) {
                canShowUnlockDialog = true
            }
        }
    }

    /**
     * Tears down in order. It drops the exit recheck and ad flags, logs progress as a fraction (45
     * becomes 0.45), detaches the ad listener, and fully resets the compare manager. It then
     * destroys every ad space, releases the render state unless a save on exit still owns it, and
     * logs session duration.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(exitGateRecheck)
        isExitAdShowing = false
        isHalfAdShowing = false
        val percent = progressPercent
        if (percent != null) {
            val bundle = Bundle()
            val id = taskDrawingFacility?.task?.id
            bundle.putString("cardName", id)
            bundle.putFloat("Progress", percent / 100.0f)
            EventLogger.logEvent(bundle, "PaintingTaskActivity_Exit_Progress")
        }
        AdManager.instance.listeners.remove(adStateListener)
        if (isHintCompareEnabled()) {
            val manager = hintAdCompareManager()
            manager.log("onDestroyed")
            manager.isResumed = false
            manager.isAdShowing = false
            manager.pauseBidding()
            manager.clearCache()
            manager.resetRoundState()
            manager.cumulativeBackgroundTime = 0L
            manager.pauseTime = 0L
            manager.pageEnterTime = 0L
            manager.exitTime = 0
            manager.exitRound = 0
        }
        hintAdSpace.destroy()
        halfProgressAdSpace.destroy()
        exitAdSpace.destroy()
        exitShortAdSpace.destroy()
        groupAdSpace.destroy()
        hintFallbackAdSpace.destroy()
        if (!isSavingOnExit) {
            taskDrawingFacility?.release()
        }
        taskDrawingFacility = null
        taskView.releaseResources()
        drawTimeoutTimer.cancel()
        val shaker = giftShakeAnimator
        (shaker.handler as Handler).removeCallbacks(shaker.shakeRunnable as ShakeRunnable)
        shaker.canShake = true
        val tracker = durationTracker
        if (tracker != null) {
            val taskId = intent.getStringExtra("extra_id")
            if (taskId != null) {
                tracker.pause()
                // Whole seconds by integer division; for example, 95800 ms gives 95. The same
                // duration is logged twice, once as a long and once as a string.
                val seconds = tracker.duration / 1000
                val done = oneTimeDone
                val bundle = Bundle()
                bundle.putString("cardName", taskId)
                bundle.putLong("duration", seconds)
                bundle.putString("oneTimeDone", done.toString())
                EventLogger.logEvent(bundle, "PaintingTaskActivity_Duration")
                val secondaryBundle = bundleOf("cardName" to taskId)
                secondaryBundle.putString("duration", seconds.toString())
                secondaryBundle.putString("oneTimeDone", done.toString())
                EventLogger.logEvent(secondaryBundle, "PaintingTaskActivity_Duration")
                // Resets the shared tracker only from the "stop" or "start" state, so the next
                // screen starts from zero.
                if (tracker.state == "stop" || tracker.state == "start") {
                    tracker.state = "none"
                    tracker.duration = 0L
                    tracker.startTime = 0L
                }
            }
        }
        PrefsUtil.getPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener)
        musicPlayer?.stop()
        cancelHintIdleTimer()
        hintIdleTimer = null
        sessionTimer?.cancel()
        sessionTimer = null
    }

    /**
     * Pauses the duration tracker, music and every ad space. When compare mode's manager is
     * showing an ad, only bidding is paused. Otherwise it snapshots the exit time and round,
     * pauses bidding, and reports an exit event.
     */
    override fun onPause() {
        super.onPause()
        var exitTime = 0
        isResumedState = false
        paintingViewModel
        durationTracker?.pause()
        musicPlayer?.pause()
        if (isHintCompareEnabled()) {
            val manager = hintAdCompareManager()
            if (manager.isAdShowing) {
                manager.log("onPaused: pause bidding only, rewarded ad showing")
                manager.pauseBidding()
            } else {
                val cacheSize = manager.getCachedAds().size
                val compareCount = manager.compareCount
                val round = manager.round
                manager.log("onPaused: pause bidding, preserve cache=$cacheSize compareCount=$compareCount round=$round")
                manager.isResumed = false
                val now = System.currentTimeMillis()
                manager.pauseTime = now
                manager.exitRound = manager.round
                val enterTime = manager.pageEnterTime
                if (enterTime != 0L) {
                    // Seconds since the manager's page entry, rounded. A negative result leaves
                    // exitTime at 0.
                    val seconds = ((now - enterTime) / 1000.0).roundToInt()
                    if (seconds >= 0) {
                        exitTime = seconds
                    }
                }
                manager.exitTime = exitTime
                manager.log("capturePendingExitSnapshot: time=" + exitTime + "s round=" + manager.exitRound)
                if (manager.pageEnterTime == 0L) {
                    manager.log("reportExitEvent: skipped, pageEnterTime not set")
                } else {
                    val cooldownTotal = manager.config.getAdCooldownTotal()
                    val time = manager.exitTime
                    // An exit at or beyond the cooldown total counts as long term. For example, a
                    // 300 s cooldown with 420 s on the page logs "user_exit_longterm", and 120 s
                    // logs "user_exit_cooldown".
                    val eventName = if (time >= cooldownTotal) "user_exit_longterm" else "user_exit_cooldown"
                    val exitRound = manager.exitRound
                    manager.log(
                        "reportExitEvent: " + eventName + " time=" + time + "s round=" + exitRound +
                            " cooldownTotal=" + cooldownTotal + "s"
                    )
                    val bundle = Bundle()
                    bundle.putString("time", manager.exitTime.toString())
                    bundle.putString("round", manager.exitRound.toString())
                    EventLogger.logEvent(bundle, eventName)
                }
                manager.pauseBidding()
            }
        } else {
            hintAdSpace.pause()
        }
        halfProgressAdSpace.pause()
        exitAdSpace.pause()
        exitShortAdSpace.pause()
        groupAdSpace.pause()
        hintFallbackAdSpace.pause()
        cancelHintIdleTimer()
        sessionTimer?.cancel()
    }

    /**
     * Restores immersive full-screen flags, music (when the preference allows) and ad spaces. It
     * restarts the hint idle timer when loading is hidden and replaces the session timer. In
     * compare mode it decides whether to keep or discard the bidding cache.
     */
    override fun onResume() {
        super.onResume()
        paintingViewModel
        var isLongterm = true
        isResumedState = true
        val flags = window.decorView.systemUiVisibility or (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = flags
        if (paintingTask != null) {
            animateIabButton()
        }
        durationTracker?.resume()
        val player = musicPlayer
        if (player != null) {
            if (PrefsUtil.getBoolean(this, "prefPlayPaintingMusic", true)) {
                player.resume()
            }
        }
        val config = RemoteConfig.provider.get()
        val defaultValue = config.defaults["ad_multi_request_enable"]
        val enabled = config.getBoolean("ad_multi_request_enable", defaultValue as Boolean)
        Log.d(
            "HintAdCompareManager",
            "featureStatus: enabled=" + enabled + " | ad_multi_request_enable=" + enabled +
                " | ad_multi_request_max_count=" + config.getAdMultiRequestMaxCount() +
                " | ad_cooldown_total=" + config.getAdCooldownTotal() + "s"
        )
        if (isHintCompareEnabled()) {
            Log.d("HintAdCompareManager", "PaintingTaskActivity: hint compare enabled, manager onResumed")
            val manager = hintAdCompareManager()
            manager.isResumed = true
            // A zero pageEnterTime marks the first resume after the manager was created or reset,
            // which starts bidding from scratch.
            val isFirstEnter = manager.pageEnterTime == 0L
            val managerConfig = manager.config
            if (isFirstEnter) {
                manager.pageEnterTime = System.currentTimeMillis()
                val adUnits: List<Any?> = manager.hintAdSpace.getAdUnitIds()
                @Suppress("UNCHECKED_CAST")
                val transform = MappingFunction(11) as (Any?) -> CharSequence
                manager.log(
                    "hintAdSpace ad units (" + adUnits.size + "): " + adUnits.joinToString(transform = transform)
                )
                manager.log(
                    "onResumed: first enter page, maxCount=" + managerConfig.getAdMultiRequestMaxCount() +
                        " cooldownTotal=" + managerConfig.getAdCooldownTotal() + "s"
                )
            } else {
                manager.log("onResumed: return to foreground")
            }
            if (manager.isAdShowing) {
                manager.log("onResumed: skipped bidding restart, ad still showing")
            } else if (isFirstEnter) {
                manager.startBidding()
            } else if (manager.pauseTime > 0L) {
                // Background time accumulates across pauses until it reaches the cooldown. For
                // example, with a 300 s cooldown (300000 ms), 120000 ms plus 90000 ms gives 210000
                // ms and the cache is kept. A further 100000 ms reaches 310000 ms, which clears
                // the cache, resets the round and zeroes the total.
                val backgroundDuration = System.currentTimeMillis() - manager.pauseTime
                val cumulative = manager.cumulativeBackgroundTime + backgroundDuration
                manager.pauseTime = 0L
                val cooldownMs = managerConfig.getAdCooldownTotal() * 1000L
                if (cumulative < cooldownMs) {
                    isLongterm = false
                }
                manager.log(
                    "onResumed: background duration=" + backgroundDuration + "ms, cumulative=" + cumulative +
                        "ms, cooldownTotal=" + cooldownMs + "ms, isLongterm=" + isLongterm
                )
                if (!isLongterm) {
                    manager.cumulativeBackgroundTime = cumulative
                    val cacheSize = manager.getCachedAds().size
                    val compareCount = manager.compareCount
                    val round = manager.round
                    manager.log(
                        "onResumed: within cooldown, preserve cache=$cacheSize compareCount=$compareCount round=$round"
                    )
                    manager.restartBiddingIfNeeded()
                } else {
                    manager.log("onResumed: exceeded cooldown, clear cache and reset round state")
                    manager.clearCache()
                    manager.resetRoundState()
                    manager.cumulativeBackgroundTime = 0L
                    manager.startBidding()
                }
            } else {
                manager.log("onResumed: no pause timestamp, restart bidding if needed")
                manager.restartBiddingIfNeeded()
            }
        } else {
            Log.d(
                "HintAdCompareManager",
                "PaintingTaskActivity: hint compare disabled, use legacy hintAdSpace.notifyResumed"
            )
            hintAdSpace.resume(this)
        }
        halfProgressAdSpace.resume(this)
        exitAdSpace.resume(this)
        exitShortAdSpace.resume(this)
        groupAdSpace.resume(this)
        hintFallbackAdSpace.resume(this)
        if (!isLoadingVisible()) {
            startHintIdleTimer()
        }
        val duration = sessionTimerDuration
        sessionTimer?.cancel()
        // A new timer replaces the cancelled one, so each resume counts the full duration again.
        val timer = PaintingTaskTimer(duration, this)
        sessionTimer = timer
        timer.start()
    }

    /**
     * Schedules the slow-loading runnable 15 seconds out. onStop removes it again.
     */
    override fun onStart() {
        super.onStart()
        isStarted = true
        dismissLoadingTipDialog()
        handler.postDelayed(slowLoadingRunnable, 15000L)
        if (shouldStartDelayTimer) {
            delayTimer.start()
        }
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
        // Saves a dirty drawing when the user did not leave through saveAndExit. Only tasks with
        // at least one executed section are saved, but the enter-ad id is recorded for any such
        // task.
        if (isDrawingDirty() && !isManualExit) {
            val task = paintingTask
            if (task != null) {
                if (task.executedSectionCount > 0) {
                    val saveAction = PaintingTaskAction<Any?>(this, 7)
                    // A save already running on exit takes the action once it completes
                    if (!isSavingOnExit) {
                        pendingSaveAction = null
                        saveAction.invoke()
                    } else {
                        pendingSaveAction = saveAction
                    }
                }
                markEnterAdShown(task.id)
            }
        }
        // Cleared whether or not a save ran, so the next onStop needs a new change.
        isInvalidated = false
        dismissLoadingTipDialog()
        handler.removeCallbacks(slowLoadingRunnable)
        handler.removeCallbacks(delayedCheckRunnable)
        handler.removeCallbacks(pendingRunnable)
        delayTimer.cancel()
        musicPlayer?.pause()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Diagnostics run again each time the window regains focus.
        if (hasFocus) {
            checkDrawingState()
        }
    }

    fun cancelHintIdleTimer() {
        hintIdleTimer?.cancel()
    }

    /**
     * Reports to the crash log when a drawing with progress has no usable render state. It runs
     * only with diagnostics on and the loading overlay hidden. All three reports share
     * lastDiagnosticTime, so at most one is sent per 60 seconds.
     */
    fun checkDrawingState() {
        if (!isDiagnosticsEnabled) {
            return
        }
        if (isLoadingVisible()) {
            return
        }
        if (!isFinishing && !isDestroyed) {
            val task = paintingTask
            if (task == null) {
                val now = SystemClock.elapsedRealtime()
                if (now - lastDiagnosticTime < 60000L) {
                    return
                }
                lastDiagnosticTime = now
                val progress = progressBar.progress
                val max = progressBar.max
                val message = "PTA task=null pg=" + progress + "/" + max + " sav=" + isSavingOnExit +
                    " stc=" + isSaveToClose + " ml=" + isManualExit + " inv=" + isInvalidated +
                    " rs=" + isResumedState
                logWarning(message)
                FirebaseCrashlytics.getInstance().recordException(RuntimeException(message))
                return
            }
            // A task with no executed sections needs no render state, so it is not checked.
            if (task.executedSectionCount <= 0) {
                return
            }
            val facility = taskDrawingFacility
            if (facility == null) {
                val now = SystemClock.elapsedRealtime()
                if (now - lastDiagnosticTime < 60000L) {
                    return
                }
                lastDiagnosticTime = now
                val message = "PTA facility=null id=" + task.id + " ex=" + task.executedSectionCount + "/" +
                    task.sectionCount + " si=" + task.sectionInfoStatus + " x=" + task.executeStatus +
                    " sav=" + isSavingOnExit + " stc=" + isSaveToClose + " ml=" + isManualExit +
                    " inv=" + isInvalidated + " rs=" + isResumedState + " fin=" + isFinishing
                logWarning(message)
                FirebaseCrashlytics.getInstance().recordException(RuntimeException(message))
                return
            }
            if (facility.isReady()) {
                return
            }
            val now = SystemClock.elapsedRealtime()
            if (now - lastDiagnosticTime < 60000L) {
                return
            }
            lastDiagnosticTime = now
            val bitmap = facility.bitmap
            // The bitmap is tagged "r" when recycled, "o" when present and not recycled, and "n"
            // when absent.
            val bitmapState = if (bitmap != null) {
                if (bitmap.isRecycled) "r" else "o"
            } else {
                "n"
            }
            val message = "PTA !ready id=" + task.id + " ex=" + task.executedSectionCount + "/" +
                task.sectionCount + " ds=" + facility.state + " si=" + task.sectionInfoStatus +
                " t=" + task.isReady + " path=" + task.isPathRenderingEnabled + " eb=" + bitmapState +
                " x=" + task.executeStatus + " sav=" + isSavingOnExit + " stc=" + isSaveToClose +
                " ml=" + isManualExit + " inv=" + isInvalidated + " rs=" + isResumedState +
                " fin=" + isFinishing
            logWarning(message)
            FirebaseCrashlytics.getInstance().recordException(RuntimeException(message))
        }
    }

    fun verifyViewModel() {
        paintingViewModel
    }

    fun hintAdCompareManager(): HintAdCompareManager {
        return hintAdCompareManagerLazy.value as HintAdCompareManager
    }

    /**
     * The lazy value is read as a Number. showDoubleHintsAnimation and updateProgress treat a
     * value of 3 as three-hint mode.
     */
    fun doubleHintsRewardCount(): Int {
        return (rewardCountLazy.value as Number).toInt()
    }

    /**
     * Resolves the task type once, from the preload item when it is not empty, or otherwise from
     * the logged task brief. An unresolved lookup stores -1, so the next call tries again. The
     * returned value is clamped: anything other than 0 or 1, including -1, comes back as 0.
     */
    fun getTaskType(taskId: String): Int {
        var type = -1
        if (taskType == -1) {
            if (!AppPreloadState.getPreloadItem().isEmpty()) {
                val brief = AppPreloadState.getPreloadItem().taskBrief
                if (brief != null) {
                    type = brief.taskType
                }
            } else {
                val brief = EventLogger.findTaskBrief(taskId)
                if (brief != null) {
                    type = brief.taskType
                }
            }
            taskType = type
        }
        val cachedType = taskType
        return if (cachedType != 0 && cachedType != 1) 0 else cachedType
    }

    /**
     * When the loading animation cannot hide yet, a PaintingTaskAction is left as its hide
     * listener, so hiding happens once the animation allows it.
     */
    fun hideLoading() {
        val animation = loadingAnimation
        if (animation.canHideLoading) {
            hideLoadingWithAnimation()
        } else {
            animation.hideLoadingListener = PaintingTaskAction(this, 6)
        }
    }

    /**
     * dismissAllowingStateLoss also works after state has been saved, as when called from onStop.
     * The slow-loading check is dropped together with the dialog.
     */
    fun dismissLoadingTipDialog() {
        loadingTipDialog?.dismissAllowingStateLoss()
        loadingTipDialog = null
        handler.removeCallbacks(slowLoadingRunnable)
    }

    /**
     * Sets the bar's maximum to the section count and the first percent, using 0 for zero
     * sections. It then shows or hides the two gifts against their configured thresholds. A gift
     * icon that is GONE below the double-hints threshold is brought back through a posted
     * GiftRunnable, unless hints are unlimited.
     */
    fun setupProgress() {
        val task = paintingTask
        if (task != null) {
            progressBar.max = task.sectionCount
            progressBar.visibility = View.VISIBLE
            val percent = if (task.sectionCount > 0) {
                task.executedSectionCount * 100 / task.sectionCount
            } else {
                0
            }
            progressPercent = percent
            if (PrefsUtil.getBoolean(this, "prefShowDoubleHints", true)) {
                val configProvider = RemoteConfig.provider
                val doubleHintsProgress = configProvider.get().getDoubleHintsProgress()
                val cardGiftProgress = configProvider.get().getCardGiftProgress()
                val progressLong = percent.toLong()
                if (progressLong >= doubleHintsProgress) {
                    ivGift.visibility = View.GONE
                } else if (!hasUnlimitedHints) {
                    if (ivGift.visibility == View.GONE) {
                        progressBar.post(GiftRunnable(this, doubleHintsProgress, 4))
                        EventLogger.logSimpleEvent("DoubleHints_Gift_onCreate")
                    }
                } else {
                    ivGift.visibility = View.GONE
                }
                if (progressLong >= cardGiftProgress) {
                    ivCardGift.visibility = View.GONE
                } else {
                    ivCardGift.visibility
                }
            } else {
                ivGift.visibility = View.GONE
                ivCardGift.visibility = View.GONE
            }
        }
        // updateProgress runs even without a task. A label containing "100", such as "100%", is
        // treated as completion and triggers onTaskCompleted.
        updateProgress()
        val text = tvProgress.text
        if (text.contains("100")) {
            val currentTask = paintingTask
            if (currentTask != null) {
                onTaskCompleted(currentTask, currentTask.id)
            }
        }
    }

    /**
     * Ready only when the fallback space is both enabled and loaded.
     */
    fun isFallbackAdReady(): Boolean {
        return isFallbackAdEnabled() && hintFallbackAdSpace.isLoaded()
    }

    fun isFallbackAdEnabled(): Boolean {
        return AdSpaces.isAdEnabled(hintFallbackAdSpace)
    }

    /**
     * Reaches the platform finish directly, bypassing the exit-ad decision in the override.
     * handleExit's recovery and finishDirectly close through here.
     */
    private fun superFinish() {
        super.finish()
    }
}
