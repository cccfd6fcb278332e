package com.ixvonix.lib

/** How the compare manager shows a hint ad. */
enum class ShowPlan { CACHED_REWARDED, HINT_AD_SPACE, FALLBACK_REWARDED, FALLBACK_INTERSTITIAL, NONE }
