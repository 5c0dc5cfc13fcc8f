/*
 * Each function captures a VideoEditorViewModel and returns a closure that only reads and rewrites
 * the view model's state holders when it is invoked. The first closure trims the clip list and
 * falls back to one whole-file clip. The others delete a temp file, reset zoom, or add and select
 * a new text overlay.
 */
package app.editor

import java.io.File
import java.util.UUID

fun EditorActionLambda(viewModel: VideoEditorViewModel): () -> Unit {
    return {
        val mediaFile = viewModel.mediaFileState.value
        val targetId = mediaFile?.id
        viewModel.mediaFilesState.value = emptyList()
        val currentClips = viewModel.clipsState.value
        // When no media file is set, targetId is null, so only clips whose mediaFileId is also
        // null survive.
        val filteredClips = currentClips.filter { it.mediaFileId == targetId }
        viewModel.clipsState.value = filteredClips
        // If nothing matched, the timeline gets a single clip spanning the media file, using
        // durationState when the file has no duration of its own.
        if (viewModel.clipsState.value.isEmpty()) {
            viewModel.mediaFileState.value?.let {
                viewModel.clipsState.value = listOf(VideoEditorViewModel.createClip(it, it.duration ?: viewModel.durationState.value))
            }
        }
        // Runs last, so it sees the final clip list.
        viewModel.updateDuration()
    }
}

fun EditorTempFileCleanupLambda(viewModel: VideoEditorViewModel): () -> Unit {
    return {
        val tempPath = viewModel.tempFilePathState.value
        if (tempPath != null) {
            // Any failure or false result from delete is ignored, so the state below is always
            // cleared.
            try {
                File(tempPath).delete()
            } catch (e: Exception) {
            }
        }
        viewModel.tempFilePathState.value = null
        viewModel.lastErrorState.value = null
    }
}

fun EditorZoomResetLambda(viewModel: VideoEditorViewModel): () -> Unit {
    return {
        // Coercing 1f into 1..3 always yields 1f.
        val newZoom = 1f.coerceIn(1f, 3f)
        viewModel.zoomState.value = newZoom
    }
}

fun EditorAddTextLambda(viewModel: VideoEditorViewModel): () -> Unit {
    return {
        val currentOverlays = viewModel.overlaysState.value.toMutableList()
        val totalDuration = viewModel.mediaFileState.value?.duration ?: 5000L
        val id = UUID.randomUUID().toString()
        // The overlay lasts half the media duration, with a floor of 1000 ms. The 5000 ms fallback
        // gives 2500, and a 1500 ms file gives 750, which is raised to 1000.
        val overlayDuration = (totalDuration / 2).coerceAtLeast(1000L)
        currentOverlays.add(TextOverlay(
            id = id,
            text = "Double Tap to Edit",
            color = TextColorOption.WHITE,
            size = 28f,
            hasBackground = false,
            x = 0.5f,
            y = 0.5f,
            scale = 1f,
            rotation = 0f,
            startTimeMs = 0L,
            endTimeMs = overlayDuration
        ))
        viewModel.overlaysState.value = currentOverlays
        // The new overlay is selected only after the list containing it is published.
        viewModel.selectedOverlayIdState.value = id
    }
}
