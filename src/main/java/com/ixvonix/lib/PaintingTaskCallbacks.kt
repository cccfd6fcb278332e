package com.ixvonix.lib

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.ChristmasPromotionStoreActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.TaskFinishedActivity
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.PaintingTaskView
import com.norsalix.art.view.PlayMusicButtonView
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/** The producers of the activity-scoped view models: 0 the activity's ViewModelStore, 1 its creation extras. */
class ActivityViewModelProducer<T>(private val activity: ComponentActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    } as T
}

/** The painting screen's lazy values and deferred actions, one per kind. */
class PaintingTaskAction<T>(private val activity: PaintingTaskActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> ViewModelProvider(activity)[PaintingShareViewModel::class.java].sharedState
        1 -> activity.defaultViewModelProviderFactory
        2 -> RemoteConfig.provider.get().getValue("double_hints_reward_count").asLong().toInt()
        3 -> RemoteConfig.provider.get()
        4 -> HintAdCompareManager(activity, RemoteConfig.provider.get(), AdSpaces.getHintAdSpace())
        5 -> activity.intent.extras ?: Bundle()
        // the loading screen may be hidden now
        6 -> activity.hideLoadingWithAnimation()
        // autosave: the painted sections and the picture so far, the facility kept for more painting
        7 -> activity.paintingTask?.let {
            activity.paintingViewModel.saveTask(it, activity.taskDrawingFacility, false, null, true, activity.from)
        }
        8 -> UnlockAdState()
        9 -> PaintingTouchHandler(activity)
        10 -> PaintingTaskListener(activity)
        else -> throw IllegalArgumentException("PaintingTaskAction kind $kind")
    } as T
}

/** The painting screen's posted and delayed work, one per kind. */
class PaintingTaskRunnable(private val activity: PaintingTaskActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // exit gate: a save-then-close still pending after 2 s goes through handleExit's recovery
            0 -> if (!activity.isFinishing && activity.isSaveToClose) PaintingTaskActivity.handleExit(activity)
            // the picture is still loading: tell the user and offer to leave
            1 -> if (activity.isStarted && activity.isLoadingVisible() && activity.loadingTipDialog == null) {
                val dialog = LoadingTipDialog()
                activity.loadingTipDialog = dialog
                dialog.show(activity.supportFragmentManager, "loading_tip")
            }
            // after 30 s on the page the regular exit ad may show: it loads now; the store button bounces once
            2 -> {
                if (activity.exitAdSpace.isEnabled(true)) activity.exitAdSpace.load(activity, null)
                if (activity.iabView.visibility == View.VISIBLE) {
                    activity.isIabAnimated = false
                    activity.animateIabButton()
                }
            }
            // hint guide, once, a while after the first paint: a note under the hint button until it is tapped
            3 -> if (!PrefsUtil.getBoolean(activity, "prefHintGuideShown", true) && activity.guideAnchorView == null) {
                PrefsUtil.putBoolean(activity, "prefHintGuideShown", true)
                SaveGameSync.sync(activity, "type_shared_preference")
                val guide = activity.stubHintGuide.inflate()
                guide.setOnClickListener { it.visibility = View.GONE }
                activity.guideAnchorView = guide
                EventLogger.logSimpleEvent("PaintingTaskActivity_HintGuide_onCreate")
            }
            // first-paint guide until the first section is painted; a new painter gets the hint guide after it
            4 -> if (activity.paintGuideView == null && !PrefsUtil.getBoolean(activity, "prefPaintGuideShown", false)) {
                activity.paintGuideView = activity.stubPaintGuide.inflate()
                activity.taskView.showGuide()
                if (!PrefsUtil.contains(activity, "prefHintGuideShown")) PrefsUtil.putBoolean(activity, "prefHintGuideShown", false)
            }
            5 -> activity.checkDrawingState()
        }
    }
}

