/*
 * Finishes or undoes a pending add-to-vault encryption after the user answers the delete-originals
 * prompt. The outcome is reported through errorMessage.
 */
package dashboard

internal class VaultEncryptionFinisher(private val viewModel: VaultViewModel, private val deleteOriginals: Boolean) {
    suspend fun finish() {
        val errors = viewModel.errorMessage
        val repository = viewModel.mediaRepository
        val busy = viewModel.isBusy
        // The pending intent and the stored folder id and password are cleared up front. Each
        // answer therefore consumes them once, even on the failure paths.
        viewModel.pendingIntent.value = null
        val folderId = viewModel.pendingFolderIdForIntent
        val password = viewModel.pendingPasswordForIntent
        viewModel.pendingFolderIdForIntent = null
        viewModel.pendingPasswordForIntent = null
        busy.value = true
        if (!deleteOriginals) {
            repository.rollbackPendingAddonEncrypt()
            errors.value = "Encryption cancelled — originals were kept"
            busy.value = false
            return
        }
        val r = repository.completeAddonEncryptAfterDeleteConsent()
        if (r.isSuccess) {
            if (folderId != null && password != null) {
                // On success with a saved folder and password, the folder is unlocked and busy is
                // left set here rather than cleared.
                viewModel.unlockFolder(folderId, password)
                return
            }
            errors.value = "Files added to vault"
            viewModel.loadFolders()
            busy.value = false
            return
        }
        repository.rollbackPendingAddonEncrypt()
        errors.value = "Failed to finish encryption"
        busy.value = false
    }
}
