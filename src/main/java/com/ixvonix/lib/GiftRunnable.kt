package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** Brings the hint gift back (kind 4) while progress is under its threshold. */
class GiftRunnable(private val activity: PaintingTaskActivity, private val threshold: Number, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 4 && (activity.progressPercent ?: 0) < threshold.toLong()) activity.ivGift.visibility = View.VISIBLE
    }
}
