/*
 * Drives the painting screen's loading screen. attach finds the views, start animates the progress
 * bar and arms a timer, loadUri shows the picture's preview, and release stops the animation and
 * the timer. The timer sets canHideLoading after defaultLoadingTime and then runs any hide waiting
 * in hideLoadingListener. The expected order is attach, then start, then release.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

/**
 * The loading screen's parts: the preview image, the progress bar with its cursor, the texts.
 * The loading screen may be hidden once defaultLoadingTime has passed since start
 * (canHideLoading); a hide asked for before then waits in hideLoadingListener.
 */
class PaintingLoadingAnimation {
    /**
     * The delay in milliseconds from start until the loading screen may be hidden; it must be set
     * before start is called.
     */
    var defaultLoadingTime = 0L
    var ivLoadingImage: ImageView? = null
    var ivProcessCursor: View? = null
    var lavLoading: LottieAnimationView? = null
    var pbLoading: ProgressBar? = null
    var tvLoadingImage: TextView? = null
    var tvLoading: TextView? = null
    var canHideLoading = false
    var hideLoadingListener: (() -> Any?)? = null
    private var progressAnimator: ValueAnimator? = null
    private val handler = Handler(Looper.getMainLooper())

    fun attach(activity: Activity) {
        ivLoadingImage = activity.findViewById(R.id.iv_loading_image)
        ivProcessCursor = activity.findViewById(ResourceUtils.getIdentifier(activity.resources, "iv_pr_cursor", "id", activity.packageName))
        pbLoading = activity.findViewById(R.id.pb_loading)
        tvLoadingImage = activity.findViewById(ResourceUtils.getIdentifier(activity.resources, "tv_loading_image", "id", activity.packageName))
        tvLoading = activity.findViewById(R.id.tv_loading)
        listOf(ivProcessCursor, pbLoading, tvLoadingImage, tvLoading).forEach { it?.visibility = View.VISIBLE }
    }

    fun start(activity: Activity) {
        canHideLoading = false
        val bar = pbLoading
        if (bar != null) {
            bar.max = 100
            // The bar climbs to 90 of 100 over 3 seconds and stops there, so it never reaches 100
            // on its own.
            progressAnimator = ValueAnimator.ofInt(0, 90).apply {
                duration = 3000L
                addUpdateListener {
                    bar.progress = it.animatedValue as Int
                    // The cursor follows the bar's fill. For example, at progress 45 on a
                    // 400-pixel bar it moves 180 pixels to the right.
                    ivProcessCursor?.translationX = bar.width * bar.progress / 100f
                }
                start()
            }
        }
        handler.postDelayed({
            canHideLoading = true
            val listener = hideLoadingListener
            // The listener is cleared before it is invoked, so a waiting hide runs only once.
            hideLoadingListener = null
            listener?.invoke()
        }, defaultLoadingTime)
    }

    fun loadUri(item: PreloadItem) {
        val image = ivLoadingImage ?: return
        val preview = item.taskBrief?.preview
        if (!preview.isNullOrBlank()) Glide.with(image).load(preview).into(image)
    }

    fun release() {
        progressAnimator?.cancel()
        progressAnimator = null
        // Removes the pending timer, so after release canHideLoading is never set and no late hide
        // runs.
        handler.removeCallbacksAndMessages(null)
        hideLoadingListener = null
    }
}