/** The painting screen's buttons, one per kind. */
class PaintingTaskClickListener(private val activity: PaintingTaskActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> showSettings()
            1 -> {
                EventLogger.logSimpleEvent("PaintingTaskActivity_Store_onClick")
                activity.startActivityForResult(
                    Intent(activity, ChristmasPromotionStoreActivity::class.java), 101
                )
            }
            2 -> activity.taskView.resetScale()
            3 -> useHint()
            4 -> {
                activity.clDoubleHints.visibility = View.GONE
                activity.showRewardAd(activity.doubleHintsRewardCount(), false, HintAdFrom.DOUBLE_HINT)
            }
            // the card award, once its progress is reached: a rewarded ad for a lottery prop of the card event
            5 -> {
                EventLogger.logSimpleEvent("PaintingTaskActivity_CardAward_onClick")
                if ((activity.progressPercent ?: 0) >= RemoteConfig.provider.get().getCardGiftProgress()) {
                    activity.cardAwardView.visibility = View.GONE
                    activity.showRewardAd(1, false, HintAdFrom.CARD_EVENT_PROPS)
                }
            }
            7 -> activity.hintAdCompareManager().clearCache()
        }
    }

    private fun showSettings() {
        val keys = arrayOf("prefPlayPaintingMusic", "prefShowDoubleHints", "prefAnimEffectThumbnail")
        val checked = BooleanArray(keys.size) { PrefsUtil.getBoolean(activity, keys[it], true) }
        AlertDialog.Builder(activity)
            .setTitle(R.string.painting_settings)
            .setMultiChoiceItems(
                arrayOf(
                    activity.getString(R.string.painting_settings_music),
                    activity.getString(R.string.painting_settings_double_hints),
                    activity.getString(R.string.painting_settings_animation)
                ), checked
            ) { _, which, isChecked -> PrefsUtil.putBoolean(activity, keys[which], isChecked) }
            .show()
    }

    /** A hint shows an unpainted section of the active group (or of any group) and costs one hint. */
    private fun useHint() {
        val task = activity.paintingTask ?: return
        activity.guideAnchorView?.visibility = View.GONE
        if (!activity.hasUnlimitedHints && activity.hintRewardCount <= 0) {
            activity.showRewardAd(HintRewardConfig.rewardHintCount, false, HintAdFrom.HINT)
            return
        }
        val section = task.sections.firstOrNull { it.groupId == task.activatedGroup && !task.isSectionExecuted(it) }
            ?: task.sections.firstOrNull { !task.isSectionExecuted(it) } ?: return
        if (section.groupId != task.activatedGroup) {
            task.activatedGroup = section.groupId
            activity.updateGroupProgress()
        }
        activity.taskView.pointAt(section, maxOf(activity.taskView.getScale(), 3f))
        if (!activity.hasUnlimitedHints) activity.hintRewardViewModel.useHint()
        EventLogger.logEvent(bundleOf("cardName" to task.id), "PaintingTaskActivity_Hint_onClick")
    }
}

/** Long press on the hint button: watch an ad for hints. */
class HintLongClickListener(private val activity: PaintingTaskActivity, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (kind == 1) activity.showRewardAd(HintRewardConfig.rewardHintCount, false, HintAdFrom.HINT)
        return kind == 1
    }
}

/** The system back button: leave through handleExit. */
class BackPressedHandler(private val activity: PaintingTaskActivity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (kind == 2) PaintingTaskActivity.handleExit(activity)
    }
}

/** The back arrow: leave through handleExit. */
class BackClickAction(private val activity: PaintingTaskActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (kind == 0) PaintingTaskActivity.handleExit(activity)
    }
}

/**
 * The painting screen's listener for its parts: the exit dialog, the double-hints animation, the
 * canvas (loaded, zoomed), the colour-group list, and the music player's button.
 */
