package dashboard

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MigrateVaultsCoroutine(
    private val receiver: VaultViewModel
) {
    suspend operator fun invoke() {
        // Vaults are prepared before migration and recovery. The hidden folder load runs in its
        // own coroutine, so isProcessing clears without waiting for it.
        receiver.isProcessing.value = true
        receiver.vaultStore.prepareVaults()
        receiver.mediaRepository.migrateAndRecoverPersistentVaults()
        receiver.resetPendingState()
        receiver.refreshLockState()
        receiver.refreshVaultState()
        receiver.viewModelScope.launch {
            HiddenFoldersLoader(receiver)()
        }
        receiver.isProcessing.value = false
    }
}
