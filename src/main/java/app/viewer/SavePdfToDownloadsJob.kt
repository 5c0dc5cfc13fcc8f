/*
 * Saves a PDF through the supplied saver and updates the editor state around it. The exporting
 * flag is raised first and cleared on both success and failure.
 */
package app.viewer

import android.content.Context
import app.media.DocumentPrintPayload
import app.media.PaperSize
import kotlinx.coroutines.flow.update

internal suspend fun savePdfToDownloadsJob(
    viewModel: DocumentEditorViewModel,
    saver: suspend (Context, DocumentPrintPayload, PaperSize, Int) -> Result<String>,
    context: Context,
    settings: DocumentPrintPayload,
    paperSize: PaperSize,
    pageIndex: Int
) {
    // The flag is set before the suspend call so the UI can show that the export is in progress
    // while the saver runs.
    viewModel.state.update { it.copy(isExportingPdf = true) }
    val result = saver(context, settings, paperSize, pageIndex)

    // On success, the load job is cancelled and all preview fields are reset, which closes the
    // preview. On failure, only a status message is set and the preview stays open.
    result.fold(
        onSuccess = { msg ->
            viewModel.loadJob?.cancel()
            // Report the saved name and close the preview
            viewModel.state.update {
                it.copy(
                    statusMessage = "Saved PDF to Downloads: $msg",
                    isPdfPreviewVisible = false,
                    pdfPreviewPayload = null,
                    pdfPreviewPages = emptyList(),
                    pdfPreviewCurrentPageIndex = 0,
                    isExportingPdf = false
                )
            }
        },
        onFailure = { error ->
            viewModel.state.update {
                // An exception without a message falls back to a fixed failure text.
                it.copy(
                    statusMessage = error.message ?: "Failed to save PDF to Downloads",
                    isExportingPdf = false
                )
            }
        }
    )
}
