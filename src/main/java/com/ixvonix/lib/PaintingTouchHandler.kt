/*
 * Turns a tap on the painting canvas into coloring one section. handlePaintTouch makes sure the
 * activity has a RenderState session for its paintingTask, then asks the task which section lies
 * under the tapped point. For a section not yet executed, it can show a tinted hint animation and
 * a reveal bitmap before handing the section to session.process. Both helpers map task coordinates
 * through taskView and shift view y by taskViewTop, so the overlays line up with the canvas. Apart
 * from lastRevealTime, which throttles reveals across taps, all state lives on the activity.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTask
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

/**
 * 绘画触摸处理器：处理画布上的点色触摸。
 *
 * - handlePaintTouch()：主入口，负责懒加载渲染会话、分区识别、点色
 * - showSectionHintColor()：展示分区颜色提示动画
 * - revealSection()：分区揭示效果
 */
class PaintingTouchHandler(private val activity: PaintingTaskActivity) : TaskViewTouchListener {

    /**
     * Elapsed-realtime of the last reveal attempt. It is set in a finally block, so a reveal that
     * throws still starts the 100 ms window.
     */
    private var lastRevealTime = 0L

    /**
     * 处理画布上的点色触摸事件。
     *
     * 流程：
     * 1. 懒加载渲染会话（若尚未就绪且不在准备中则重新创建）
     * 2. 识别触摸对应的分区（SectionKey）
     * 3. 若分区未执行 -> 播放提示动画、揭示效果、执行点色
     * 4. 引导提示与事件上报
     */
    override fun handlePaintTouch(point: PointF) {
        activity.apply {
            // While an exit is in progress the tap does nothing, and no session is created.
            if (isExitRequested) {
                return@apply
            }

            // 访问 ViewModel，未初始化时抛出异常
            paintingViewModel
            paintBuckInfo.getAlreadyUseBucket()

            // 懒加载：启动渲染会话
            val data = paintingTask
            // A session is rebuilt only when a task is loaded and the current session is neither
            // ready nor preparing. An idle or failed session is released and replaced, while one
            // that is still preparing is left alone. While the loading UI is visible, taskFacility
            // stays null, so the taskFacility?.let below skips the rest of this tap.
            if (data != null && !(taskFacility?.isReady() == true)
                && taskFacility?.state != PaintSessionState.PREPARING
            ) {
                taskFacility?.release()
                taskFacility = null
                if (!isLoadingVisible()) {
                    val newSession = RenderState(data)
                    taskFacility = newSession
                    newSession.start(applicationContext, SessionCallback(activity))
                }
            }
            // Coordinates are truncated toward zero, so a tap at (12.9, 7.2) looks up pixel (12,
            // 7).
            val px = point.x.toInt()
            val py = point.y.toInt()
            taskFacility?.let { session ->
                paintingTask?.let { data ->
                    val section = data.handleTouch(px, py)
                    // A null section means nothing is under the point. An already executed section
                    // is ignored, so repeat taps on a finished area do nothing more.
                    if (section != null && !data.isSectionExecuted(section)) {
                        paintingViewModel
                        paintBuckInfo.getAlreadyUseBucket()

                        // 显示分区提示动画
                        if (canShowUnlockDialog) {
                            showSectionHintColor(activity, data, session, section, point)
                        }

                        // 100ms 防抖：快速连续点击时跳过重复的揭示效果
                        if (canShowUnlockDialog
                            && SystemClock.elapsedRealtime() - lastRevealTime >= 100
                        ) {
                            val safeData = paintingTask
                            // The task is read again and the section rechecked here, because the
                            // hint call came first. Only sections of at most 400 pixels get the
                            // reveal effect.
                            if (safeData != null && !safeData.isSectionExecuted(section) && section.pixelCount <= 400) {
                                try {
                                    revealSection(activity, safeData, section, point)
                                } finally {
                                    lastRevealTime = SystemClock.elapsedRealtime()
                                }
                            }
                        }

                        // This must follow the hint and the reveal, because both return early once
                        // isSectionExecuted(section) is true.
                        session.process(section, hintChangeListener, false)
                        // This check must run before the guide is hidden further down. Otherwise
                        // the click event would never be logged.
                        if (paintGuideView?.visibility == View.VISIBLE) {
                            EventLogger.logEvent("PaintingTaskActivity_ColorGuide_onClick")
                        }
                        // The paint-guide flag is written and synced only on the first tap that
                        // ever colors a section.
                        if (!PrefsUtil.getBoolean(
                                activity,
                                "prefPaintGuideShown",
                                false
                            )
                        ) {
                            PrefsUtil.putBoolean(
                                activity,
                                "prefPaintGuideShown",
                                true
                            )
                            SaveGameSync.sync(activity, "type_shared_preference")
                        }
                        taskView.dismissGuide()
                        paintGuideView?.visibility = View.GONE
                        // Any pending hint check is cancelled on every coloring tap. It is
                        // rescheduled for 5 s later only outside debug builds and only when the
                        // hint-guide flag is stored as false, because a missing flag reads as
                        // true.
                        uiHandler.removeCallbacks(hintCheckRunnable)
                        if (!DebugFlag.isDebug() && !PrefsUtil.getBoolean(activity, "prefHintGuideShown", true)) {
                            uiHandler.postDelayed(hintCheckRunnable, 5000L)
                        }

                        // 首次点色：上报开始点色事件
                        if (!hasLoggedStart) {
                            hasLoggedStart = true
                            val bundle = Bundle()
                            bundle.putString("cardName", data.id)
                            EventLogger.logEventWithParams(bundle, "PaintingTaskActivity_StartColor_onCreate")
                        }

                        startHintTimer()
                    }
                }
            }
        }
    }

