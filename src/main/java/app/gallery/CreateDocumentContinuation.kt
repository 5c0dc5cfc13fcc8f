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
        val type = dialogState.type
        val result = viewModel.documentRepository.createDocument(dialogState.name, type)
        val createState = viewModel._createDocumentState
        result.onSuccess { document ->
            createState.value = CreateDocumentDialogState()
            // Relies on the declaration order of the document type enum. Reordering or adding
            // constants breaks this mapping.
            val filter = when (type.ordinal) {
                0 -> DocumentFilter.TXT
                1 -> DocumentFilter.WORD
                2 -> DocumentFilter.EXCEL
                else -> throw NoWhenBranchMatchedException()
            }
            // Both checks can apply, but only one reload is launched after them.
            var needsRefresh = false
            // Switch to the new document's type unless that type (or all types) is already shown
            val typeFilter = viewModel._typeFilter
            if (typeFilter.value != DocumentFilter.ALL && typeFilter.value != filter) {
                typeFilter.value = filter
                needsRefresh = true
            }
            // Leave a folder that doesn't contain the new document
            val selectedFolder = viewModel._selectedFolder
            if (selectedFolder.value != null && selectedFolder.value != document.folder) {
                selectedFolder.value = null
                // Dropping the cached folder contents keeps the old folder's items from showing.
                viewModel._selectedFolderItems.value = null
                needsRefresh = true
            }
            if (needsRefresh) {
                // The reload runs in viewModelScope, so it is cancelled with the view model and
                // does not delay the snackbar below.
                viewModel.viewModelScope.launch(Dispatchers.Default, block = GalleryLoadContinuation(viewModel))
            }
            viewModel.syncManager.onSyncCompleted()
            viewModel._snackbarMessage.value = "Created " + document.name
        }
        result.onFailure { e ->
            createState.value = createState.value.copy(error = e.message ?: "Failed to create document.", isCreating = false)
        }
    }
}
