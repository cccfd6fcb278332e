package com.ixvonix.lib

import android.util.Log

/** Small functions of the painting screen: 11 a value's text, 26 writes a shared-state change to the debug log. */
class MappingFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        11 -> value.toString()
        26 -> if (DebugFlag.isDebug()) Log.d("PaintingSharedState", "state $value") else Unit
        else -> throw IllegalArgumentException("MappingFunction kind $kind")
    }
}
