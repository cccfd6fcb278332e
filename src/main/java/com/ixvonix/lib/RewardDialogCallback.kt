package com.ixvonix.lib

import com.norsalix.art.activity.AchievementFinishActivity

/** After the level-reached screen's reward dialog (kind 0): the screen closes. */
class RewardDialogCallback(private val activity: AchievementFinishActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) activity.finish()
    }
}
