package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.CardEventInfo
import kotlin.jvm.internal.Ref

/** How many hints one rewarded hint ad gives (remote config reward_hint_count). */
object HintRewardConfig {
    val rewardHintCount: Int
        get() = RemoteConfig.provider.get().getValue("reward_hint_count").asLong().toInt()
}

/**
 * The user's hints, kept as prefRewardHintCount and saved to the cloud after each change:
 * hintCount (the app's HintCounter), and each grant as rewardResult.
 */
class HintRewardViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = PrefsUtil.getPrefs(application)
    val hintCount: MutableLiveData<Int> = HintStore.counter.value.count
    val rewardResult = MutableLiveData<Int>()

    fun addHints(count: Int) {
        store((hintCount.value ?: 0) + count)
        rewardResult.value = count
        // a grant is uploaded to the cloud save
        SaveGameSync.sync(getApplication(), "type_hint")
    }

    /** Takes one hint; false when there is none. */
    fun useHint(): Boolean {
        val count = hintCount.value ?: 0
        if (count <= 0) return false
        store(count - 1)
        return true
    }

    private fun store(count: Int) {
        preferences.edit().putInt("prefRewardHintCount", count).apply()
        hintCount.value = count
        SaveGameSync.sync(getApplication(), "type_hint")
    }
}

class HintRewardViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HintRewardViewModel(application) as T
}

/** The views and state of the double-hints gift animation. */
class DoubleHintsAnimation {
    var ivHintTips: ImageView? = null
    var ivGift: View? = null
    lateinit var clContainer: View
    var clDoubleHints: View? = null
    var openGiftView: View? = null
    var bgLight: View? = null
    var callback: PaintingTaskListener? = null
    var isGiftOpened = false
    var isShowing = false
}

/**
 * The gift animation's show (0) and hide (1) steps: the container fades, the hint picture grows in,
 * and on hiding flies to the double-hints button (the distance is taken on the first frame).
 */
class DoubleHintsUpdateListener(
    private val animation: DoubleHintsAnimation, private val dx: Ref.FloatRef, private val dy: Ref.FloatRef,
    private val startX: Ref.FloatRef, private val startY: Ref.FloatRef, private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    private var started = false

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        val tips = animation.ivHintTips ?: return
        if (kind == 0) {
            animation.clContainer.alpha = value
            tips.scaleX = value
            tips.scaleY = value
            return
        }
        if (!started) {
            started = true
            startX.element = tips.translationX
            startY.element = tips.translationY
            val target = animation.clDoubleHints
            if (target != null) {
                dx.element = target.x + target.width / 2f - (tips.x + tips.width / 2f)
                dy.element = target.y + target.height / 2f - (tips.y + tips.height / 2f)
            }
        }
        animation.clContainer.alpha = value
        tips.translationX = startX.element + dx.element * (1f - value)
        tips.translationY = startY.element + dy.element * (1f - value)
    }
}

/** Starts the next step of the gift animation when one ends (0 after showing, 1 after pulsing). */
class DoubleHintsAnimatorListener(
    private val animation: DoubleHintsAnimation, private val next: ValueAnimator, private val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (animation.isShowing) next.start()
    }
}

/** Animation frames: 7 the gift picture's pulse, 8 the gift icon's shake. */
class AnimatorUpdateHandler(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        when (kind) {
            7 -> (target as DoubleHintsAnimation).ivHintTips?.let {
                it.scaleX = value
                it.scaleY = value
            }
            8 -> (target as GiftShakeAnimator).giftView?.rotation = value
        }
    }
}

/** Animation ends: 4 the gift animation is over, 5 a shake is over and the next may come after a pause. */
class AnimatorEndListener(private val target: Any, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            4 -> (target as DoubleHintsAnimation).let {
                it.clContainer.visibility = View.GONE
                it.bgLight?.clearAnimation()
                it.isShowing = false
                it.callback?.onDoubleHintsShown()
            }
            5 -> (target as GiftShakeAnimator).let { shaker ->
                (shaker.handler as Handler?)?.postDelayed(shaker.shakeRunnable as Runnable, 3000L)
            }
        }
    }
}

/** Shakes a gift icon (1 the hint gift, 0 the card gift) while progress nears its threshold. */
class GiftShakeAnimator(val kind: Int) {
    var canShake = false
    var handler: Any? = null
    var shakeRunnable: Any? = null
    var giftView: View? = null
    var animator: Any? = null
}

/** Lets the gift (11) or card gift (10) shake again. */
class ShakeRunnable(private val shaker: GiftShakeAnimator, private val kind: Int) : Runnable {
    override fun run() {
        shaker.canShake = kind == 10 || kind == 11
    }
}

/** Brings the hint gift back (kind 4) while progress is under its threshold. */
class GiftRunnable(private val activity: PaintingTaskActivity, private val threshold: Number, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 4 && (activity.progressPercent ?: 0) < threshold.toLong()) activity.ivGift.visibility = View.VISIBLE
    }
}

/**
 * Shows the progress toward the double-hints gift (kind 8), and, while the active card event
 * collects cards, the card award with the progress toward the card gift; the award is taken by
 * a tap once the card gift's progress is reached.
 */
class ProgressRunnable(private val activity: PaintingTaskActivity, private val progress: Number, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 8) return
        val config = RemoteConfig.provider.get()
        val bar = activity.progressDoubleHints
        bar.max = config.getDoubleHintsProgress().toInt()
        bar.progress = progress.toInt()
        val cardGiftProgress = config.getCardGiftProgress().toInt()
        activity.progressCardAward.max = cardGiftProgress
        activity.progressCardAward.progress = progress.toInt()
        // once reached, the award stays until it is taken
        if (CardEventInfo.activateEvent?.isEnableCollecting != true) {
            activity.cardAwardView.visibility = View.GONE
        } else if (progress.toInt() < cardGiftProgress) {
            activity.cardAwardView.visibility = View.VISIBLE
        }
    }
}

/** Offers hints for watching an ad (argument rewardCount). */
class RewardBreakDialogFragment : DialogFragment() {
    interface Callback {
        fun onWatch()
        fun onSkip()
    }

    var callback: Callback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val count = arguments?.getInt("rewardCount") ?: 0
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.reward_break_message, count))
            .setPositiveButton(R.string.reward_break_watch) { _, _ -> callback?.onWatch() }
            .setNegativeButton(R.string.reward_break_skip) { _, _ -> callback?.onSkip() }
            .create()
    }
}

/** Asks before leaving a started picture (argument percentage); "save and leave" goes to the listener. */
class ExitConfirmDialog : DialogFragment() {
    var listener: PaintingTaskListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.exit_confirm_message, arguments?.getString("percentage") ?: ""))
            .setPositiveButton(R.string.exit_confirm_leave) { _, _ -> listener?.onExitConfirmed() }
            .setNegativeButton(R.string.exit_confirm_stay, null)
            .create()
}

/** Shown when the picture takes long to load, or cannot be loaded: wait, or leave. */
class LoadingTipDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.loading_tip_message)
            .setPositiveButton(R.string.loading_tip_wait, null)
            .setNegativeButton(R.string.loading_tip_exit) { _, _ ->
                (activity as? PaintingTaskActivity)?.let { PaintingTaskActivity.handleExit(it) }
            }
            .create()

    override fun onDestroy() {
        super.onDestroy()
        (activity as? PaintingTaskActivity)?.let { if (it.loadingTipDialog === this) it.loadingTipDialog = null }
    }
}
