package com.ixvonix.lib

import android.os.Bundle
import com.norsalix.art.activity.AchievementFinishActivity

/** The level-reached screen logs billing's restore: 0 the premium state, 1 the purchases owned. */
class BillingCallback(private val activity: AchievementFinishActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        EventLogger.logEvent(Bundle().apply { putString(if (kind == 0) "premium" else "purchases", value.toString()) }, "Honor_Animation_billing")
    }
}
