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
