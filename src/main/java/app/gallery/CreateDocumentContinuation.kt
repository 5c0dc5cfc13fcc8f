/*
 * Coroutine body that creates a document from the dialog's file name and selected format. On
 * success it resets the dialog, widens the type and folder view if they would hide the new
 * document, notifies search and posts a message. On failure it copies the dialog state with the
 * error text and isCreating cleared.
 */
package app.gallery

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CreateDocumentContinuation(
    private val viewModel: GalleryViewModel,
    private val dialogState: CreateDocumentDialogState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val type = dialogState.selectedFormat
        val result = viewModel.documentRepository.createDocument(dialogState.fileName, type)
        val createState = viewModel.uiStateState
        result.onSuccess { document ->
            createState.value = CreateDocumentDialogState()
            // Maps the format by ordinal: 0 to TXT, 1 to WORD, 2 to PDF. Any other ordinal throws
            // here.
            val filter = when (type.ordinal) {
                0 -> DocumentFilter.TXT
                1 -> DocumentFilter.WORD
                2 -> DocumentFilter.PDF
                else -> throw NoWhenBranchMatchedException()
            }
            var needsRefresh = false
            // Switch to the new document's type unless that type (or all types) is already shown
            val typeFilter = viewModel.sortFilterState
            // With the PDF filter active, a new WORD document switches the filter to WORD. Under
            // ALL, or when the filter already matches, nothing changes.
            if (typeFilter.value != DocumentFilter.ALL && typeFilter.value != filter) {
                typeFilter.value = filter
                needsRefresh = true
            }
            // Leave a folder that doesn't contain the new document
            val selectedFolder = viewModel.folderIdState
            // Clearing the folder also empties its cached file map, so stale folder entries are
            // not shown until the reload.
            if (selectedFolder.value != null && selectedFolder.value != document.folderId) {
                selectedFolder.value = null
                viewModel.folderFilesState.value = emptyMap()
                needsRefresh = true
            }
            // At most one reload is launched even if both the filter and the folder changed.
            if (needsRefresh) {
                viewModel.viewModelScope.launch(Dispatchers.Default, block = GalleryLoadContinuation(viewModel))
            }
            // Runs on every success, whether or not a reload was launched.
            viewModel.documentSearchManager.onSyncCompleted()
            viewModel.messageState.value = "Created " + document.name
        }
        result.onFailure { e ->
            createState.value = createState.value.copy(validationError = e.message ?: "Failed to create document.", isCreating = false)
        }
    }
}
