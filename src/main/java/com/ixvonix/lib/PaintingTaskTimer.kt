package com.ixvonix.lib

import android.animation.ObjectAnimator
import android.os.CountDownTimer
import androidx.core.os.bundleOf
import com.norsalix.art.activity.PaintingTaskActivity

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