    /* 展示分区提示颜色框*/
    private fun showSectionHintColor(
        activity: PaintingTaskActivity,
        data: PaintingTask,
        facility: RenderState,
        section: SectionKey, point: PointF
    ) {
        // The data parameter is shadowed by a fresh read of paintingTask. A null task ends the
        // hint.
        val data = activity.paintingTask ?: return
        val coordView = activity.taskView
        val viewPoint = coordView.toViewPoint(point.x, point.y) ?: return
        if (!facility.isReady()) return
        // The same taskViewTop shift is applied to the view y in revealSection.
        viewPoint.y += activity.taskViewTop.toFloat()
        // The color comes from the activated group, or 0 when that group is missing. A color of 0
        // has r = g = b = 0, so it shifts to (64, 64, 64).
        val color =
            data.getSectionGroupById(data.getActivatedGroup())?.color
                ?: 0
        if (data.isSectionExecuted(section)) return
        // The hint grows with zoom. At scale 8 the factor is 1.5, so the hint is 72 × 42 dp
        // converted to pixels.
        val sizeFactor =
            1f + coordView.getScale() / 16
        val hintWidth = (DensityUtil.dpToPx(48f) * sizeFactor).toInt()
        val hintHeight = (DensityUtil.dpToPx(28f) * sizeFactor).toInt()

        // 以 viewPoint 为中心放置提示动画
        if (activity.canShowUnlockDialog) {
            val animationView = activity.touchAnimationView
            if (animationView != null) {
                val drawable = animationView.drawable as AnimationDrawable
                drawable.stop()
                var r = Color.red(color)
                var g = Color.green(color)
                var b = Color.blue(color)

                // 浅色分区加深，其余分区提亮
                var shift = 64
                // Only colors with all three channels above 170 are darkened. For example, (200,
                // 180, 240) becomes (136, 116, 176), while (250, 30, 10) becomes (255, 94, 74)
                // after clamping.
                if (r > 170 && g > 170 && b > 170) {
                    shift = -64
                }

                r += shift
                g += shift
                b += shift
                r = max(min(r, 255), 0)
                g = max(min(g, 255), 0)
                b = max(min(b, 255), 0)
                drawable.setTint(Color.rgb(r, g, b))

                animationView.visibility = View.VISIBLE
                animationView.layoutParams =
                    ConstraintLayout.LayoutParams(hintWidth, hintHeight)
                // Subtracting half the size places the hint's center on the tapped view point.
                animationView.x = (viewPoint.x - hintWidth / 2)
                animationView.y = (viewPoint.y - hintHeight / 2)
                drawable.start()
            }
            activity.paintingViewModel
        }
    }

