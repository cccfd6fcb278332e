package com.ixvonix.lib

/** The source the app was opened from, for the reports; null until one is recorded. */
object LaunchSource {
    @JvmField
    var from: String? = null
}
