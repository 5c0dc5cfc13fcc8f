/*
 * Runs vault migration and recovery, then reloads folder, access and storage data, keeping
 * isProcessing true for the duration.
 */
package dashboard

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MigrateVaultsCoroutine(
    private val receiver: VaultViewModel
) {
    suspend operator fun invoke() {
        receiver.isProcessing.value = true
        try {
            receiver.encryptStore.ensureImportantFolder()
            receiver.mediaRepository.migrateAndRecoverPersistentVaults()
            receiver.refreshNeedsVaultAccess()
            receiver.loadFolders()
            receiver.loadStorageStats()
            // The hidden-folder load runs as a separate coroutine, so isProcessing is cleared
            // before it finishes.
            receiver.viewModelScope.launch {
                HiddenFoldersLoader(receiver).load()
            }
        } finally {
            // Cleared in finally so a failing step cannot leave the processing flag stuck on.
            receiver.isProcessing.value = false
        }
    }
}
