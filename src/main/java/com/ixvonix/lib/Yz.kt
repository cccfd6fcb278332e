package com.ixvonix.lib

/** The source the app was opened from, for the reports (w); null until one is recorded. */
object Yz {
    @JvmField
    var w: String? = null
}
