/*
 * Builds a 48-bucket amplitude envelope for a time window of an audio file, normalized to 0.08..1
 * for drawing. MediaExtractor seeks to each bucket's start and reads up to three samples. For each
 * sample it takes the RMS of the first 64 16-bit values and keeps the largest. Results, including
 * the fallbacks for a missing track or an error, are stored in FilmstripCache under a key made of
 * the path, the window and the bucket count.
 */
package app.editor

import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

internal class WaveformLoader(private val audioPath: String, private val startMs: Long, private val endMs: Long) {
    fun load(): List<Float> {
        val key = "${audioPath}_${startMs}_${endMs}_48"
        (FilmstripCache.thumbnailCache[key] as? List<Float>)?.let { return it }

        // A missing file returns flat bars before anything is cached, so the file is checked again
        // on the next call.
        if (!File(audioPath).exists()) return List(48) { 0.1f }

        val extractor = MediaExtractor()
        val values = try {
            extractor.setDataSource(audioPath)
            val audioTrackIndex = (0 until extractor.trackCount).firstOrNull { index ->
                extractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME).orEmpty().startsWith("audio/")
            }
            if (audioTrackIndex == null) {
                extractor.release()
                List(48) { 0.15f }
            } else {
                extractor.selectTrack(audioTrackIndex)

                val startUs = startMs * 1_000L
                // When endMs is at or before startMs, the window runs to the track's duration, or
                // to Long.MAX_VALUE when the duration is unknown.
                val endUs = if (endMs > startMs) endMs * 1_000L else extractor.getTrackFormat(audioTrackIndex).let { format ->
                    if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else Long.MAX_VALUE
                }
                // For example, 0 to 4800 ms gives 4,800,000 µs, so each of the 48 buckets spans
                // 100,000 µs. Windows under 1 ms become 1 ms.
                val windowUs = (endUs - startUs).takeIf { it >= 1_000L } ?: 1_000L
                val stepUs = windowUs / 48
                val peaks = FloatArray(48) { 0.1f }
                val buffer = ByteBuffer.allocate(8_192)

                repeat(48) { index ->
                    extractor.seekTo(startUs + (index * stepUs), MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    var peak = 0f
                    var samplesRead = 0
                    while (samplesRead < 3) {
                        val size = extractor.readSampleData(buffer, 0)
                        if (size <= 0) break
                        buffer.position(0)
                        if (size / 2 > 0) {
                            val shorts = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                            var sumSquares = 0L
                            var count = 0
                            while (shorts.hasRemaining() && count < 64) {
                                val sample = abs(shorts.get().toInt())
                                sumSquares += sample * sample
                                count += 1
                            }
                            // Integer division happens before the square root. Values 3 and 4 give
                            // 25 / 2 = 12, so the result is about 3.46.
                            if (count > 0) peak = max(peak, sqrt((sumSquares / count).toDouble()).toFloat())
                        } else {
                            // A one-byte sample holds no full 16-bit value, so its size stands in.
                            peak = max(peak, size.toFloat())
                        }
                        samplesRead += 1
                        if (!extractor.advance()) break
                    }
                    peaks[index] = peak
                }
                extractor.release()
                peaks.toList()
            }
        } catch (throwable: Exception) {
            Log.w("NleMediaHelper", "Waveform extraction fallback: ${throwable.message}")
            try {
                extractor.release()
            } catch (ignored: Exception) {
            }
            List(48) { 0.2f }
        }

        val result = if (values.isEmpty()) {
            List(48) { 0.1f }
        } else {
            // Dividing by at least 1 means quiet files are never scaled up. Peaks 0, 500 and 1000
            // map to 0.08, 0.5 and 1.
            val maxValue = max(1f, values.maxOrNull() ?: 1f)
            values.map { (it / maxValue).coerceIn(0.08f, 1f) }
        }
        FilmstripCache.thumbnailCache.put(key, result)
        return result
    }
}
