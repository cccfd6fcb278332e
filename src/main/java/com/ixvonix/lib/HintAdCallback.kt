package com.ixvonix.lib

import android.widget.Toast
import androidx.core.os.bundleOf
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.CardEventInfo

/**
 * A hint ad: shown once loaded; its hints are granted on the reward, or when an interstitial
 * closes (asked for by the card award, its count goes to the active card event's lottery props).
 * Without an ad the user is told, and the hint idle timer goes on.
 */
open class HintAdCallback(
    protected val activity: PaintingTaskActivity, protected val rewardCount: Int, protected val source: HintAdFrom
) : AdCallback {
    private var granted = false

    override fun onAdLoaded(space: AdSpace) {
        space.show(activity, this)
    }

    override fun onAdFailed(space: AdSpace) {
        ToastUtils.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
        activity.startHintIdleTimer()
    }

    override fun onAdReward(space: AdSpace) = grant()

    override fun onAdClosed(space: AdSpace) {
        if (!space.rewarded) grant()
        activity.startHintIdleTimer()
    }

    private fun grant() {
        if (granted) return
        granted = true
        val event = CardEventInfo.activateEvent
        if (source == HintAdFrom.CARD_EVENT_PROPS && event != null) {
            event.lotteryPropsNum += rewardCount
            EventLogger.logEvent(bundleOf("eventKey" to event.id, "count" to rewardCount), "CardEvent_Props_FromAd")
        } else {
            activity.grantHintReward(rewardCount, true)
        }
    }
}
