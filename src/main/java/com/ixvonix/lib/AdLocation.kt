package com.ixvonix.lib

/** An ad placement of the finish screen's interstitials. */
data class AdLocation(val placement: String, val adUnitId: String)
