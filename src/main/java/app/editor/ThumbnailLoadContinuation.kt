package app.editor

import androidx.compose.ui.geometry.Rect
import app.model.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies the optional crop, then saves the current preview bitmap as a new photo off the
 * main thread. Publishes the saved path, or shows the error dialog when nothing was saved.
 *
 * @param cropRect The crop rectangle from the crop panel, or `null` to keep current crop.
 * @param sourceFile The media file being edited.
 */
internal suspend fun ImageEditorViewModel.loadThumbnail(
    cropRect: Rect?,
    sourceFile: MediaFile,
) {
    // Clears any earlier result so a stale path or dialog is not shown during this save.
    _isSavingState.value = true
    _savedPath.value = null
    _showSaveDialogState.value = false
    // The crop is applied before the snapshot, so the saved image includes it.
    if (cropRect != null) cropPreviewBitmap(cropRect)

    // Snapshot of the current preview
    val bitmapToSave = _previewBitmap.value
    // When there is no preview to save, the error dialog is shown and the saving flag is reset.
    if (bitmapToSave == null) {
        _showSaveDialogState.value = true
        _isSavingState.value = false
        return
    }

    // Runs on the IO dispatcher so the file write stays off the main thread.
    val result = withContext(Dispatchers.IO) {
        savePreviewAsNewPhoto(bitmapToSave, sourceFile)
    }

    if (result != null) {
        _savedPath.value = result
    } else {
        _showSaveDialogState.value = true
    }
    _isSavingState.value = false
}
