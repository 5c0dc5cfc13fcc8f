/*
 * Acts on the edit result flag when called. Null does nothing. True shows the export-success
 * toast, clears messages and stops the preview, but only when no video path is set. False shows a
 * timed failure snackbar.
 */
package app.editor

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.media.showExportSuccessToast
import app.media.showSnackbarTimed

suspend inline fun showEditErrorCoroutine(
    isError: State<Boolean?>,
    snackbarHostState: SnackbarHostState,
    viewModel: VideoEditorViewModel,
    context: Context,
    videoPath: State<String?>,
    onStopPreview: () -> Unit
) {
    val value = isError.value
    if (value == null) return
    if (value) {
        if (videoPath.value == null) {
            context.showExportSuccessToast()
            viewModel.clearMessages()
            onStopPreview()
        }
    } else try {
        showSnackbarTimed(snackbarHostState, "Failed to edit video")
    } finally {
        // Runs in finally, so messages are cleared even if the snackbar's suspension is cancelled.
        viewModel.clearMessages()
    }
}
