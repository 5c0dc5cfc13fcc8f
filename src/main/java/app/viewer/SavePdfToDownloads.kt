/*
 * Saves a media file through the supplied transform, running it on the given dispatcher, and
 * reports the outcome through the view model's UI state. isDownloading is set before the work
 * starts and cleared on both outcomes. Success puts the returned string in toastMessage; failure
 * puts the error in snackbarMessage.
 */
package app.viewer

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.model.MediaFile

suspend fun SavePdfToDownloads( exporter: DocumentViewModel2, setSaveCallbackExecutorInvoked: CoroutineDispatcher, assembleTransform: suspend (Context, MediaFile) -> String, ruleQuery: MediaFile) {
    exporter.uiStateFlow.update {
        it.copy(
            isDownloading = true,
        )
    }

    val result = withContext(setSaveCallbackExecutorInvoked) {
        // runCatching catches every exception thrown by the transform, including cancellation, and
        // turns it into a failure result instead of letting it propagate.
        runCatching {
            assembleTransform(exporter.application, ruleQuery)
        }
    }
    result
        .onSuccess { uri ->
            exporter.uiStateFlow.update {
                it.copy(
                    isDownloading = false,
                    toastMessage = "Saved to Downloads: $uri",
                )
            }
        }
        .onFailure { throwable ->
            exporter.uiStateFlow.update {
                it.copy(
                    isDownloading = false,
                    snackbarMessage = throwable.message ?: "Failed to save PDF to Downloads",
                )
            }
        }
}
