package com.ixvonix.lib

import androidx.lifecycle.Observer

/** An observer that hands each value to its callback (the kinds made, 0 and 8, differ in nothing else). */
class ObserverWrapper(private val kind: Int, private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
