package com.ixvonix.lib

/** The time the daily pictures are dated by. */
object ServerTime {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
