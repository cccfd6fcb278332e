package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/**
 * The user's test group, kept as the preference prefUserGroup: the weekly-price group (plans also
 * priced per week), the discount group (discounted yearly plan), the remote-config test group, or
 * none (the regular plans).
 */
object UserGroupUtils {
    const val WEEKLY_PRICE = "weekly_price"
    const val DISCOUNT = "discount"
    const val REMOTE_CONFIG_TEST = "remote_config_test"

    private fun group(): String? = PrefsUtil.getString(PaintingApplication.appContext, "prefUserGroup")

    @JvmStatic
    fun isWeeklyPriceGroup() = group() == WEEKLY_PRICE

    @JvmStatic
    fun isDiscountGroup() = group() == DISCOUNT

    @JvmStatic
    fun isRemoteConfigTestGroup() = group() == REMOTE_CONFIG_TEST
}
