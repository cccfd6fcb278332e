package com.ixvonix.lib

/** Small text formats. */
object TextFormatter {
    /** The number followed by the suffix, e.g. 40 and "%" give "40%". */
    @JvmStatic
    fun withSuffix(value: Int, suffix: String): String = value.toString() + suffix
}
