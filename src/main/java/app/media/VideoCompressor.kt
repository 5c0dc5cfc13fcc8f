/*
 * Re-encodes the first video track of a file and copies its first audio track unchanged into an
 * MP4. compress sets up the extractor and the output format, then hands decoding and encoding to
 * FrameTranscoder. Its callbacks read source samples, add the video track and start the muxer once
 * the encoder reports its format, and write each encoded buffer. Audio is copied after the video
 * pass, but its track is added first, because MediaMuxer accepts tracks only before start().
 * copyTrack and FrameTranscoder are also used by VideoCompressor2, which passes a per-frame
 * transform.
 */
package app.media

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import java.io.File

/**
 * Transcodes a video to MP4 (H.264) at a target bitrate with the framework's MediaExtractor,
 * MediaCodec and MediaMuxer. The audio track is copied as it is.
 */
object VideoCompressor {
    private const val TIMEOUT_US = 10_000L

    /**
     * [bitrate] is in kbps; [quality] (0–100) picks the key-frame interval. [callback] gets the
     * progress from 0 to 1. Returns whether [targetPath] was written.
     */
    fun compress(
        sourcePath: String,
        callback: (Float) -> Unit,
        bitrate: Int,
        quality: Int,
        targetPath: String
    ): Boolean {
        // The extractor is created before the try so the finally block can always release it.
        val extractor = MediaExtractor()
        // This stays null until the muxer is created, so the finally block releases it only if it
        // exists.
        var muxer: MediaMuxer? = null
        return try {
            extractor.setDataSource(sourcePath)
            // Formats are read once, and list indexes equal extractor track indexes.
            val tracks = (0 until extractor.trackCount).map { extractor.getTrackFormat(it) }
            val videoTrack = tracks.indexOfFirst { it.mime().startsWith("video/") }
            // With no video track nothing is written; the finally block still releases the
            // extractor.
            if (videoTrack < 0) return false
            // This is -1 when there is no audio, and the output then holds only video.
            val audioTrack = tracks.indexOfFirst { it.mime().startsWith("audio/") }
            val inFormat = tracks[videoTrack]
            // A value of 0 means the source gives no duration, which turns off progress reports in
            // readSample.
            val durationUs = if (inFormat.containsKey(MediaFormat.KEY_DURATION)) inFormat.getLong(MediaFormat.KEY_DURATION) else 0L
            muxer = MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // The output keeps the source width and height; only the codec, bitrate, frame rate
            // and key-frame interval are set anew.
            val outFormat = MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC,
                inFormat.getInteger(MediaFormat.KEY_WIDTH),
                inFormat.getInteger(MediaFormat.KEY_HEIGHT)
            ).apply {
                // The bitrate is given in kbps, so 2000 becomes 2,000,000 bit/s.
                setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1000)
                setInteger(MediaFormat.KEY_FRAME_RATE, frameRateOf(inFormat))
                // A quality of 80 or more asks for a key frame every second; lower values ask for
                // one every two seconds.
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, if (quality >= 80) 1 else 2)
                // Flexible YUV 4:2:0 input lets the encoder take raw frames through ByteBuffers,
                // matching the decoder's buffer output.
                setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
            }
            // The audio track must be added here, before onFormat calls start().
            val muxerAudio = if (audioTrack >= 0) muxer.addTrack(tracks[audioTrack]) else -1
            val transcoder = FrameTranscoder(inFormat, outFormat)
            // Only video is selected for the transcoding pass, so readSampleData returns video
            // samples only.
            extractor.selectTrack(videoTrack)
            var muxerVideo = -1
            // This is set once the encoder's format has started the muxer.
            var started = false
            transcoder.run(
                readSample = { buffer ->
                    val size = extractor.readSampleData(buffer, 0)
                    val time = extractor.sampleTime
                    if (size >= 0) {
                        // Progress is capped at 0.99 so that only the end reports 1. For example,
                        // a sample at 5 s of a 10 s clip reports 0.5.
                        if (durationUs > 0) callback((time.toFloat() / durationUs).coerceIn(0f, 0.99f))
                        extractor.advance()
                    }
                    size to time
                },
                onFormat = { format ->
                    muxerVideo = muxer.addTrack(format)
                    muxer.start()
                    started = true
                },
                onEncoded = { buffer, info -> muxer.writeSampleData(muxerVideo, buffer, info) }
            )
            // If no encoded frame came out, the muxer was never started; returning here skips
            // stop(), which needs a started muxer.
            if (!started) return false
            if (muxerAudio >= 0) {
                // The same extractor is switched from video to audio and rewound for the second
                // pass.
                extractor.unselectTrack(videoTrack)
                extractor.selectTrack(audioTrack)
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                copyTrack(extractor, muxer, muxerAudio)
            }
            // stop() finishes the MP4 file, and an exception it throws is caught below and gives
            // false.
            muxer.stop()
            callback(1f)
            // The result is true when the target file exists after stop().
            File(targetPath).exists()
        } catch (e: Exception) {
            Log.e("VideoCompressor", "Compression failed: ${e.message}", e)
            false
        } finally {
            // This runs on every path, including the early returns inside the try.
            extractor.release()
            try {
                // A release error is swallowed so it cannot replace the result already chosen.
                muxer?.release()
            } catch (_: Exception) {
            }
        }
    }

    /** Copies every sample of the selected track into [track] of [muxer]. */
    internal fun copyTrack(
        extractor: MediaExtractor,
        muxer: MediaMuxer,
        track: Int,
        offsetUs: Long = 0L,
        endUs: Long = Long.MAX_VALUE
    ) {
        // Each sample must fit in this 1 MiB buffer.
        val buffer = java.nio.ByteBuffer.allocate(1 shl 20)
        val info = MediaCodec.BufferInfo()
        while (true) {
            val size = extractor.readSampleData(buffer, 0)
            // The loop stops at the end of the track or at the first sample after endUs; a sample
            // exactly at endUs is still copied.
            if (size < 0 || extractor.sampleTime > endUs) break
            // Timestamps are shifted by offsetUs and sync flags are carried over. For example, an
            // offset of −2,000,000 moves a sample at 5,000,000 µs to 3,000,000 µs.
            info.set(0, size, extractor.sampleTime + offsetUs, extractor.sampleFlags)
            muxer.writeSampleData(track, buffer, info)
            // advance() returns false when there are no more samples.
            if (!extractor.advance()) break
        }
    }

    /**
     * The default is 30 fps when the source does not state a frame rate.
     */
    private fun frameRateOf(format: MediaFormat): Int =
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) format.getInteger(MediaFormat.KEY_FRAME_RATE) else 30

    /**
     * A missing MIME type gives an empty string, so prefix checks fail instead of throwing.
     */
    private fun MediaFormat.mime(): String = getString(MediaFormat.KEY_MIME) ?: ""
}

