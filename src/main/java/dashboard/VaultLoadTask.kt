package dashboard

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Runs the initial vault loading steps, then starts the background loader
 * in the view model's scope.
 */
class VaultLoadTask(private val viewModel: VaultViewModel) {

    /**
     * The important folder is ensured before the three loads run.
     */
    suspend operator fun invoke() {
        viewModel.encryptStore.ensureImportantFolder()

        viewModel.loadStorageStats()
        viewModel.loadFolders()
        viewModel.refreshNeedsVaultAccess()

        // This is launched, not awaited, so invoke returns before hidden folders finish loading.
        viewModel.viewModelScope.launch {
            HiddenFoldersLoader(viewModel).load()
        }
    }
}
