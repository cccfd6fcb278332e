package com.ixvonix.lib

/** Where the module page that opened a picture was entered from, reported once. */
object ModuleEntryTracker {
    var pendingFrom: String? = null
}
