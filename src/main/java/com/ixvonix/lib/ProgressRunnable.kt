package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.CardEventInfo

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
