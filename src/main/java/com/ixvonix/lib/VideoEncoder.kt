package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Encodes frames into an MP4 video with Android's MediaCodec (H.264, fed YUV 4:2:0 semi-planar
 * frames) and MediaMuxer: 512 pixels wide at 30 frames a second, each frame a bitmap fitted into
 * the video on white.
 */
class VideoEncoder {
    private var codec: MediaCodec? = null
    private var muxer: MediaMuxer? = null
    private var track = -1
    private var width = 0
    private var height = 0
    private var frameCount = 0L
    private lateinit var frame: Bitmap
    private lateinit var pixels: IntArray
    private lateinit var yuv: ByteArray
    private val info = MediaCodec.BufferInfo()
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** Starts a video at the path whose height is aspect times its width (rounded to 16 pixels). */
    fun prepare(path: String, aspect: Float) {
        width = WIDTH
        height = max(1, (WIDTH * aspect / 16).roundToInt()) * 16
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        pixels = IntArray(width * height)
        yuv = ByteArray(width * height * 3 / 2)
        val format = MediaFormat.createVideoFormat(MIME, width, height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2_000_000)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        File(path).parentFile?.mkdirs()
        muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        codec = MediaCodec.createEncoderByType(MIME).also {
            it.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            it.start()
        }
    }

    /** Adds the bitmap as the next frame. */
    fun addFrame(bitmap: Bitmap) {
        val encoder = codec ?: throw IllegalStateException("not prepared")
        val canvas = Canvas(frame)
        canvas.drawColor(Color.WHITE)
        val fit = min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val left = (width - bitmap.width * fit) / 2
        val top = (height - bitmap.height * fit) / 2
        canvas.drawBitmap(bitmap, null, RectF(left, top, width - left, height - top), paint)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        toNv12()
        val index = inputBuffer(encoder)
        encoder.getInputBuffer(index)!!.apply {
            clear()
            put(yuv)
        }
        encoder.queueInputBuffer(index, 0, yuv.size, frameCount * 1_000_000L / FRAME_RATE, 0)
        frameCount++
        drain(encoder, false)
    }

    /** Ends the video: with endOfStream the encoder is told the stream ends and gives out all it holds first. */
    fun finish(endOfStream: Boolean) {
        val encoder = codec ?: throw IllegalStateException("not prepared")
        if (endOfStream) {
            val index = inputBuffer(encoder)
            encoder.queueInputBuffer(index, 0, 0, frameCount * 1_000_000L / FRAME_RATE, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            drain(encoder, true)
        }
        muxer?.stop()
    }

    /** Frees the encoder and the muxer; called again, it does nothing. */
    fun release() {
        codec?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                // not started or already stopped
            }
            it.release()
        }
        codec = null
        muxer?.release()
        muxer = null
    }

    /** An input buffer of the encoder, waiting while it gives out what it has encoded. */
    private fun inputBuffer(encoder: MediaCodec): Int {
        while (true) {
            val index = encoder.dequeueInputBuffer(TIMEOUT_US)
            if (index >= 0) return index
            drain(encoder, false)
        }
    }

    /** Writes what the encoder has given out to the muxer; at the end of the stream, until the encoder's last buffer. */
    private fun drain(encoder: MediaCodec, endOfStream: Boolean) {
        val output = muxer ?: return
        while (true) {
            val index = encoder.dequeueOutputBuffer(info, if (endOfStream) TIMEOUT_US else 0)
            when {
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> if (!endOfStream) return
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    track = output.addTrack(encoder.outputFormat)
                    output.start()
                }
                index >= 0 -> {
                    val data = encoder.getOutputBuffer(index)!!
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                    if (info.size > 0 && track >= 0) {
                        data.position(info.offset)
                        data.limit(info.offset + info.size)
                        output.writeSampleData(track, data, info)
                    }
                    encoder.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        }
    }

    /** The frame's pixels as YUV 4:2:0 semi-planar (NV12, BT.601): the Y plane, then U and V in turn for each 2x2 block. */
    private fun toNv12() {
        var uv = width * height
        for (y in 0 until height) {
            for (x in 0 until width) {
                val color = pixels[y * width + x]
                val r = color shr 16 and 0xFF
                val g = color shr 8 and 0xFF
                val b = color and 0xFF
                yuv[y * width + x] = (((66 * r + 129 * g + 25 * b + 128) shr 8) + 16).toByte()
                if (y % 2 == 0 && x % 2 == 0) {
                    yuv[uv++] = (((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128).toByte()
                    yuv[uv++] = (((112 * r - 94 * g - 18 * b + 128) shr 8) + 128).toByte()
                }
            }
        }
    }

    companion object {
        private const val MIME = MediaFormat.MIMETYPE_VIDEO_AVC
        private const val WIDTH = 512
        private const val FRAME_RATE = 30
        private const val TIMEOUT_US = 10_000L

        /** Where the finish screen's video is made: share.mp4 in the external cache, beside the shared picture. */
        @JvmStatic
        fun getVideoPath(context: Context): String = File(context.externalCacheDir, "share.mp4").path
    }
}
