package com.ixvonix.lib

/** The in-app products the hint store sells besides hint packs. */
object MonetizationUtils {
    /** The unlimited-hints product of the Christmas store. */
    @JvmStatic
    fun getHintPlanId() = "6.99usd_unlimitedhints_xmas"

    @JvmStatic
    fun getRemoveAdsSkuId() = "6.99_remove_ads"
}
