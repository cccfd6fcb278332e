package com.norsalix.art

import com.ixvonix.lib.PrefsUtil

/** The visitor id: the user's id on this device. */
class VuidProvider {
    fun getVuid(): String = PrefsUtil.currentUid
}
