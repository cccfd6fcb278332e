package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** The back arrow: leave through handleExit. */
class BackClickAction(private val activity: PaintingTaskActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (kind == 0) PaintingTaskActivity.handleExit(activity)
    }
}