class PaintingTaskListener(@JvmField val activity: PaintingTaskActivity) :
    OnTaskLoadingStateListener, TaskViewStateChangedListener {

    /** The exit dialog's "save and leave". */
    fun onExitConfirmed() {
        activity.saveAndExit()
    }

    /** The double-hints animation ended: the double-hints offer shows. */
    fun onDoubleHintsShown() {
        activity.clDoubleHints.visibility = View.VISIBLE
    }

    /** The canvas shows the picture: an unlock ad, if one is pending, then the loading screen goes. */
    override fun onTaskLoaded(view: PaintingTaskView) {
        PaintingTaskActivity.showPendingUnlockAd(activity)
    }

    override fun onTaskViewStateChanged(view: PaintingTaskView) {
        activity.ivResetScale.visibility = if (view.getScale() > 1f) View.VISIBLE else View.GONE
    }

    /** A colour group picked in the list becomes the active group. */
    fun onGroupSelected(groupId: Int) {
        val task = activity.paintingTask ?: return
        task.activatedGroup = groupId
        activity.updateGroupProgress()
        activity.taskView.invalidate()
    }

    /** The music button turns the painting music on or off. */
    fun onMusicButtonClicked() {
        val play = !PrefsUtil.getBoolean(activity, "prefPlayPaintingMusic", true)
        PrefsUtil.putBoolean(activity, "prefPlayPaintingMusic", play)
    }
}

/**
 * Observes the painting screen's live data: the picture's load (made with its id), 1 the hint
 * count, 2 the hints granted.
 */
class PaintingTaskObserver private constructor(
    private val activity: PaintingTaskActivity, private val taskId: String?, private val kind: Int
) : Observer<Any?> {
    constructor(activity: PaintingTaskActivity, taskId: String) : this(activity, taskId, 0)
    constructor(activity: PaintingTaskActivity, kind: Int) : this(activity, null, kind)

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> onTaskState(value as ResourceState<*>? ?: return)
            // a subscriber's hints are unlimited
            1 -> {
                activity.hintRewardCount = value as Int
                activity.hasUnlimitedHints = PaintingApplication.isPremiumUser
                activity.updateHintRewardCount()
            }
            2 -> showReward(value as Int)
        }
    }

    private fun onTaskState(state: ResourceState<*>) {
        (activity.sharedStateLazy.value as PaintingSharedState).stateLiveData.value = state.status
        when (state.status) {
            LoadStatus.SUCCESS -> if (activity.paintingTask == null) showTask(state.data as PaintingTask)
            LoadStatus.ERROR -> {
                // the picture cannot be had: the user is told at once and may leave
                EventLogger.logEvent(bundleOf("cardName" to taskId, "message" to state.message), "ErrorMessage_NoData_onCreate")
                activity.handler.removeCallbacks(activity.slowLoadingRunnable)
                activity.slowLoadingRunnable.run()
            }
            else -> Unit
        }
    }

    private fun showTask(task: PaintingTask) {
        activity.paintingTask = task
        val session = RenderState(task)
        activity.taskDrawingFacility = session
        activity.taskView.setTask(task)
        session.start(activity.applicationContext, SessionCallback(activity))
        activity.setupGroupList()
        activity.updateGroupProgress()
        activity.setupProgress()
        activity.durationTracker = DurationTracker().also { it.resume() }
    }

    private fun showReward(count: Int) {
        if (count <= 0) return
        activity.isRewardNotified = true
        activity.rewardNotifyView.text = activity.getString(R.string.reward_notify, count)
        activity.rewardNotifyView.visibility = View.VISIBLE
        activity.rewardNotifyView.postDelayed({ activity.rewardNotifyView.visibility = View.GONE }, 2000L)
    }
}

/**
 * Observes live data; the kind selects what it does with each value. 13: calls its function with
 * it. On the My Works account card: 0 the account's status, its "logging out" shown while the
 * account signs out; 1 the sync state (SyncStateInfo): "not logged in" without an account,
 * "syncing" with the percent done, else (synced, or the sync failed) the synced details with the
 * time of the last sync.
 */
