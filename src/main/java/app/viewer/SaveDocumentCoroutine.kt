/*
 * Saves the editor's text and spans to the repository and folds the outcome into the editor state.
 * On failure it clears the saving flag and shows the error message. On success it records what was
 * saved, optionally re-paginates, leaves edit mode and then calls onSaved.
 */
package app.viewer

import app.model.DocumentType
import app.model.MediaFile
import kotlinx.coroutines.flow.update

internal suspend fun saveDocumentCoroutine(
    viewModel: DocumentEditorViewModel,
    updateState: DocumentEditorUiState,
    file: MediaFile,
    reloadPages: Boolean,
    onSaved: (() -> Unit)?
) {
    val currentText = updateState.currentText
    val spans = updateState.currentSpans
    viewModel.state.update { current: DocumentEditorUiState ->
        current.copy(isSaving = true)
    }
    // The text-only overload is used only when there are neither spans nor pages. Any span or page
    // sends the spans along as well.
    val result: Result<MediaFile> =
        if (spans.isEmpty() && updateState.pages.isEmpty()) {
            viewModel.repository.saveDocumentContent(file, currentText)
        } else {
            viewModel.repository.saveDocumentContent(file, currentText, spans)
        }
    val throwable = result.exceptionOrNull()
    if (throwable != null) {
        viewModel.state.update { current: DocumentEditorUiState ->
            val message = throwable.message ?: "Unable to write file"
            current.copy(isSaving = false, statusMessage = "Failed to save: $message")
        }
        return
    } else {
        val updatedFile = result.getOrThrow()
        viewModel.lastSavedText = currentText
        viewModel.lastSavedSpans = spans
        // Rebuild the pages only when requested, and never for presentations
        val pages = if (!reloadPages || updatedFile.type == DocumentType.PPT) {
            updateState.pages
        } else {
            val pagedLayout = DocumentEditorViewModel.isPlainText(updatedFile.type)
            viewModel.paginateAsync(currentText, spans, pagedLayout)
        }
        // The page index is clamped to the new page list. With 3 pages and index 5, lastIndex is 2
        // and the index becomes 2. With no pages, both become 0.
        viewModel.state.update { current: DocumentEditorUiState ->
            val lastIndex = (pages.size - 1).coerceAtLeast(0)
            val pageIndex = current.currentPageIndex.coerceIn(0, lastIndex)
            current.copy(
                isSaving = false,
                file = updatedFile,
                originalText = updateState.currentText,
                originalSpans = updateState.currentSpans,
                pages = pages,
                currentPageIndex = pageIndex,
                activeEditPageIndex = pageIndex,
                autoSaveState = SaveStatus.SAVED,
                isEditMode = false,
                statusMessage = "Saved changes locally"
            )
        }
        onSaved?.invoke()
    }
}
