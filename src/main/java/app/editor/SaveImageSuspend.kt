/*
 * Runs saveEditedVideo on the IO dispatcher within the view model's exporting flag, resetting
 * progress and status first and setting an error message when it fails.
 */
package app.editor

import app.model.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VideoEditorViewModel.saveImageSuspend(mediaFile: MediaFile, editParams: SaveMode) {

    _isExportingState.value = true
    _progressState.value = 0f
    _statusState.value = null

    val success = withContext(Dispatchers.IO) {
        saveEditedVideo(mediaFile, editParams)
    }

    _errorState.value = if (success) null else "Failed to save edited video"
    _isExportingState.value = false
}
