package com.norsalix.art.utils

import android.content.Context

/**
 * The app's remote settings for the promotion pages, read from their in-app defaults (the Remote
 * Config service is not reached here). A key without a default answers the caller's default.
 */
class FirebaseRemoteConfigManager private constructor() {
    val defaultValues: Map<String, Any> = mapOf(
        "yearly_subscription_freetrial_enable" to true,
        "monthly_weekly_price_enable" to false,
        "non_fatal_report_ratio" to 100L,
    )

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = defaultValues[key] as? Boolean ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = defaultValues[key] as? Long ?: defaultValue

    /** Whether the monthly plan of the remote-config test group is also priced per week. */
    fun isMonthlyWeeklyPriceEnabled() = getBoolean("monthly_weekly_price_enable", false)

    companion object {
        private val config by lazy { FirebaseRemoteConfigManager() }

        @JvmStatic
        fun getInstance() = config

        @JvmStatic
        fun getInstance(context: Context) = config
    }
}