    // 将分区内容按网格对齐绘制到 Bitmap，交给 ivSectionReveal 显示揭示效果
    private fun revealSection(
        activity: PaintingTaskActivity,
        data: PaintingTask,
        section: SectionKey,
        point: PointF
    ) {
        // These are declared outside the try so that the reveal after the catch still sees
        // whatever was set before an OutOfMemoryError. sectionBitmap can therefore be null when
        // reveal is called.
        var sectionBitmap: Bitmap? = null
        var touchPoint: PointF? = null
        var offsetX = 0f
        var offsetY = 0f
        try {
            val bounds = section.bounds()
            val coordView = activity.taskView
            // Gives view pixels per task pixel: the zoom times coordSize.x divided by the task
            // width. For example, zoom 2, coordSize 1000 and width 500 give 4.
            val scale = coordView.getScale() * coordView.getCoordSize().x / data.getWidth()

            val actualViewPoint =
                coordView.toViewPoint(bounds.left, bounds.top) ?: return

            actualViewPoint.y += activity.taskViewTop.toFloat()

            val facility = activity.taskFacility ?: return

            // 画布坐标原点在 view 坐标系中的位置
            val coordToView = actualViewPoint.x - bounds.left * scale
            val coordToViewY = actualViewPoint.y - bounds.top * scale

            val pathRenderingEnabled = data.isPathRenderingEnabled

            // 路径描边模式下向外扩半个描边宽度
            val strokeOutset = if (pathRenderingEnabled) 0.5f * scale else 0f

            val gridStep = facility.gridStep
            // 向零取整对齐到网格
            val floorTo = { v: Float ->
                (v / gridStep).toInt() * gridStep
            }

            // The section's visible start is clamped to 0, converted back to task units, snapped
            // to the grid and converted back to view units. With view x -20, coordToView -60 and
            // scale 4, that is 60 / 4 = 15, which snaps to 12, giving a left edge of 48 - 60 = -12
            // before the outset.
            val boundsLeft = floorTo((max(0f, actualViewPoint.x) - coordToView) / scale) * scale + coordToView - strokeOutset
            val boundsTop = floorTo((max(0f, actualViewPoint.y) - coordToViewY) / scale) * scale + coordToViewY - strokeOutset

            // The right edge is capped at the view width, and the bottom edge at the view height
            // plus taskViewTop, since the y values already include that shift. Both get 1 px and
            // the outset added.
            var rightEdge =
                min(coordView.width.toFloat(), bounds.width() * scale + actualViewPoint.x) + 1f + strokeOutset
            var bottomEdge =
                min(coordView.height.toFloat() + activity.taskViewTop, bounds.height() * scale + actualViewPoint.y) + 1f + strokeOutset

            // 触摸点转换为相对 Bitmap 左上角的坐标
            val touch = coordView.toViewPoint(point.x, point.y)
            if (touch != null) {
                touch.x -= boundsLeft
                touch.y -= boundsTop
            }
            touchPoint = touch

            // No bitmap is built when the tap cannot be mapped or when the section lies wholly
            // before the left or top edge.
            if (touch != null && rightEdge > boundsLeft && bottomEdge > boundsTop) {
                val layoutParams = activity.ivSectionReveal.layoutParams
                val revealWidth = rightEdge - boundsLeft
                // A reveal that fits sits at boundsLeft. A wider one is pinned to the view width,
                // and offsetX records how far the bitmap origin sits from the image view's x.
                if (!(revealWidth > coordView.width)) {
                    activity.ivSectionReveal.x = boundsLeft
                    layoutParams.width = revealWidth.toInt()
                } else {
                    layoutParams.width = coordView.width
                    activity.ivSectionReveal.x = max(actualViewPoint.x, coordView.x)
                    rightEdge = min(coordView.width.toFloat(), rightEdge)
                    offsetX = boundsLeft - activity.ivSectionReveal.x
                }

                val revealHeight = bottomEdge - boundsTop
                if (!(revealHeight > coordView.height)) {
                    activity.ivSectionReveal.y = boundsTop
                    layoutParams.height = revealHeight.toInt()
                } else {
                    layoutParams.height = coordView.height
                    activity.ivSectionReveal.y = max(actualViewPoint.y, coordView.y)
                    bottomEdge = min(coordView.height.toFloat() + activity.taskViewTop, bottomEdge)
                    offsetY = boundsTop - activity.ivSectionReveal.y
                }
                activity.ivSectionReveal.layoutParams = layoutParams

                // Width and height are recomputed from edges that may just have been clipped.
                val width = (rightEdge - boundsLeft).toInt()
                val height = (bottomEdge - boundsTop).toInt()

                // 可视区域范围
                if (width < 1 || height < 1) return

                // ARGB_4444 uses 2 bytes per pixel instead of the 4 that ARGB_8888 needs.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                sectionBitmap = bitmap

                // 裁剪路径按缩放比例放大，再平移到 Bitmap 坐标系
                val scaledPath = section.path()
                val scaleMatrix = Matrix()
                scaleMatrix.setScale(scale, scale, 0f, 0f)
                scaledPath.transform(scaleMatrix)
                scaledPath.offset(
                    -bounds.left * scale + actualViewPoint.x - boundsLeft,
                    -bounds.top * scale + actualViewPoint.y - boundsTop
                )

                val canvas = Canvas(bitmap)
                canvas.save()

                val strokeWidth = scale * 1f
                val maskPath = if (pathRenderingEnabled) {
                    val outerPath = Path(scaledPath)
                    val strokePath = Path()
                    val strokePaint = Paint()
                    strokePaint.style = Paint.Style.STROKE
                    strokePaint.strokeWidth = strokeWidth
                    strokePaint.strokeJoin = Paint.Join.ROUND
                    strokePaint.strokeCap = Paint.Cap.ROUND
                    // getFillPath turns the stroke outline into a fill area. The union widens the
                    // clip by half a stroke beyond the section edge, matching strokeOutset.
                    strokePaint.getFillPath(scaledPath, strokePath)
                    outerPath.op(strokePath, Path.Op.UNION)
                    outerPath
                } else {
                    scaledPath
                }
                // Only the pixels of the drawn view that fall inside the section mask survive.
                canvas.clipPath(maskPath)

                // boundsTop includes taskViewTop but coordView draws in its own coordinates, so
                // the shift is added back here.
                canvas.translate(-boundsLeft, -boundsTop + activity.taskViewTop)
                coordView.draw(canvas)
                // The restore comes before drawBubble, so the bubble is drawn without the clip or
                // the translation.
                canvas.restore()

                // The rect is the bitmap area measured from the task origin in view pixels, with 1
                // px extra on the right and bottom.
                val bubbleRect = Rect(
                    (boundsLeft - coordToView).toInt(),
                    (boundsTop - coordToViewY).toInt(),
                    (rightEdge - coordToView).toInt() + 1,
                    (bottomEdge - coordToViewY).toInt() + 1,
                )
                coordView.drawBubble(canvas, section, bubbleRect)
            }
        } catch (e: OutOfMemoryError) {
            if (100 > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        // Without a mapped touch there is no reveal at all.
        val touch = touchPoint ?: return
        // boundsTop already includes taskViewTop but the raw touch point did not, so it is
        // added here.
        touch.y += activity.taskViewTop.toFloat()
        activity.ivSectionReveal.reveal(touch, sectionBitmap, offsetX, offsetY)
    }
}
