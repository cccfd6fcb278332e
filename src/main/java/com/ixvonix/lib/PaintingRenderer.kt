package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.norsalix.art.model.PaintingTask
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Replays a painted picture section by section, size pixels wide (the picture's proportions kept):
 * the base frame is the unpainted picture (white sections with their numbers and outlines, drawn
 * by the painting screen's RenderState from the same picture model), and each section rendered is
 * added to the frame, taken from the saved painting when one is given (scaled to the frame), else
 * painted in its group's colour. A section asked for again starts a new replay from the base frame.
 */
class PaintingRenderer(private val task: PaintingTask, private val size: Int) {
    private val drawing = RenderState(task)
    private val scale = size.toFloat() / task.width
    private val drawn = BooleanArray(task.sectionCount)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var frame: Bitmap? = null
    private var frameCanvas: Canvas? = null

    /** The unpainted picture; null until init. */
    var baseBitmap: Bitmap? = null
        private set

    /** Draws the base frame; off the main thread, as it draws every section. */
    fun init(context: Context) {
        val base = Bitmap.createBitmap(size, max(1, (task.height * scale).roundToInt()), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(base)
        canvas.drawColor(Color.WHITE)
        canvas.scale(scale, scale)
        for (section in task.sections) {
            drawing.drawSection(canvas, section, false)
        }
        synchronized(this) {
            baseBitmap = base
            frame = base.copy(Bitmap.Config.ARGB_8888, true).also { frameCanvas = Canvas(it) }
        }
    }

    /** Adds the section (by its index) to the frame and gives the frame; null before init or after release. */
    @Synchronized
    fun renderSection(index: Int, painting: Bitmap?): Bitmap? {
        val canvas = frameCanvas ?: return null
        val section = task.sections.getOrNull(index) ?: return null
        if (drawn[index]) {
            drawn.fill(false)
            canvas.drawBitmap(baseBitmap!!, 0f, 0f, null)
        }
        drawn[index] = true
        canvas.save()
        canvas.scale(scale, scale)
        if (painting != null && !painting.isRecycled) {
            canvas.clipPath(section.path())
            canvas.drawBitmap(painting, null, RectF(0f, 0f, task.width.toFloat(), task.height.toFloat()), paint)
        } else {
            drawing.drawSection(canvas, section, true)
        }
        canvas.restore()
        return frame
    }

    /** Renders the section and adds the frame to the video; false when no frame was written. */
    fun renderSectionToVideo(encoder: VideoEncoder, index: Int, painting: Bitmap?): Boolean {
        val rendered = renderSection(index, painting) ?: return false
        encoder.addFrame(rendered)
        return true
    }

    /** Drops the frames; later renders give nothing. */
    @Synchronized
    fun release() {
        frameCanvas = null
        frame = null
        baseBitmap = null
    }

    companion object {
        /** The saved painting at the path, decoded at about size pixels wide or more; null when it cannot be read. */
        @JvmStatic
        fun loadBitmap(size: Int, path: String): Bitmap? {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            if (options.outWidth <= 0) return null
            options.inJustDecodeBounds = false
            options.inSampleSize = max(1, options.outWidth / max(1, size))
            return BitmapFactory.decodeFile(path, options)
        }
    }
}
