package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** Long press on the hint button: watch an ad for hints. */
class HintLongClickListener(private val activity: PaintingTaskActivity, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (kind == 1) activity.showRewardAd(HintRewardConfig.rewardHintCount, false, HintAdFrom.HINT)
        return kind == 1
    }
}
