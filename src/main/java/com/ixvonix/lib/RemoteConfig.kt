package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.PaintingApplication
import org.xmlpull.v1.XmlPullParser

/**
 * The app's remote settings: ad switches, gift thresholds, reward counts. Each key has its in-app
 * default in res/xml/remote_config_defaults.xml (Firebase Remote Config's defaults format: true and
 * false are Booleans, whole numbers Longs, the rest Strings); no remote source is reached here, so
 * the defaults are the values. A key without a default answers the caller's default.
 */
class RemoteConfig private constructor(context: Context) {
    val defaults: MutableMap<String, Any> = HashMap()

    /** The defaults under the name the promotion pages read. */
    val defaultValues: MutableMap<String, Any> get() = defaults

    init {
        val parser = context.resources.getXml(R.xml.remote_config_defaults)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value" && key != null) {
                    val text = parser.text.trim()
                    defaults[key] = text.toBooleanStrictOrNull() ?: text.toLongOrNull() ?: text
                }
                XmlPullParser.END_TAG -> tag = null
            }
        }
        parser.close()
    }

    class Value(private val raw: Any?) {
        fun asLong(): Long = when (raw) {
            is Number -> raw.toLong()
            is Boolean -> if (raw) 1L else 0L
            else -> raw?.toString()?.toLongOrNull() ?: 0L
        }

        fun asString(): String = raw?.toString() ?: ""
    }

    class Provider {
        @Volatile
        private var config: RemoteConfig? = null

        fun get(): RemoteConfig = get(PaintingApplication.appContext!!)

        @Synchronized
        fun get(context: Context): RemoteConfig = config ?: RemoteConfig(context.applicationContext).also { config = it }
    }

    fun getValue(key: String): Value = Value(defaults[key])

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = defaults[key] as? Boolean ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = defaults[key] as? Long ?: defaultValue

    /** Whether the monthly plan of the remote-config test group is also priced per week. */
    fun isMonthlyWeeklyPriceEnabled() = getBoolean("monthly_weekly_price_enable", false)

    fun getDoubleHintsProgress(): Long = getValue("double_hints_progress").asLong()

    fun getCardGiftProgress(): Long = getValue("card_gift_progress").asLong()

    fun isRewardBreakEnabled(): Boolean = getBoolean("reward_break_enable", false)

    fun isIabEnabled(): Boolean = getBoolean("iab_enable", true)

    fun getAdMultiRequestMaxCount(): Long = getValue("ad_multi_request_max_count").asLong()

    fun getAdCooldownTotal(): Long = getValue("ad_cooldown_total").asLong()

    companion object {
        @JvmField
        val provider = Provider()

        @JvmStatic
        fun getInstance(): RemoteConfig = provider.get()

        @JvmStatic
        fun getInstance(context: Context): RemoteConfig = provider.get(context)
    }
}
