/*
 * Handles the result of picking a vault folder. A null uri reports cancellation. Otherwise the
 * repository links the folder, then either resumes a pending unlock or encrypt request, or reports
 * how many encrypted folders were recovered and reloads data.
 */
package dashboard

import android.net.Uri

class VaultFolderAccessCoroutine(
    private val receiver: VaultViewModel,
    private val uri: Uri?
) {
    suspend operator fun invoke() {
        val repository = receiver.mediaRepository
        // Reset first, so every path below starts from not granted.
        receiver.vaultGranted.value = false
        if (uri == null) {
            receiver.errorMessage.value = "Vault folder access cancelled"
            receiver.refreshNeedsVaultAccess()
            return
        }

        receiver.isBusy.value = true
        // Both pending values are consumed before branching, so neither survives to a later grant.
        repository.onVaultFolderAccessGranted(uri).fold(
            onSuccess = { recovered ->
                val pendingEncryption = repository.consumePendingVaultGrantEncrypt()
                val pendingAction = repository.consumePendingVaultGrantAction()
                if (pendingEncryption != null) {
                    val folder = pendingEncryption.first
                    val password = pendingEncryption.second
                    receiver.refreshNeedsVaultAccess()
                    // Busy is cleared before handing off, because the early return below skips the
                    // final reset. Any pendingAction other than "unlock" encrypts, passing the
                    // same password as both arguments.
                    receiver.isBusy.value = false
                    if (pendingAction == "unlock") {
                        receiver.unlockFolder(folder, password)
                    } else {
                        receiver.encryptFolder(folder, password, password)
                    }
                    return
                }
                receiver.errorMessage.value = if (recovered > 0) {
                    "Recovered $recovered encrypted folder(s). Unlock with your password."
                } else {
                    "Folder access linked. Encrypted files stay inside your custom folder."
                }
                receiver.refreshNeedsVaultAccess()
                receiver.loadFolders()
                receiver.loadStorageStats()
            },
            onFailure = {
                receiver.errorMessage.value = VaultViewModel.describeUnlockError(it, "Vault access")
                receiver.refreshNeedsVaultAccess()
            }
        )
        // Reached after the success path without a pending request and after the failure path.
        receiver.isBusy.value = false
    }
}
