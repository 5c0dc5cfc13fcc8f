/*
 * Decrypts one folder through the grant store while setting the view model's busy flag, then
 * reports the outcome through its error message state.
 */
package dashboard

/** Decrypts a folder with the given password. */
class DecryptFolderTask(
    private val password: String,
    private val folderId: String,
    private val viewModel: VaultViewModel,
) {
    suspend operator fun invoke() {
        val errorMsg = viewModel.errorMessage
        val isBusy = viewModel.isBusy

        // Blank input is rejected before the busy flag is set, so no session is locked and no
        // operation starts.
        if (password.isBlank()) {
            errorMsg.value = "Password cannot be empty"
            return
        }

        isBusy.value = true
        viewModel.mediaRepository.lockFolderSession(folderId)

        viewModel.grantStore.runFolderSecurityOperation(folderId, password)
            .onSuccess {
                errorMsg.value = "Folder decrypted — files restored to storage"
                viewModel.refresh()
                viewModel.unlockedFolder.value = folderId
            }.onFailure { e ->
                val msg = e.message.orEmpty()
                // Failure messages are matched by case-insensitive substring. These three mean the
                // encrypted files cannot be found, so the user gets guidance and the folder list
                // is reloaded instead of showing the generic unlock error.
                if (msg.contains("Encrypted files are missing", ignoreCase = true) ||
                    msg.contains("Vault lock was cleared", ignoreCase = true) ||
                    msg.contains("folder was removed", ignoreCase = true)) {
                    errorMsg.value = "Could not find encrypted files for this folder. " +
                                     "If they are still on disk, use Add location on that folder."
                    viewModel.loadFolders()
                } else {
                    errorMsg.value = VaultViewModel.describeUnlockError(e, "Decrypt")
                }
            }

        isBusy.value = false
    }
}