class LiveDataObserver private constructor(
    private val kind: Int, private val function: ((Any?) -> Any?)?, private val fragment: MyWorksFragment?
) : Observer<Any?> {
    constructor(kind: Int, function: (Any?) -> Any?) : this(kind, function, null)
    constructor(fragment: MyWorksFragment, kind: Int) : this(kind, null, fragment)

    override fun onChanged(value: Any?) {
        when (kind) {
            13 -> function!!(value)
            0 -> if (value == AccountViewModel.LOGGING_OUT) {
                val fragment = fragment!!
                fragment.loggingOutAccountName?.text = fragment.activity?.let { GoogleSignIn.getLastSignedInAccount(it) }?.displayName
                showCard(fragment, fragment.loggingOutLayout)
            }
            1 -> {
                val fragment = fragment!!
                val info = value as SyncStateInfo
                val account = GoogleSignIn.getLastSignedInAccount(fragment.activity ?: return)
                when {
                    account == null || info.state == "NOT_LOG_IN" -> fragment.showSyncing()
                    info.state == "SYNCING" -> {
                        fragment.tvSyncingAccountName?.text = account.displayName
                        fragment.tvSyncingDescription?.text =
                            fragment.getString(StringIds.log_in_syncing, fragment.syncViewModel.progress.value ?: 0)
                        showCard(fragment, fragment.llLogInSyncing)
                    }
                    else -> fragment.showSignedIn(info.time)
                }
            }
            else -> throw IllegalStateException("LiveDataObserver($kind)")
        }
    }

    /** Shows this one of the account card's layouts; the others keep their place, invisible. */
    private fun showCard(fragment: MyWorksFragment, shown: View?) {
        for (layout in listOf(fragment.llNotLogIn, fragment.llLogInSyncing, fragment.logInSyncedLayout, fragment.loggingOutLayout)) {
            layout?.visibility = if (layout === shown) View.VISIBLE else View.INVISIBLE
        }
    }
}

/** Small functions of the painting screen: 11 a value's text, 26 writes a shared-state change to the debug log. */
class MappingFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        11 -> value.toString()
        26 -> if (DebugFlag.isDebug()) Log.d("PaintingSharedState", "state $value") else Unit
        else -> throw IllegalArgumentException("MappingFunction kind $kind")
    }
}

/** Gets the picture's brief (kind 23): its music is played while painting. */
class TaskLoadFunction(private val kind: Int, private val taskId: String, private val activity: PaintingTaskActivity) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val state = value as ResourceState<*>? ?: return null
        if (kind != 23 || state.status != LoadStatus.SUCCESS) return null
        val brief = state.data as PaintingTaskBrief
        activity.musicUrl = brief.music
        if (!brief.music.isNullOrBlank() && activity.playMusicButton == null) {
            val button = activity.stubPlayMusic.inflate() as PlayMusicButtonView
            button.setOnClickListener { PaintingTaskListener(activity).onMusicButtonClicked() }
            activity.playMusicButton = button
            if (PrefsUtil.getBoolean(activity, "prefPlayPaintingMusic", true)) activity.initMusicPlayer()
        }
        return null
    }
}

/**
 * The painting screen's save of a finished picture, which opens the finish screen; also observes
 * the picture's earlier state (loaded when the screen opens): a picture never started before may
 * be done in one go.
 */
class TaskSaveCallback(private val activity: PaintingTaskActivity, private val taskId: String) :
    TaskSaveListener, SingleObserver<Any> {
    private var subscription: Disposable? = null

    override fun onTaskSaved(task: PaintingTask) {
        val intent = Intent(activity, TaskFinishedActivity::class.java)
            .putExtra("extra_id", taskId)
            .putExtra("extra_type", activity.getTaskType(taskId))
            .putExtra("from", activity.from)
        PaintingTaskActivity.startActivitySafely(activity, intent)
        PaintingTaskActivity.finishDirectly(activity)
    }

    override fun onSubscribe(d: Disposable) {
        subscription = d
    }

    override fun onSuccess(t: Any) {
        activity.oneTimeDone = t == ExecuteStatus.None
    }

    override fun onError(e: Throwable) {
        Log.w("TaskSaveCallback", "state of $taskId", e)
    }
}

