package com.ixvonix.lib

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.norsalix.art.activity.AchievementFinishActivity

/**
 * The level-reached screen's reward buttons (type: the achievement's title, for the log): 1 claims
 * the reward, 0 claims it twice over once a rewarded ad was watched to its reward.
 */
class RewardClickListener(private val activity: AchievementFinishActivity, private val type: String, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        EventLogger.logEvent(Bundle().apply {
            putString("type", type)
            putString("btn", if (kind == 0) "double" else "claim")
        }, "Honor_Animation_onClick")
        if (kind == 1) {
            activity.showRewardAnimation(false)
            return
        }
        activity.loadingAd.visibility = View.VISIBLE
        activity.lifecycleHelper.showRewardedAd(activity) { rewarded ->
            activity.loadingAd.visibility = View.GONE
            if (rewarded) {
                activity.showRewardAnimation(true)
            } else {
                ToastUtils.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
