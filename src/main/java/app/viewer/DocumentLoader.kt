/*
 * Loads one document through the view model's repository and writes the result into the shared
 * uiState flow in stages: first a loading flag, then the file, then either an error message or the
 * full editor state. Along the way it sets or clears the view model's last-saved text and spans.
 * It parses PPT text into slides and paginates every other type before the final update.
 */
package app.viewer

import com.obrolor.mediaoptimizer.data.document.DocumentPageSlice
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import app.model.DocumentType
import app.model.NoSelection
import app.viewer.SaveStatus
import kotlinx.coroutines.flow.update

/** Loads a document by ID and fills [viewModel].uiState with its content. */
private class DocumentLoader(
    private val viewModel: DocumentEditorViewModel,
    private val documentId: String
) {
    /**
     * Returns early when the file is missing or cannot be read, and clears isLoading in both cases
     * so the UI stops showing progress.
     */
    suspend fun load() {
        // Clears earlier messages first so an old error does not stay on screen during a new load.
        viewModel.uiState.update { it.copy(isLoading = true, statusMessage = null, infoMessage = null) }
        val file = viewModel.repository.getDocumentById(documentId)
        if (file == null) {
            viewModel.uiState.update {
                it.copy(isLoading = false, statusMessage = "Document could not be found.")
            }
            return
        }
        // The file is published before its content is read, so it is already in state if the read
        // below fails.
        viewModel.uiState.update { it.copy(file = file) }

        // The getOrElse lambda returns from load itself, and it turns isEditable off so a failed
        // read cannot be edited.
        val content = viewModel.repository.readDocumentContent(file).getOrElse { error ->
            viewModel.uiState.update {
                it.copy(isLoading = false, isEditable = false, statusMessage = error.message ?: "Unable to open this document.")
            }
            return
        }

        // Spans are normalized against the text length once, and every later step uses this same
        // list.
        val normalizedSpans = DocumentRichTextHelper.normalizeSpans(content.spans, content.text.length)
        // Only local auto-save content becomes the last-saved baseline; any other content sets the
        // baseline to null.
        if (content.isLocalAutoSave) {
            viewModel.lastSavedText = content.text
            viewModel.lastSavedSpans = normalizedSpans
        } else {
            viewModel.lastSavedText = null
            viewModel.lastSavedSpans = null
        }

        val pptDeck = if (file.type == DocumentType.PPT) {
            viewModel.pptDeckCodec.parseSlidesFromPlainText(content.text).toList()
        } else emptyList()
        // PPT files get a single empty page slice because they show slides; other types are
        // paginated, in plain-text mode when isPlainText says so.
        val previewList = if (file.type == DocumentType.PPT) listOf(DocumentPageSlice.EMPTY)
                          else viewModel.paginateAsync(content.text, normalizedSpans, viewModel.isPlainText(file.type))
        // A single update resets all editing state: cursor and page selection go to 0, isDirty to
        // false, and dialogs and object menus close. autoSaveState is SAVED for restored auto-save
        // content and IDLE otherwise.
        viewModel.uiState.update {
            it.copy(isLoading = false,
                originalText = content.text, currentText = content.text,
                originalSpans = normalizedSpans, currentSpans = normalizedSpans,
                selectionStart = 0, selectionEnd = 0,
                typingStyle = DocumentRichTextHelper.styleAtCursor(normalizedSpans, content.text.length, 0),
                pages = previewList,
                currentPageIndex = 0, pageSelectionStart = 0, pageSelectionEnd = 0,
                isDirty = false,
                autoSaveState = if (content.isLocalAutoSave) SaveStatus.SAVED else SaveStatus.IDLE,
                lastAutoSavedAt = content.localUpdatedAt, isRestoredFromLocalAutoSave = content.isLocalAutoSave,
                isPageViewEnabled = false,
                isEditable = content.isEditable, readOnlyReason = content.readOnlyReason,
                statusMessage = null,
                pptSlides = pptDeck, pptSelectedSlideIndex = 0,
                pptActiveEditTarget = NoSelection,
                selectedObject = null, isObjectMenuVisible = false,
                isLinkDialogVisible = false, isTableDialogVisible = false)
        }
    }
}
