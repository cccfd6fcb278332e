package com.ixvonix.lib

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.banner.BannerInfoList

/**
 * The app's remote settings, read from their defaults (no remote source is reached here): ad
 * switches, gift thresholds, reward counts.
 */
class RemoteConfig {
    val defaults: Map<String, Any> = mapOf(
        "ad_multi_request_enable" to false,
        "ad_multi_request_max_count" to 3L,
        "ad_cooldown_total" to 60L,
        "ad_load_on_demand" to true,
        "ad_location_finish" to "finish_interstitial_1",
        "show_ad_every_n_times_exit_inter_short" to 0L,
        "double_hints_progress" to 60L,
        "double_hints_reward_count" to 2L,
        "card_gift_progress" to 80L,
        "reward_break_enable" to false,
        "reward_hint_count" to 1L,
        "hint_idle_seconds" to 20L,
        "iab_enable" to false
    )

    class Value(private val raw: Any?) {
        fun asLong(): Long = when (raw) {
            is Number -> raw.toLong()
            is Boolean -> if (raw) 1L else 0L
            else -> raw?.toString()?.toLongOrNull() ?: 0L
        }

        fun asString(): String = raw?.toString() ?: ""
    }

    class Provider {
        private val config by lazy { RemoteConfig() }

        fun get(): RemoteConfig = config

        fun get(context: Context): RemoteConfig = config
    }

    fun getValue(key: String): Value = Value(defaults[key])

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = defaults[key] as? Boolean ?: defaultValue

    fun getDoubleHintsProgress(): Long = getValue("double_hints_progress").asLong()

    fun getCardGiftProgress(): Long = getValue("card_gift_progress").asLong()

    fun isRewardBreakEnabled(): Boolean = getBoolean("reward_break_enable", false)

    fun isIabEnabled(): Boolean = getBoolean("iab_enable", false)

    fun getAdMultiRequestMaxCount(): Long = getValue("ad_multi_request_max_count").asLong()

    fun getAdCooldownTotal(): Long = getValue("ad_cooldown_total").asLong()

    companion object {
        @JvmField
        val provider = Provider()
    }
}

/** Whether the device is a low-memory one (no animations, no translucent painting theme). */
object DeviceLevel {
    val isLowEnd: Boolean
        get() = (PaintingApplication.appContext?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice ?: false
}

object DensityUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * PaintingApplication.appContext!!.resources.displayMetrics.density
}

object PaintingUtils {
    /** The intent that opens a picture of a theme or module, keeping where it was opened from. */
    @JvmStatic
    fun createTaskIntent(
        context: Context, id: String, from: String, index: Int, themeKey: String, themeName: String,
        themeBrief: String, themePreview: String, moduleKey: String
    ): Intent = PaintingTaskActivity.createIntent(context, id, from)
        .putExtra("extra_index", index)
        .putExtra("extra_theme_key", themeKey)
        .putExtra("extra_theme_name", themeName)
        .putExtra("extra_theme_brief", themeBrief)
        .putExtra("extra_theme_preivew", themePreview)
        .putExtra("extra_module_key", moduleKey)

    @JvmStatic
    fun dpToPx(dp: Float): Float = DensityUtil.dpToPx(dp)
}

object ToastUtils {
    @JvmStatic
    fun makeText(context: Context, resId: Int, duration: Int): Toast = Toast.makeText(context, resId, duration)
}

object ViewClickUtils {
    /** Clicks within interval ms of the last one handled are dropped. */
    @JvmStatic
    fun setThrottledClickListener(interval: Long, view: View, action: (View) -> Unit) {
        var last = -interval
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= interval) {
                last = now
                action(it)
            }
        }
    }
}

/** The time the daily pictures are dated by. */
object ServerTime {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}

/** Where the module page that opened a picture was entered from, reported once. */
object ModuleEntryTracker {
    var pendingFrom: String? = null
}

/** Time spent painting: counted while state is "start", kept while "stop". */
class DurationTracker {
    var duration = 0L
    var state = "none"
    var startTime = 0L

    fun resume() {
        if (state != "start") {
            startTime = SystemClock.elapsedRealtime()
            state = "start"
        }
    }

    fun pause() {
        if (state == "start") {
            duration += SystemClock.elapsedRealtime() - startTime
            state = "stop"
        }
    }
}

/** A loaded value. */
class Resource<T>(val data: T?)

/** The banners the app has loaded. */
object BannerRepository {
    private val banners = MutableLiveData<Resource<BannerInfoList>>()

    @JvmStatic
    fun getBannerLiveData(): LiveData<Resource<BannerInfoList>> = banners
}

/** The painting screen's state shared with its dialogs: the picture's load status. */
class PaintingSharedState {
    val stateLiveData = MutableLiveData<Any?>()
}

class PaintingShareViewModel : ViewModel() {
    val sharedState = PaintingSharedState()
}

/** A screen state number. */
class TaskUiState(var state: Int)
