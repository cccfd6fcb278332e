package com.ixvonix.lib

import android.os.Bundle

/** Reports the screens the user sees (event Page_Show, with the page's name). */
object PageTracker {
    fun onPageShown(page: String) {
        EventLogger.logEvent(Bundle().apply { putString("page", page) }, "Page_Show")
    }
}
