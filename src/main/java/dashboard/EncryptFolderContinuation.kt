/*
 * Encrypts a folder with a user-chosen password, then maps the access store's result onto view
 * model state. It first checks that the password is non-blank and matches its confirmation.
 * Success reloads the folders, and a delete-permission request stores the pending folder details
 * and intent. Failures that point to blocked storage access ask the user to select the folder
 * rather than showing the generic error.
 */
package dashboard

import app.model.AwaitingDeletePermission
import app.model.PermissionOutcome
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore

class EncryptFolderContinuation(
    private val password: String,
    private val viewModel: VaultViewModel,
    private val confirmPassword: String,
    private val folderPath: String
) {
    suspend operator fun invoke() {
        // Both checks run before isBusy is set, so a rejected password leaves the busy flag
        // untouched and the store is never called.
        if (password.isBlank()) {
            viewModel.errorMessage.value = "Password cannot be empty"
            return
        }
        if (password != confirmPassword) {
            viewModel.errorMessage.value = "Passwords do not match"
            return
        }
        viewModel.isBusy.value = true
        // The store already reports failures through Result.
        val result = viewModel.accessStore.runFolderOperation(folderPath, password)
        result.fold(
            onSuccess = { outcome ->
                when (outcome) {
                    is PermissionOutcome.Result -> {
                        viewModel.errorMessage.value = "Folder encrypted successfully"
                        viewModel.loadFolders()
                        viewModel.isBusy.value = false
                    }
                    is AwaitingDeletePermission -> {
                        // Busy stays set on this path. pendingFolderName receives the folder path
                        // and pendingFolderId the password hash, alongside the original file list
                        // and the intent to launch.
                        viewModel.pendingFolderName = folderPath
                        viewModel.pendingFolderId = outcome.passwordHash
                        viewModel.folders = outcome.originalFiles
                        viewModel.pendingIntent.value = outcome.pendingIntent
                    }
                }
            },
            onFailure = { error ->
                val reason = error.message.orEmpty()
                val requiresFolderSelection =
                    error is PersistentVaultStore.VaultAccessRequiredException ||
                        listOf(
                            "Cannot write encrypted files into this folder",
                            "Select Documents/MediaOpto",
                            "Storage permission blocked",
                            "storage restrictions",
                            "Permission denied",
                            "EACCES",
                            "EPERM"
                        ).any { marker -> reason.contains(marker, ignoreCase = true) }

                if (requiresFolderSelection) {
                    // Storage-access failures are detected by exception type or by
                    // case-insensitive marker text, so "open failed: EACCES (Permission denied)"
                    // matches. On a match the pending folder is cleared before asking for folder
                    // selection.
                    viewModel.clearPendingFolder()
                    viewModel.errorMessage.value =
                        "Select this folder so encrypted files can be saved inside it"
                    viewModel.markVaultGranted()
                } else {
                    // Any other failure gets the generic encryption text, including one whose null
                    // message was read as empty. Busy is then cleared for both branches.
                    viewModel.errorMessage.value =
                        VaultViewModel.describeUnlockError(error, "Encryption")
                }
                viewModel.isBusy.value = false
            }
        )
    }
}
