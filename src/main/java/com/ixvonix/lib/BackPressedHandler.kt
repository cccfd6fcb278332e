package com.ixvonix.lib

import androidx.activity.OnBackPressedCallback
import com.norsalix.art.activity.PaintingTaskActivity

/** The system back button: leave through handleExit. */
class BackPressedHandler(private val activity: PaintingTaskActivity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (kind == 2) PaintingTaskActivity.handleExit(activity)
    }
}