/** Callbacks of the painting screen: 5 the exit save, 6 the reward-break dialog. */
class TaskActionCallback(private val kind: Int, private val target: Any, private val activity: PaintingTaskActivity) :
    TaskSaveListener, RewardBreakDialogFragment.Callback {

    override fun onTaskSaved(task: PaintingTask) {
        if (kind != 5) return
        activity.isSavingOnExit = false
        val pending = activity.pendingSaveAction
        activity.pendingSaveAction = null
        pending?.invoke()
        activity.finish()
    }

    override fun onWatch() {
        @Suppress("UNCHECKED_CAST")
        val host = (target as WeakReference<PaintingTaskActivity>).get() ?: return
        host.showRewardAd(host.doubleHintsRewardCount(), false, HintAdFrom.ADS_BREAK)
    }

    override fun onSkip() {
        activity.startHintIdleTimer()
    }
}

/** Told by the render session of each painted section: next group, list, progress and canvas follow. */
class TaskEventHandler(private val activity: PaintingTaskActivity) {
    fun onSectionExecuted(section: SectionKey, isHint: Boolean) {
        val task = activity.paintingTask ?: return
        val group = section.groupId
        if (task.getGroupExecutedCount(group) == task.getGroupSectionCount(group)) {
            task.groupList.firstOrNull { task.getGroupExecutedCount(it.groupId) < task.getGroupSectionCount(it.groupId) }
                ?.let { task.activatedGroup = it.groupId }
        }
        activity.taskView.invalidate()
        activity.updateGroupProgress()
        activity.updateProgress()
        // the last section: setupProgress sees 100% and finishes the picture
        if (task.executedSectionCount == task.sectionCount) activity.setupProgress()
    }
}

/** Posts granted hints to the hint count. */
class HintRewardRunnable(private val fromAd: Boolean, private val activity: PaintingTaskActivity, private val count: Int) : Runnable {
    override fun run() {
        activity.hintRewardViewModel.addHints(count)
        if (fromAd) EventLogger.logEvent(bundleOf("count" to count), "Hint_Reward_FromAd")
    }
}

/** Follows the painting settings while the screen is open. */
class PaintingPreferenceListener(private val activity: PaintingTaskActivity, private val kind: Int) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        if (kind != 1) return
        when (key) {
            "prefPlayPaintingMusic" -> if (!preferences.getBoolean(key, true)) {
                activity.musicPlayer?.pause()
            } else if (activity.musicPlayer != null) {
                activity.musicPlayer?.resume()
            } else if (!activity.musicUrl.isNullOrBlank()) {
                activity.initMusicPlayer()
            }
            "prefShowDoubleHints" -> activity.setupProgress()
            "prefAnimEffectThumbnail" -> activity.animateThumbnail = !DeviceLevel.isLowEnd && preferences.getBoolean(key, true)
        }
    }
}

/**
 * The painting screen's timers: 0 and 3 the drawing check after the draw timeout, 2 the delayed
 * store bounce, 4 the hint idle time (the hint button is pointed out), and the session minute.
 */
class PaintingTaskTimer(private val activity: PaintingTaskActivity, millis: Long, private val kind: Int) :
    CountDownTimer(millis, 1000L) {
    constructor(activity: PaintingTaskActivity, kind: Int) : this(activity, durationOf(kind), kind)
    constructor(millis: Long, activity: PaintingTaskActivity) : this(activity, millis, SESSION)

    override fun onTick(millisUntilFinished: Long) {
        if (kind == SESSION && activity.isFinishing) cancel()
    }

    override fun onFinish() {
        when (kind) {
            0, 3 -> activity.checkDrawingState()
            2 -> PaintingTaskRunnable(activity, 2).run()
            4 -> ObjectAnimator.ofFloat(activity.hintView, "rotation", 0f, -12f, 12f, 0f).setDuration(500L).start()
            SESSION -> EventLogger.logEvent(bundleOf("cardName" to activity.paintingTask?.id), "PaintingTaskActivity_Stay_1min")
        }
    }

    companion object {
        const val SESSION = -1

        fun durationOf(kind: Int): Long = when (kind) {
            4 -> RemoteConfig.provider.get().getValue("hint_idle_seconds").asLong() * 1000L
            else -> 3000L
        }
    }
}
