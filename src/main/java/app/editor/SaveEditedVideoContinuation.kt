/*
 * Builds the list of source segments to export from the clip list or the trim range, works out
 * even output dimensions from the rotation, the resolution choice and the aspect ratio, and
 * renders text overlays to temporary images. It then passes all of this, with the filter state, to
 * VideoCompressor2.compress. When a non-empty output file results, it reads back the real width,
 * height and duration, then hands the file to exportVideo. Every temporary file, the compressed
 * output included, is deleted in the finally block whatever the outcome.
 */
package app.editor

import android.media.MediaMetadataRetriever
import android.util.Log
import app.media.EditSegment
import app.media.VideoCompressor2
import app.media.VideoOverlaySpec
import app.model.MediaFile
import app.editor.EvenSizes.roundToEven
import java.io.File

/**
 * Compresses the trimmed source clip using computed output dimensions and all currently
 * applied filters/overlays, then saves it to MediaStore via
 * [VideoEditorViewModel.saveToMediaStore]. Temporary files are deleted afterwards.
 *
 * @param sourceFile The video file being edited.
 * @param saveMode   The save mode passed on to [VideoEditorViewModel.saveToMediaStore].
 * @return `true` if the file was saved successfully, `false` otherwise.
 */
internal suspend fun VideoEditorViewModel.saveEditedVideo(
    sourceFile: MediaFile,
    saveMode: SaveMode,
): Boolean {
    // Both are declared outside the try so the finally block can delete whatever was created
    // before a failure.
    val overlayTempFiles = mutableListOf<File>()
    var compressedFile: File? = null

    try {
        compressedFile = File(
            application.cacheDir,
            "temp_edited_video_${System.currentTimeMillis()}.mp4",
        )

        val currentClips   = clipsState.value
        val sourceUri      = getContentUri(sourceFile)?.toString()
        val fallbackTrimStart = trimStartState.value         // clip-relative trim start
        val fallbackTrimEnd   = trimEndState.value           // clip-relative trim end

        // With no clips, the trim range applies directly to the source file.
        val segmentList = if (currentClips.isEmpty()) {
            listOf(
                EditSegment(
                    path = sourceFile.path,
                    contentUri = sourceUri,
                    startMs = fallbackTrimStart,
                    endMs = fallbackTrimEnd,
                ),
            )
        } else if (currentClips.size == 1) {
            // Trim values are clip-relative, so they are offset by the clip's source start and
            // clamped to the clip's source bounds, which keeps end at or after start. Example:
            // source 5000–20000 with trim 2000–8000 gives 7000–13000, and a trim end of 30000
            // would be cut to 20000.
            val clip = currentClips[0]
            // Use clip's own source bounds; clamp with helpers
            val effectiveStart = (clip.sourceStartMs + fallbackTrimStart).coerceIn(0L, clip.sourceEndMs)
            val effectiveEnd = (clip.sourceStartMs + fallbackTrimEnd).coerceIn(effectiveStart, clip.sourceEndMs)
            listOf(
                EditSegment(
                    path = clip.sourcePath,
                    contentUri = clip.contentUri ?: sourceUri,
                    startMs = effectiveStart,
                    endMs = effectiveEnd,
                ),
            )
        } else {
            // With several clips, the trim state is ignored, each clip's full source range is
            // exported, and there is no fallback to sourceUri.
            currentClips.map { clip ->
                EditSegment(
                    path = clip.sourcePath,
                    contentUri = clip.contentUri,
                    startMs = clip.sourceStartMs,
                    endMs = clip.sourceEndMs,
                )
            }
        }

        // Only 90 and 270 swap the axes; every other value keeps the base orientation.
        val rotationValue = pendingCount
        val isRotated = rotationValue == 90 || rotationValue == 270
        // The fallbacks run in order: a positive activeRequests or activeJobs, then the media
        // file's own size, then 1080x1920.
        val baseW = activeRequests.takeIf { it > 0 } ?: mediaFileState.value?.width ?: 1080
        val baseH = activeJobs.takeIf { it > 0 } ?: mediaFileState.value?.height ?: 1920
        // Swap width and height for videos rotated by 90 or 270 degrees
        val orientedW = if (isRotated) baseH else baseW
        val orientedH = if (isRotated) baseW else baseH
        // A non-positive smaller side, such as a zero width from metadata, falls back to 720.
        val minDim = minOf(orientedW, orientedH).takeIf { it > 0 } ?: 720

        // Select base dimension on the fly from the UI state
        val selectedRes = when (outputResolutionState.value) {
            OutputResolution.ORIGINAL -> minDim
            OutputResolution.HD_720 -> 720
            OutputResolution.SD_480 -> 480
        }

        // Use selectedRes as the base for the chosen export format
        val (compW, compH) = when (exportFormatState.value) {
            AspectRatio.ORIGINAL -> {
                // In ORIGINAL, selectedRes sets the shorter side and the longer side keeps the
                // source ratio, with the divisor raised to at least 1. Example: 1920x1080 at
                // HD_720 gives 720 high and 1920/1080*720 ≈ 1280 wide before roundToEven.
                if (orientedW > orientedH) {
                    val h = roundToEven(selectedRes)
                    roundToEven(
                        (orientedW.toFloat() / (if (orientedH < 1) 1 else orientedH) * selectedRes).toInt()
                    ) to h
                } else {
                    val w = roundToEven(selectedRes)
                    w to roundToEven(
                        (orientedH.toFloat() / (if (orientedW < 1) 1 else orientedW) * selectedRes).toInt()
                    )
                }
            }
            AspectRatio.LANDSCAPE_16_9 -> {
                val h = roundToEven(selectedRes)
                roundToEven((selectedRes * 16f / 9f).toInt()) to h
            }
            // Here selectedRes sets the width, and the height is width*16/9. Example: 720 gives
            // 720x1280 before rounding.
            AspectRatio.PORTRAIT_9_16 -> {
                val w = roundToEven(selectedRes)
                w to roundToEven((selectedRes * 16f / 9f).toInt())
            }
            AspectRatio.SQUARE -> roundToEven(selectedRes) to roundToEven(selectedRes)
            // The landscape ratios fix the height at selectedRes and widen it. Example: 480 gives
            // a width of 640 for 4:3 and 1120 for 21:9.
            AspectRatio.RATIO_4_3 -> {
                val h = roundToEven(selectedRes)
                roundToEven((selectedRes * 4f / 3f).toInt()) to h
            }
            AspectRatio.RATIO_21_9 -> {
                val h = roundToEven(selectedRes)
                roundToEven((selectedRes * 21f / 9f).toInt()) to h
            }
        }

        val videoOverlays = mutableListOf<VideoOverlaySpec>()
        for (overlay in overlaysState.value) {
            when (overlay) {
                is TextOverlay -> {
                    // A text overlay that fails to render is left out without any error. Rendered
                    // images are tracked for deletion, but image overlays point at their own
                    // files, which are left in place.
                    val renderedPath = renderTextOverlay(overlay)
                    if (renderedPath != null) {
                        overlayTempFiles.add(renderedPath)
                        videoOverlays.add(
                            VideoOverlaySpec(
                                imagePath = renderedPath.absolutePath,
                                x = overlay.x,
                                y = overlay.y,
                                scale = overlay.scale,
                                rotation = overlay.rotation,
                                startTimeMs = overlay.startTimeMs,
                                endTimeMs = overlay.endTimeMs,
                                isText = true,
                            ),
                        )
                    }
                }
                is ImageOverlay -> {
                    videoOverlays.add(
                        VideoOverlaySpec(
                            imagePath = overlay.imagePath,
                            x = overlay.x,
                            y = overlay.y,
                            scale = overlay.scale,
                            rotation = overlay.rotation,
                            startTimeMs = overlay.startTimeMs,
                            endTimeMs = overlay.endTimeMs,
                            isText = false,
                        ),
                    )
                }
            }
        }

        // The isGrayscale flag is true only when orientationState holds ColorMode.GRAYSCALE.
        val renderOnCpu = orientationState.value == ColorMode.GRAYSCALE

        // Main compression: resize + optional filter effects + overlays
        val compressed = VideoCompressor2.compress(
            sourceSegments = segmentList,
            onProgress = { progress -> saveProgressState.value = progress },
            context = application,
            targetWidth = compW,
            targetHeight = compH,
            outputPath = compressedFile.absolutePath,
            isMuted = mutedState.value,
            preset = presetState.value,
            maxDurationMs = segmentList.sumOf { (it.endMs - it.startMs).coerceAtLeast(0L) },
            speed = speedState.value,
            zoomLevel = zoomState.value,
            saturation = saturationState.value,
            qualityValue = qualityState.value,
            fitToFrame = scaleModeState.value == FitMode.FIT,
            brightness = brightnessState.value,
            contrast = contrastState.value,
            hue = hueState.value,
            alpha = alphaState.value,
            gamma = gammaState.value,
            isGrayscale = renderOnCpu,
            videoOverlays = videoOverlays,
        )

        // The export goes ahead only if the compressor reports success and it also wrote a
        // non-empty file.
        if (compressed && compressedFile.exists() && compressedFile.length() > 0) {
            var totalOutputDurationMs = 0L
            for (seg in segmentList) {
                totalOutputDurationMs += (seg.endMs - seg.startMs).coerceAtLeast(0L)
            }
            // The summed segment length, raised to at least 1000 ms, is a fallback. Any positive
            // duration read from the file replaces it.
            var durationMs = totalOutputDurationMs.coerceAtLeast(1000L)

            var fileWidth = compW
            var fileHeight = compH
            // Values read from the file override compW, compH and the computed duration only when
            // they parse as positive numbers.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(compressedFile.absolutePath)
                retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    ?.toIntOrNull()
                    ?.takeIf { it > 0 }
                    ?.let { fileWidth = it }
                retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    ?.toIntOrNull()
                    ?.takeIf { it > 0 }
                    ?.let { fileHeight = it }
                retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull()
                    ?.takeIf { it > 0L }
                    ?.let { durationMs = it }
            } catch (_: Exception) {
                // Keep the computed values when the metadata can't be read
            } finally {
                // Release runs even when reading fails, and errors from it are ignored so they
                // cannot hide the export result.
                try { retriever.release() } catch (_: Exception) {}
            }

            // exportVideo returns before the finally block deletes compressedFile, so the file is
            // still present while it is being saved.
            return exportVideo(
                originalFile = sourceFile,
                saveMode = saveMode,
                outputFile = compressedFile,
                videoWidth = fileWidth,
                videoHeight = fileHeight,
                totalDuration = durationMs,
            )
        }
        return false
    } catch (e: Exception) {
        // Any exception from building segments, compressing or exporting ends up here and is
        // reported as false rather than thrown.
        Log.e("VideoEditorViewModel", "Failed to save edited video", e)
        return false
    } finally {
        compressedFile?.let { try { it.delete() } catch (_: Exception) {} }
        for (f in overlayTempFiles) {
            try { f.delete() } catch (_: Exception) {}
        }
    }
}
