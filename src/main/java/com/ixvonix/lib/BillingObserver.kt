package com.ixvonix.lib

import android.os.Bundle
import androidx.lifecycle.Observer
import com.norsalix.art.activity.AchievementFinishActivity

/** The level-reached screen logs billing's restore (kind 0): the products owned. */
class BillingObserver(private val activity: AchievementFinishActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 0) EventLogger.logEvent(Bundle().apply { putString("products", value.toString()) }, "Honor_Animation_billing")
    }
}
