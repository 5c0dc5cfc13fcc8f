/*
 * Deletes a folder through the preview store and turns the outcome into view model state. A
 * finished delete shows a message and reloads the folders. A permission request instead parks the
 * folder and its intent for the UI. Because invoke is suspending, it must run from a coroutine.
 */
package dashboard

import app.model.DeleteOutcome

class DeleteFolderContinuation(
    private val viewModel: VaultViewModel,
    private val folderPath: String,
    private val folderName: String
) {
    suspend operator fun invoke() {
        // Busy is raised before the store call so the UI is blocked for the whole operation.
        viewModel.isBusy.value = true
        // The store already reports failures through Result.
        val result = viewModel.previewStore.runFolderOperation(folderPath, folderName)
        result.fold(
            onSuccess = { outcome ->
                when (outcome) {
                    is DeleteOutcome.Deleted -> {
                        viewModel.errorMessage.value = "Folder deleted"
                        // Reloading makes the deleted folder drop out of the list before busy is
                        // cleared.
                        viewModel.loadFolders()
                        viewModel.isBusy.value = false
                    }
                    is DeleteOutcome.AwaitingPermission -> {
                        // Busy is not cleared on this path, so the UI stays busy while the pending
                        // intent is outstanding.
                        viewModel.selectedFolderId = folderPath
                        viewModel.folderSnapshot = outcome.folderSnapshot
                        viewModel.pendingIntent.value = outcome.pendingIntent
                    }
                }
            },
            onFailure = { error ->
                viewModel.errorMessage.value = VaultViewModel.describeUnlockError(error, "Delete")
                viewModel.isBusy.value = false
            }
        )
    }
}
