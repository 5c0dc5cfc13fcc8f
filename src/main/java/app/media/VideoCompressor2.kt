/*
 * Exports a list of edit segments as one MP4. Each segment gets its own MediaExtractor, and a
 * single FrameTranscoder reads their video samples one after another. Its transform runs
 * FrameEffect on every decoded frame and then draws the overlays active at that time. readSample
 * keeps a running output offset so each segment's timestamps follow on from the last, divided by
 * the speed. After the video pass, every segment's audio is copied into one muxer track with
 * VideoCompressor.copyTrack. FrameEffect precomputes the placement, the hue rotation and a luma
 * lookup table once per export.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.util.Log
import java.io.File
import java.nio.ByteBuffer
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * The video editor's export engine: joins [EditSegment]s into one H.264 MP4 of the target size
 * with the framework's MediaExtractor, MediaCodec and MediaMuxer, and applies the edit on the raw
 * frames (I420): fit or fill with zoom, brightness, contrast, saturation, hue, gamma, fade (alpha),
 * grayscale, speed (timestamps) and the bitmap overlays within their times. Overlay rotation is not
 * drawn, and the sound is kept only at speed 1 (it is copied, not re-timed).
 */
object VideoCompressor2 {
    /**
     * Returns false for an empty list, a segment without video, no encoded output, or any
     * exception. Returns true when the output file is not empty.
     */
    fun compress(
        sourceSegments: List<EditSegment>,
        onProgress: (Float) -> Unit,
        context: Context,
        targetWidth: Int,
        targetHeight: Int,
        outputPath: String,
        isMuted: Boolean,
        preset: Any?,
        maxDurationMs: Long,
        speed: Float,
        zoomLevel: Float,
        saturation: Float,
        qualityValue: Int,
        fitToFrame: Boolean,
        brightness: Float,
        contrast: Float,
        hue: Float,
        alpha: Float,
        gamma: Float,
        isGrayscale: Boolean,
        videoOverlays: List<VideoOverlaySpec>
    ): Boolean {
        // An empty list returns before any extractor or muxer exists.
        if (sourceSegments.isEmpty()) return false
        val extractors = ArrayList<MediaExtractor>()
        var muxer: MediaMuxer? = null
        return try {
            // Each extractor joins the list before it is opened, so the finally block releases it
            // even if opening throws.
            sourceSegments.forEach { segment -> MediaExtractor().also { extractors += it }.open(context, segment) }
            // `return false` inside map leaves compress directly, and the finally block still
            // runs. Every segment needs a video track.
            val videoTracks = extractors.map { ex -> (0 until ex.trackCount).firstOrNull { ex.getTrackFormat(it).mime().startsWith("video/") } ?: return false }
            // The decoder and FrameEffect are set up from the first segment's format, and every
            // segment is decoded with them.
            val inFormat = extractors[0].getTrackFormat(videoTracks[0])
            val srcW = inFormat.getInteger(MediaFormat.KEY_WIDTH)
            val srcH = inFormat.getInteger(MediaFormat.KEY_HEIGHT)
            val outFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, targetWidth, targetHeight).apply {
                // The bitrate is 4 bits per pixel scaled by quality (clamped to 10–100), with a
                // floor of 500,000. For 1280×720 at quality 50 that gives 1,843,200 bit/s. Long
                // arithmetic keeps the product from overflowing Int.
                setInteger(MediaFormat.KEY_BIT_RATE, maxOf(500_000L, targetWidth.toLong() * targetHeight * 4 * qualityValue.coerceIn(10, 100) / 100).toInt())
                setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
                setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
            }
            // A speed of zero or less falls back to 1.
            val rate = if (speed > 0f) speed else 1f
            // This is the output length in µs, with negative segment lengths counted as 0. For
            // example, two 5,000 ms segments at speed 2 give 5,000,000 µs.
            val totalUs = sourceSegments.sumOf { (it.endMs - it.startMs).coerceAtLeast(0L) } * 1000L / rate
            muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // When muted, or at any speed other than exactly 1, the output gets no audio track.
            val keepSound = !isMuted && rate == 1f
            val audioTracks = extractors.map { ex -> (0 until ex.trackCount).firstOrNull { ex.getTrackFormat(it).mime().startsWith("audio/") } }
            // Only the first segment's audio format creates the track, and later segments write
            // into it. If the first segment has no audio, no audio is kept at all.
            val muxerAudio = if (keepSound && audioTracks[0] != null) muxer.addTrack(extractors[0].getTrackFormat(audioTracks[0]!!)) else -1
            // Overlays whose image fails to decode are dropped. Each bitmap is decoded once and
            // reused for every frame.
            val overlays = videoOverlays.mapNotNull { spec -> BitmapFactory.decodeFile(spec.imagePath)?.let { spec to it } }
            val frameEffect = FrameEffect(srcW, srcH, targetWidth, targetHeight, fitToFrame, zoomLevel, brightness, contrast, saturation, hue, gamma, alpha, isGrayscale)

            var segment = 0
            var offsetUs = 0L
            extractors[0].selectTrack(videoTracks[0])
            // The extractor seeks to the sync frame at or before the start so decoding begins on a
            // key frame.
            extractors[0].seekTo(sourceSegments[0].startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            var muxerVideo = -1
            // The lambda passed here is the transform.
            FrameTranscoder(inFormat, outFormat) { frame, timeUs ->
                // A frame before the segment's start (read from the keyframe before it) is decoded
                // for the frames after it, and not encoded.
                if (timeUs < 0) null
                else frameEffect.apply(frame).also { out ->
                    overlays.forEach { (spec, bitmap) ->
                        if (timeUs / 1000 in spec.startTimeMs..spec.endTimeMs) frameEffect.draw(out, bitmap, spec)
                    }
                }
            }.run(
                readSample = { buffer ->
                    var result = -1 to 0L
                    while (segment < extractors.size) {
                        // Each call loops until it finds a sample inside the current segment or
                        // runs out of segments, so it returns either a sample or (-1, 0) for end
                        // of input.
                        val ex = extractors[segment]
                        val seg = sourceSegments[segment]
                        val size = ex.readSampleData(buffer, 0)
                        // A sample past the segment's end, or the end of the data, moves on to the
                        // next segment.
                        if (size >= 0 && ex.sampleTime <= seg.endMs * 1000) {
                            // Samples before the start get a negative time and are decoded but
                            // dropped. Other samples get offsetUs plus their elapsed time divided
                            // by rate. For example, with offset 3,000,000, start 4,000 ms and
                            // speed 2, a sample at 6,000,000 maps to 4,000,000.
                            val timeUs = if (ex.sampleTime < seg.startMs * 1000) ex.sampleTime - seg.startMs * 1000 else offsetUs + ((ex.sampleTime - seg.startMs * 1000) / rate).toLong()
                            if (totalUs > 0) onProgress((timeUs.toFloat() / totalUs).coerceIn(0f, 0.99f))
                            ex.advance()
                            result = size to timeUs
                            break
                        }
                        // This segment is done: the next one starts where it ended.
                        offsetUs += ((seg.endMs - seg.startMs).coerceAtLeast(0) * 1000 / rate).toLong()
                        segment++
                        if (segment < extractors.size) {
                            extractors[segment].selectTrack(videoTracks[segment])
                            // Each next segment is selected and seeked only when reached, again to
                            // the preceding sync frame.
                            extractors[segment].seekTo(sourceSegments[segment].startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                        }
                    }
                    result
                },
                onFormat = { format ->
                    muxerVideo = muxer.addTrack(format)
                    muxer.start()
                },
                onEncoded = { buffer, info -> muxer.writeSampleData(muxerVideo, buffer, info) }
            )
            // If no encoded frame reached the muxer, it never started, so stop() is skipped.
            if (muxerVideo < 0) return false
            if (muxerAudio >= 0) {
                // Audio runs only at rate 1, so its offsets are not divided by the speed.
                var audioOffsetUs = 0L
                sourceSegments.forEachIndexed { i, seg ->
                    val track = audioTracks[i]
                    if (track != null) {
                        val ex = extractors[i]
                        ex.unselectTrack(videoTracks[i])
                        ex.selectTrack(track)
                        ex.seekTo(seg.startMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                        // The offset moves the segment's start to its place in the output. For
                        // example, a segment starting at 5,000 ms after 3,000 ms of output gets
                        // −2,000,000. Samples after endMs are not copied.
                        VideoCompressor.copyTrack(ex, muxer, muxerAudio, audioOffsetUs - seg.startMs * 1000, seg.endMs * 1000)
                    }
                    audioOffsetUs += (seg.endMs - seg.startMs).coerceAtLeast(0) * 1000
                }
            }
            muxer.stop()
            onProgress(1f)
            // The result is true only when the written file is not empty.
            File(outputPath).length() > 0
        } catch (e: Exception) {
            Log.e("VideoCompressor2", "Export failed: ${e.message}", e)
            false
        } finally {
            // Every extractor that was created is released, even if its open failed.
            extractors.forEach { it.release() }
            try {
                muxer?.release()
            } catch (_: Exception) {
            }
        }
    }

    /** Opens a segment by its path, or by its content URI when the path cannot be read. */
    private fun MediaExtractor.open(context: Context, segment: EditSegment) {
        // The path is used when it is readable or when there is no URI; otherwise the content URI
        // is read through the context.
        if (File(segment.path).canRead() || segment.contentUri == null) setDataSource(segment.path)
        else setDataSource(context, Uri.parse(segment.contentUri), null)
    }

    /**
     * A missing MIME type gives an empty string, so the prefix checks simply fail.
     */
    private fun MediaFormat.mime(): String = getString(MediaFormat.KEY_MIME) ?: ""
}

/** The per-frame edit on I420 frames: placement in the target size, then the colour changes. */
private class FrameEffect(
    private val srcW: Int,
    private val srcH: Int,
    private val dstW: Int,
    private val dstH: Int,
    fit: Boolean,
    zoom: Float,
    private val brightness: Float,
    private val contrast: Float,
    private val saturation: Float,
    hue: Float,
    gamma: Float,
    private val alpha: Float,
    private val grayscale: Boolean
) {
    /**
     * Fit takes the smaller ratio, so the whole source shows with bars; fill takes the larger, so
     * the source covers the frame and is cropped. Zoom multiplies the result, floored at 0.01. For
     * 1920×1080 into 720×1280, fit gives 0.375 and fill about 1.185.
     */
    private val scale = (if (fit) minOf(dstW.toFloat() / srcW, dstH.toFloat() / srcH) else maxOf(dstW.toFloat() / srcW, dstH.toFloat() / srcH)) * zoom.coerceAtLeast(0.01f)
    /**
     * These offsets centre the scaled source and are negative when it overflows. For the fit
     * example above, the height 1080×0.375 = 405 gives offY = (1280 − 405) / 2 = 437.5.
     */
    private val offX = (dstW - srcW * scale) / 2f
    private val offY = (dstH - srcH * scale) / 2f
    /**
     * The chroma pair (U, V) is rotated by the hue angle, given in degrees.
     */
    private val cosH = cos(Math.toRadians(hue.toDouble())).toFloat()
    private val sinH = sin(Math.toRadians(hue.toDouble())).toFloat()
    /**
     * This holds one output luma value per input luma value. Contrast multiplies, and brightness
     * adds a fraction of 255. Gamma applies to the clamped value, then alpha pulls toward 16. For
     * example, y = 100 with contrast 1, brightness 0, gamma 1 and alpha 0.5 gives 16 + 84 × 0.5 =
     * 58.
     */
    private val lumaTable = IntArray(256) { y ->
        var v = (y * contrast + brightness * 255f) / 255f
        if (gamma > 0f && gamma != 1f) v = v.coerceIn(0f, 1f).pow(1f / gamma)
        (16 + (v * 255f - 16) * alpha).toInt().coerceIn(0, 255)
    }

    /**
     * The frame is read as packed I420: the Y plane (srcW×srcH), then U and V, each a quarter of
     * that. Each output pixel samples the nearest source pixel at (x − offX) / scale. Pixels
     * outside the source become Y 16 with U/V 128.
     */
    fun apply(frame: ByteBuffer): ByteBuffer {
        // Reading the input consumes it; the result goes into a new buffer.
        val src = ByteArray(frame.remaining()).also { frame.get(it) }
        // An I420 frame needs 1.5 bytes per pixel: dstW×dstH luma plus two quarter-size chroma
        // planes.
        val out = ByteArray(dstW * dstH * 3 / 2)
        val srcU = srcW * srcH
        val srcV = srcU + srcU / 4
        val dstU = dstW * dstH
        val dstV = dstU + dstU / 4
        for (y in 0 until dstH) {
            val sy = ((y - offY) / scale).toInt()
            for (x in 0 until dstW) {
                val sx = ((x - offX) / scale).toInt()
                val inside = sx in 0 until srcW && sy in 0 until srcH
                out[y * dstW + x] = if (inside) lumaTable[src.at(sy * srcW + sx)].toByte() else 16
                // Chroma is written once per 2×2 block, at even x and y.
                if (y % 2 == 0 && x % 2 == 0) {
                    val c = (y / 2) * (dstW / 2) + x / 2
                    val sc = (sy / 2) * (srcW / 2) + sx / 2
                    var u = if (inside) src.at(srcU + sc) - 128f else 0f
                    var v = if (inside) src.at(srcV + sc) - 128f else 0f
                    // Grayscale zeroes chroma before rotation, so U and V come out at 128.
                    if (grayscale) { u = 0f; v = 0f }
                    // The rotated chroma is scaled by saturation and by alpha toward neutral.
                    val ru = (u * cosH - v * sinH) * saturation * alpha
                    val rv = (u * sinH + v * cosH) * saturation * alpha
                    out[dstU + c] = (128 + ru).toInt().coerceIn(0, 255).toByte()
                    out[dstV + c] = (128 + rv).toInt().coerceIn(0, 255).toByte()
                }
            }
        }
        // The wrapped buffer has position 0 and limit at its end, as FrameTranscoder expects when
        // it copies it.
        return ByteBuffer.wrap(out)
    }

    /** Draws [bitmap] centred at the overlay's relative position, [VideoOverlaySpec.scale] times the frame width / 4. */
    fun draw(frame: ByteBuffer, bitmap: Bitmap, spec: VideoOverlaySpec) {
        // The overlay is spec.scale quarters of the frame width, and its height keeps the bitmap's
        // aspect. For example, a 1080 px frame at scale 1 gives 270 px, and a 200×100 bitmap then
        // gets a height of 135.
        val width = (dstW / 4f * spec.scale).toInt().coerceAtLeast(1)
        val height = (width * bitmap.height / bitmap.width.toFloat()).toInt().coerceAtLeast(1)
        // spec.x and spec.y are fractions of the frame that mark the overlay's centre.
        val left = (spec.x * dstW - width / 2f).toInt()
        val top = (spec.y * dstH - height / 2f).toInt()
        val dstU = dstW * dstH
        val dstV = dstU + dstU / 4
        for (y in 0 until height) for (x in 0 until width) {
            val px = left + x
            val py = top + y
            // Pixels that fall outside the frame are skipped, so overlays may hang off the edges.
            if (px !in 0 until dstW || py !in 0 until dstH) continue
            // Each overlay pixel takes the nearest bitmap pixel.
            val argb = bitmap.getPixel(x * bitmap.width / width, y * bitmap.height / height)
            val a = (argb ushr 24) / 255f
            // Fully transparent pixels leave the frame untouched.
            if (a == 0f) continue
            val r = argb shr 16 and 0xFF
            val g = argb shr 8 and 0xFF
            val b = argb and 0xFF
            val i = py * dstW + px
            // RGB is converted with the BT.601 video-range coefficients, then blended by the
            // pixel's alpha.
            frame.put(i, blend(frame.get(i), 0.257f * r + 0.504f * g + 0.098f * b + 16, a))
            // Chroma is blended only at even coordinates, matching one U/V sample per 2×2 block.
            if (py % 2 == 0 && px % 2 == 0) {
                val c = (py / 2) * (dstW / 2) + px / 2
                frame.put(dstU + c, blend(frame.get(dstU + c), -0.148f * r - 0.291f * g + 0.439f * b + 128, a))
                frame.put(dstV + c, blend(frame.get(dstV + c), 0.439f * r - 0.368f * g - 0.071f * b + 128, a))
            }
        }
    }

    /**
     * This is a linear mix; the byte is read as unsigned 0–255.
     */
    private fun blend(under: Byte, over: Float, a: Float): Byte =
        ((under.toInt() and 0xFF) * (1 - a) + over * a).toInt().coerceIn(0, 255).toByte()

    /**
     * An index out of range reads as 128 instead of throwing.
     */
    private fun ByteArray.at(i: Int): Int = if (i in indices) this[i].toInt() and 0xFF else 128
}
