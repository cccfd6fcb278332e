package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.PaintingApplication

/**
 * The switch of an ad placement that is not an ad space of its own (ad_continue, ad_finish_detail):
 * on when ads are on and the remote config <key>_enable allows it, and then only once
 * <key>_interval seconds have passed since it last showed (recordShown).
 */
object AdSwitch {
    fun isEnabled(key: String, defaultValue: Boolean, context: Context): Boolean {
        val config = RemoteConfig.provider.get(context)
        if (!AdStatus.isAdEnabled || !config.getBoolean("${key}_enable", defaultValue)) return false
        val lastShown = PrefsUtil.getPrefs(context).getLong("prefAdShownTime_$key", 0L)
        return System.currentTimeMillis() - lastShown >= config.getValue("${key}_interval").asLong() * 1000
    }

    fun recordShown(key: String) {
        PrefsUtil.setValue(PaintingApplication.appContext, "prefAdShownTime_$key", System.currentTimeMillis())
    }
}
