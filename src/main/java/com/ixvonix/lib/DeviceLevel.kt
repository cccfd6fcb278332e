package com.ixvonix.lib

import android.app.ActivityManager
import android.content.Context
import com.norsalix.art.PaintingApplication

/** Whether the device is a low-memory one (no animations, no translucent painting theme). */
object DeviceLevel {
    val isLowEnd: Boolean
        get() = (PaintingApplication.appContext?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice ?: false
}