/**
 * Decodes one video track and encodes its frames again. [transform] may replace each raw frame
 * (with its presentation time) before it is encoded; it returns null to drop the frame.
 */
internal class FrameTranscoder(
    private val inFormat: MediaFormat,
    private val outFormat: MediaFormat,
    private val transform: (frame: java.nio.ByteBuffer, timeUs: Long) -> java.nio.ByteBuffer? = { frame, _ -> frame }
) {
    // Drives both codecs in one loop. Each pass feeds at most one sample into the decoder, moves
    // at most one decoded frame through transform into the encoder, then drains every ready
    // encoder output. readSample returns a pair of size and time, and a negative size marks the
    // end of input. The loop ends only when the encoder emits end-of-stream.
    fun run(
        readSample: (java.nio.ByteBuffer) -> Pair<Int, Long>,
        onFormat: (MediaFormat) -> Unit,
        onEncoded: (java.nio.ByteBuffer, MediaCodec.BufferInfo) -> Unit
    ) {
        // Both formats must carry a MIME type, because `!!` throws otherwise.
        val decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME)!!)
        val encoder = MediaCodec.createEncoderByType(outFormat.getString(MediaFormat.KEY_MIME)!!)
        try {
            // No output surface is given, so decoded frames arrive as ByteBuffers for transform to
            // read.
            decoder.configure(inFormat, null, null, 0)
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            decoder.start()
            encoder.start()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            var decodeDone = false
            var encodeDone = false
            var formatSent = false
            while (!encodeDone) {
                if (!inputDone) {
                    // This waits up to 10 ms. A negative index means no input buffer is free this
                    // pass, and the next pass tries again.
                    val index = decoder.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val buffer = decoder.getInputBuffer(index)!!
                        // The buffer is cleared so readSample writes from position 0 across the
                        // full capacity.
                        buffer.clear()
                        val (size, time) = readSample(buffer)
                        if (size < 0) {
                            // An empty buffer flagged end-of-stream makes the decoder flush its
                            // remaining frames.
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(index, 0, size, time, 0)
                        }
                    }
                }
                if (!decodeDone) {
                    // Negative indexes, such as try-again or format-changed, are skipped for the
                    // decoder.
                    val index = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (index >= 0) {
                        val eos = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                        val frame = decoder.getOutputBuffer(index)
                        // Position and limit bound the frame to its decoded bytes. An empty or
                        // missing buffer, such as one carrying only the end-of-stream flag, yields
                        // no frame.
                        val out = if (info.size > 0 && frame != null) {
                            frame.position(info.offset)
                            frame.limit(info.offset + info.size)
                            transform(frame, info.presentationTimeUs)
                        } else null
                        val time = info.presentationTimeUs
                        // This blocks (timeout −1) until an encoder input buffer is free, but only
                        // when there is a frame or end-of-stream to pass on. A dropped frame takes
                        // no encoder buffer.
                        val inIndex = if (out != null || eos) encoder.dequeueInputBuffer(-1) else -1
                        if (inIndex >= 0) {
                            val target = encoder.getInputBuffer(inIndex)!!
                            target.clear()
                            var size = 0
                            if (out != null) {
                                // A frame larger than the encoder buffer is cut at its limit so
                                // put() cannot overflow, and the extra bytes are lost.
                                out.limit(minOf(out.limit(), out.position() + target.remaining()))
                                size = out.remaining()
                                target.put(out)
                            }
                            // The decoded presentation time passes through, so timestamps set by
                            // readSample reach the muxer. End-of-stream is forwarded on the last
                            // decoded buffer.
                            encoder.queueInputBuffer(inIndex, 0, size, time, if (eos) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                        }
                        // The buffer is released only after put(), because with the default
                        // transform `out` is the decoder's own buffer.
                        decoder.releaseOutputBuffer(index, false)
                        if (eos) decodeDone = true
                    }
                }
                // This drains all ready encoder output each pass, and INFO_TRY_AGAIN_LATER ends
                // the drain. Other negative codes fall through to the next dequeue.
                var index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
                while (index != MediaCodec.INFO_TRY_AGAIN_LATER && !encodeDone) {
                    // The first format change starts the muxer, and later ones are ignored.
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && !formatSent) {
                        formatSent = true
                        onFormat(encoder.outputFormat)
                    } else if (index >= 0) {
                        val data = encoder.getOutputBuffer(index)!!
                        // Codec-config buffers are skipped, because the muxer receives that data
                        // through the format passed to onFormat.
                        if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0) {
                            data.position(info.offset)
                            data.limit(info.offset + info.size)
                            // If data arrives before any format-changed notice, the format is sent
                            // now so the muxer starts before the first write.
                            if (!formatSent) {
                                formatSent = true
                                onFormat(encoder.outputFormat)
                            }
                            onEncoded(data, info)
                        }
                        encoder.releaseOutputBuffer(index, false)
                        // End-of-stream ends both the drain and the outer loop.
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) encodeDone = true
                    }
                    if (!encodeDone) index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
                }
            }
        } finally {
            // Both codecs are released on every path, including exceptions.
            decoder.release()
            encoder.release()
        }
    }

    private companion object {
        const val TIMEOUT_US = 10_000L
    }
}
