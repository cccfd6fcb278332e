package com.ixvonix.lib

/** A listener of the device's network (ListenerRegistry); the kind selects which: 1 the My Works tab, which loads the account's picture again. */
class StatusListener(private val fragment: MyWorksFragment, private val kind: Int) {
    fun onNetworkAvailable() {
        when (kind) {
            1 -> fragment.loadAccountImage()
            else -> throw IllegalStateException("StatusListener($kind)")
        }
    }
}
