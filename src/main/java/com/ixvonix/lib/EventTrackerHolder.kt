package com.ixvonix.lib

/** The tracker name the painting screen's ad events are logged under. */
object EventTrackerHolder {
    @JvmField
    val tracker = "painting_task"
}
