package app.viewer

import android.content.Context
import app.media.DocumentPrintPayload
import app.media.PaperSize
import kotlinx.coroutines.flow.update

/**
 * Runs one save and mirrors its outcome into the UI state. isLoading is cleared in both outcomes,
 * so the spinner cannot stick.
 */
internal suspend fun savePdfToDownloadsJob(
    viewModel: DocumentEditorViewModel,
    saver: suspend (Context, DocumentPrintPayload, PaperSize, Int) -> Result<String>,
    context: Context,
    settings: DocumentPrintPayload,
    paperSize: PaperSize,
    pageIndex: Int
) {
    // Set before the suspending save, so the loading state shows for the whole save.
    viewModel._uiState.update { it.copy(isLoading = true) }
    val result = saver(context, settings, paperSize, pageIndex)

    result.fold(
        onSuccess = { msg ->
            viewModel.loadJob?.cancel()
            // Report the saved path and reset the page selection
            viewModel._uiState.update {
                it.copy(
                    message = "Saved PDF to Downloads: $msg",
                    isSelectionMode = false,
                    pendingAction = null,
                    selectedPages = emptyList(),
                    selectedCount = 0,
                    isLoading = false
                )
            }
        },
        onFailure = { error ->
            viewModel._uiState.update {
                // Falls back to a fixed text when the exception carries no message.
                it.copy(
                    message = error.message ?: "Failed to save PDF to Downloads",
                    isLoading = false
                )
            }
        }
    )
}
