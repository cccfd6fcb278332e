package com.norsalix.art.activity

/** The developer switches: debug parts of the screens, off unless a developer turns them on. */
object DeveloperActivity {
    /** Shows a "Clear Hint Cache" button on the painting screen in hint compare mode. */
    @JvmField
    var showHintCacheButton = false

    /** Treats a failed Play Games log-in on the My Works tab as a success. */
    @JvmField
    var forceLoginSuccess = false
}
