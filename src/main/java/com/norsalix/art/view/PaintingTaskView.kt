/*
 * Draws a task's picture, from the render state's bitmap or a white rectangle until a bitmap
 * exists, fitted and centred in the view, then panned and zoomed by the user. It shades every
 * unpainted section of the active group. A view point is offset + trans + picture × baseScale ×
 * userScale. fit sets baseScale and offset from the sizes; drags, pinches, zoomTo and pointAt
 * change trans and userScale. A tap that neither moved nor pinched goes to the touch listener as a
 * picture point, and the loading listener is told once when task, ready render state and size all
 * exist.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import com.ixvonix.lib.OnTaskLoadingStateListener
import com.ixvonix.lib.RenderState
import com.ixvonix.lib.SectionKey
import com.ixvonix.lib.TaskViewStateChangedListener
import com.ixvonix.lib.TaskViewTouchListener
import com.norsalix.art.model.PaintingTask
import kotlin.math.hypot

/**
 * The painting canvas: shows the render session's bitmap fitted to the view, lets the user zoom
 * (pinch) and move (drag) it, marks the unpainted sections of the active group, and hands each tap
 * to taskViewTouchListener as a point of the picture.
 */
class PaintingTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Receives each tap as a point in picture pixels.
     */
    var taskViewTouchListener: TaskViewTouchListener? = null
    /**
     * Called after every pan or zoom, through changed.
     */
    var taskViewStateChangedListener: TaskViewStateChangedListener? = null
    /**
     * Called at most once, from notifyLoaded.
     */
    var onTaskLoadingStateListener: OnTaskLoadingStateListener? = null

    private var task: PaintingTask? = null
    private var renderState: RenderState? = null
    private var sectionPaths: List<Pair<SectionKey, Path>> = emptyList()
    /**
     * Makes notifyLoaded fire only once per view. releaseResources does not reset it.
     */
    private var loadedNotified = false
    private var showGuide = false
    /**
     * The section outlined by pointAt. It stays set after painting, but is then no longer drawn.
     */
    private var hintSection: SectionKey? = null
    private var userScale = 1f
    /**
     * Stays 0 until fit has run with a task and a non-zero size. The point conversions return null
     * while it is not positive.
     */
    private var baseScale = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * The user's pan in view pixels. It is added after the centring offset and is not multiplied
     * by the zoom.
     */
    private var transX = 0f
    private var transY = 0f
    private val coordSize = PointF()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Shades the active group's unpainted sections. guidePaint outlines them when the guide is on,
     * and also outlines the hinted section.
     */
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x40000000 }
    private val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0xFFFF7043.toInt()
        strokeWidth = 3f
    }
    /**
     * Also fills the picture area while there is no bitmap yet.
     */
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val bubbleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
    }
    /**
     * How far a finger may move from the down point before the touch counts as a drag rather than
     * a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastX = 0f
    private var lastY = 0f
    private var downX = 0f
    private var downY = 0f
    private var moved = false
    /**
     * Set once a pinch happens in the current gesture, so that gesture neither pans nor ends as a
     * tap.
     */
    private var scaled = false
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaled = true
            zoomTo(userScale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    fun setTask(task: PaintingTask) {
        this.task = task
        // Each section's path is built once here and reused on every draw.
        sectionPaths = task.sections.map { it to it.path() }
        fit()
        invalidate()
    }

    fun setRenderState(state: RenderState) {
        renderState = state
        invalidate()
        // The render state may be the last missing piece, so the one-time loaded check runs again.
        notifyLoaded()
    }

    /** The user's zoom: 1 shows the whole picture. */
    fun getScale(): Float = userScale

    /** The picture's size in view pixels at zoom 1. */
    fun getCoordSize(): PointF = coordSize

    /** The view point of a picture point, or null while there is no picture. */
    fun toViewPoint(x: Float, y: Float): PointF? {
        // Example: baseScale 0.5, userScale 2, offset (0, 100) and trans (10, 0) map picture (100,
        // 50) to view (110, 150).
        if (task == null || baseScale <= 0f) return null
        val s = baseScale * userScale
        return PointF(offsetX + transX + x * s, offsetY + transY + y * s)
    }

    /** The picture point of a view point, or null while there is no picture. */
    fun toTaskPoint(x: Float, y: Float): PointF? {
        if (task == null || baseScale <= 0f) return null
        val s = baseScale * userScale
        // The exact inverse of toViewPoint. With the same numbers, view (110, 150) gives back
        // picture (100, 50).
        return PointF((x - offsetX - transX) / s, (y - offsetY - transY) / s)
    }

    /** Zooms to the scale (1 to 8) keeping the view point (focusX, focusY) in place. */
    fun zoomTo(scale: Float, focusX: Float, focusY: Float) {
        // Pinches beyond 1 or 8 stop there. At either limit the ratio is 1, and the formulas below
        // leave trans unchanged.
        val newScale = scale.coerceIn(1f, 8f)
        val ratio = newScale / userScale
        // Rescales the focus's distance from the picture origin so the picture point under the
        // focus stays put. For example, with offsetX 0, transX 0, zoom 1 → 2 and focusX 100,
        // transX becomes 100 − 100 × 2 = −100, so the point that was at 100 is again at −100 + 200
        // = 100.
        transX = focusX - offsetX - (focusX - offsetX - transX) * ratio
        transY = focusY - offsetY - (focusY - offsetY - transY) * ratio
        userScale = newScale
        changed()
    }

    fun resetScale() {
        userScale = 1f
        transX = 0f
        transY = 0f
        changed()
    }

    /** A hint: zooms to the scale with the section's number at the centre, and outlines the section until it is painted. */
    fun pointAt(section: SectionKey, scale: Float) {
        val label = section.labelPoint()
        // Without a picture the hint does nothing, and hintSection is not set.
        val point = toViewPoint(label.x, label.y) ?: return
        hintSection = section
        // First pans so the section's label lands at the view centre, then zooms about that centre
        // so the label stays there.
        transX += width / 2f - point.x
        transY += height / 2f - point.y
        zoomTo(scale, width / 2f, height / 2f)
    }

    /** Outlines the unpainted sections of the active group until the first paint. */
    fun showGuide() {
        showGuide = true
        invalidate()
    }

    fun dismissGuide() {
        showGuide = false
        invalidate()
    }

    fun releaseResources() {
        renderState = null
        task = null
        // Zoom, pan, hintSection and loadedNotified are kept.
        sectionPaths = emptyList()
    }

    /** Draws the section's number in a bubble; rect is the drawn area relative to the picture's origin in the view. */
    fun drawBubble(canvas: Canvas, section: SectionKey, rect: Rect) {
        val s = baseScale * userScale
        val label = section.labelPoint()
        // Scales the label to view pixels and subtracts rect's corner. With a scale of 2, label
        // (30, 40) and rect left/top (10, 20), the bubble is centred at (50, 60).
        val x = label.x * s - rect.left
        val y = label.y * s - rect.top
        // The radius is 10 dp in pixels, for example 30 px at density 3. The text size uses the
        // same value.
        val radius = 10f * resources.displayMetrics.density
        canvas.drawCircle(x, y, radius, bubblePaint)
        bubbleTextPaint.textSize = radius
        // Drops the baseline a third of the radius below the centre, so the digits sit near the
        // circle's middle.
        canvas.drawText(section.groupId.toString(), x, y + radius / 3f, bubbleTextPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The fit depends on the view size, so it is redone here. The user's zoom and pan are kept
        // as they were.
        fit()
        notifyLoaded()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val task = task ?: return
        canvas.save()
        // Translating and then scaling lets everything below draw in picture pixels, matching the
        // section paths and toViewPoint.
        canvas.translate(offsetX + transX, offsetY + transY)
        canvas.scale(baseScale * userScale, baseScale * userScale)
        val bitmap = renderState?.bitmap
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
        } else {
            canvas.drawRect(0f, 0f, task.width.toFloat(), task.height.toFloat(), bubblePaint)
        }
        for ((section, path) in sectionPaths) {
            // Only sections of the active group that are not yet painted are shaded, and outlined
            // while the guide shows.
            if (section.groupId == task.activatedGroup && !task.isSectionExecuted(section)) {
                canvas.drawPath(path, highlightPaint)
                if (showGuide) canvas.drawPath(path, guidePaint)
            }
        }
        // The hinted section is outlined whatever its group, until it is painted.
        hintSection?.let { if (!task.isSectionExecuted(it)) canvas.drawPath(it.path(), guidePaint) }
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The scale detector sees each event first, so a pinch sets scaled before the move and up
        // branches check it.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = event.x
                lastY = event.y
                moved = false
                scaled = false
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaled) {
                // Panning starts only once the finger passes the slop from the down point. After
                // that, each move pans by the change since the last event, which is tracked even
                // inside the slop, so the picture does not jump.
                if (moved || hypot(event.x - downX, event.y - downY) > touchSlop) {
                    moved = true
                    transX += event.x - lastX
                    transY += event.y - lastY
                    changed()
                }
                lastX = event.x
                lastY = event.y
            }
            // A lift with neither pan nor pinch is a tap. It reaches the listener only while a
            // picture is shown.
            MotionEvent.ACTION_UP -> if (!moved && !scaled) {
                toTaskPoint(event.x, event.y)?.let { taskViewTouchListener?.handlePaintTouch(it) }
            }
        }
        // Always consumes the event, so the view receives the rest of every gesture.
        return true
    }

    private fun fit() {
        val task = task ?: return
        // Before layout the size is 0, so the fit waits for onSizeChanged.
        if (width == 0 || height == 0) return
        // Fits the whole picture. For example, a 1080×1920 view and a 2000×2000 picture give
        // min(0.54, 0.96) = 0.54, a coordSize of 1080×1080, offsetX 0 and offsetY 420.
        baseScale = minOf(width.toFloat() / task.width, height.toFloat() / task.height)
        coordSize.set(task.width * baseScale, task.height * baseScale)
        offsetX = (width - coordSize.x) / 2f
        offsetY = (height - coordSize.y) / 2f
    }

    private fun changed() {
        invalidate()
        taskViewStateChangedListener?.onTaskViewStateChanged(this)
    }

    private fun notifyLoaded() {
        // Fires once all of these hold: a task, a ready render state and a non-zero size.
        // Whichever arrives last, through setRenderState or onSizeChanged, triggers it.
        if (!loadedNotified && task != null && renderState?.isReady() == true && width > 0 && height > 0) {
            loadedNotified = true
            onTaskLoadingStateListener?.onTaskLoaded(this)
        }
    }

    companion object {
        /** The screen point of a picture point, or null while the view shows no picture. */
        @JvmStatic
        fun mapCanvasToScreen(view: PaintingTaskView, x: Float, y: Float): PointF? {
            val point = view.toViewPoint(x, y) ?: return null
            val location = IntArray(2)
            // Adding the view's position on screen to the view point gives screen pixels.
            view.getLocationOnScreen(location)
            return PointF(location[0] + point.x, location[1] + point.y)
        }
    }
}
