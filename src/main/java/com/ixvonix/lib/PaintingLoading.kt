package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTaskBrief

/** The picture the list screen hands to the painting screen while it opens (its preview shows while loading). */
class PreloadItem(val taskBrief: PaintingTaskBrief?) {
    fun isEmpty(): Boolean = taskBrief == null

    fun isWallpaper(): Boolean = taskBrief?.taskType == 1
}

object AppPreloadState {
    private var item = PreloadItem(null)

    @JvmStatic
    fun getPreloadItem(): PreloadItem = item

    @JvmStatic
    fun setPreloadItem(brief: PaintingTaskBrief?) {
        item = PreloadItem(brief)
    }
}

/**
 * The loading screen's parts: the preview image, the progress bar with its cursor, the texts.
 * The loading screen may be hidden once defaultLoadingTime has passed since start
 * (canHideLoading); a hide asked for before then waits in hideLoadingListener.
 */
class PaintingLoadingAnimation {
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
            progressAnimator = ValueAnimator.ofInt(0, 90).apply {
                duration = 3000L
                addUpdateListener {
                    bar.progress = it.animatedValue as Int
                    ivProcessCursor?.translationX = bar.width * bar.progress / 100f
                }
                start()
            }
        }
        handler.postDelayed({
            canHideLoading = true
            val listener = hideLoadingListener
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
        handler.removeCallbacksAndMessages(null)
        hideLoadingListener = null
    }
}

/** Resizes the loading image while it shrinks into the canvas: 0 its width, 1 its height. */
class LoadingImageSizeListener(private val image: ImageView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val params = image.layoutParams ?: return
        if (kind == 0) params.width = animator.animatedValue as Int else params.height = animator.animatedValue as Int
        image.layoutParams = params
    }
}

/** When the loading image has reached the canvas, the loading screen fades out. */
class LoadingImageAnimatorListener(private val kind: Int, private val activity: PaintingTaskActivity, private val fadeOut: Animation) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (kind == 0) activity.loadingView.startAnimation(fadeOut)
    }
}

/** The loading screen has faded out (kind 3): it goes, its parts are released, painting starts. */
class FadeOutAnimationListener(private val activity: PaintingTaskActivity, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        if (kind != 3) return
        activity.loadingView.visibility = View.GONE
        activity.loadingAnimation.release()
        activity.isLoadingHiding = false
        activity.startHintIdleTimer()
    }
}

/** Shows the loading screen's texts and progress once the preview image has flown in. */
class SharedElementListener(private val activity: PaintingTaskActivity, private vararg val views: View?) : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {
        if (activity.isLoadingVisible()) views.forEach { it?.visibility = View.VISIBLE }
        transition.removeListener(this)
    }

    override fun onTransitionStart(transition: Transition) = Unit

    override fun onTransitionCancel(transition: Transition) = onTransitionEnd(transition)

    override fun onTransitionPause(transition: Transition) = Unit

    override fun onTransitionResume(transition: Transition) = Unit
}
