/*
 * Loads a document by id into the PDF viewer state. It resets paging, zoom and errors, then looks
 * the document up in the repository. It either records a not-found error or stores the file and
 * opens the renderer on the IO dispatcher.
 */
package app.viewer

import app.model.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun loadDocumentCoroutine2(viewModel: DocumentViewModel2, documentId: String) {
    // The reset happens before the lookup, so a previous document's page, zoom or error is not
    // shown while the new one loads.
    viewModel.uiStateFlow.update { current: PdfViewerUiState ->
        current.copy(isLoading = true, currentPage = 0, zoomScale = 1.0f, errorMessage = null, isDownloading = false)
    }
    val loaded = viewModel.documentRepository.getDocumentById(documentId)

    val document: MediaFile? = loaded
    if (document == null) {
        val markNotFound: (PdfViewerUiState) -> PdfViewerUiState = { current: PdfViewerUiState ->
            current.copy(isLoading = false, errorMessage = "Document could not be found.")
        }
        viewModel.uiStateFlow.update(markNotFound)
    } else {
        val setFile: (PdfViewerUiState) -> PdfViewerUiState = { current: PdfViewerUiState ->
            current.copy(file = document)
        }
        viewModel.uiStateFlow.update(setFile)
        withContext(Dispatchers.IO) {
            viewModel.openRenderer(document)
        }
    }
}
