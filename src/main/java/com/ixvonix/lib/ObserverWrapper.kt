package com.ixvonix.lib

import androidx.lifecycle.Observer

/** Observes live data; the kind selects what it does with each value: 8 hands it to its function. */
class ObserverWrapper(private val kind: Int, private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            8 -> function(value)
            else -> throw IllegalStateException("ObserverWrapper($kind)")
        }
    }
}
