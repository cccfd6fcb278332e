package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.norsalix.art.model.PaintingTask

/**
 * The render session of one picture (the painting screen's drawing facility): a bitmap of the
 * picture's size holding the white sections with their outlines and numbers, and the painted
 * sections in their group's colour. process() paints one section; isDirty stays true until the
 * task is saved.
 */
class RenderState(@JvmField val task: PaintingTask) {
    @JvmField
    var bitmap: Bitmap? = null
    @JvmField
    var canvas: Canvas? = null
    var state = PaintSessionState.IDLE
    @Volatile
    var isDirty = false
    /** Picture pixels per drawing cell: sections are drawn at the picture's own resolution. */
    val gridStep = 1f

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = 1f
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
    }

    fun start(context: Context, callback: SessionCallback) {
        state = PaintSessionState.PREPARING
        val drawing = Bitmap.createBitmap(task.width, task.height, Bitmap.Config.ARGB_8888)
        val drawingCanvas = Canvas(drawing)
        drawingCanvas.drawColor(Color.WHITE)
        for (section in task.sections) {
            drawSection(drawingCanvas, section, task.isSectionExecuted(section))
        }
        bitmap = drawing
        canvas = drawingCanvas
        state = PaintSessionState.READY
        callback.onSessionReady(this)
    }

    fun isReady(): Boolean = state == PaintSessionState.READY && bitmap != null

    fun release() {
        state = PaintSessionState.RELEASED
        bitmap = null
        canvas = null
    }

    /** Paints the section with its group's colour and tells the listener; painted sections stay as they are. */
    fun process(section: SectionKey, listener: TaskEventHandler?, isHint: Boolean) {
        if (task.isSectionExecuted(section)) {
            return
        }
        task.executeSection(section)
        canvas?.let {
            fill(it, section)
            it.drawPath(section.path(), linePaint)
        }
        isDirty = true
        listener?.onSectionExecuted(section, isHint)
    }

    /** Draws a section in picture coordinates: painted in its group's colour, or else its number; then its outline. */
    fun drawSection(target: Canvas, section: SectionKey, painted: Boolean) {
        if (painted) {
            fill(target, section)
        } else {
            val bounds = section.bounds()
            textPaint.textSize = (minOf(bounds.width(), bounds.height()) / 3f).coerceIn(6f, 24f)
            val label = section.labelPoint()
            target.drawText(section.groupId.toString(), label.x, label.y + textPaint.textSize / 3f, textPaint)
        }
        target.drawPath(section.path(), linePaint)
    }

    private fun fill(target: Canvas, section: SectionKey) {
        fillPaint.color = task.getSectionGroupById(section.groupId)?.color ?: Color.BLACK
        target.drawPath(section.path(), fillPaint)
    }
}
