/*
 * Routes a two-string folder callback to one of four vault view model actions chosen by actionId;
 * ids 0, 2 and any other value launch coroutines in the view model's scope, while id 1 calls
 * unlockFolder directly.
 */
package dashboard

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class FolderActionHandler(
    private val viewModel: VaultViewModel,
    private val actionId: Int
) : Function2<String, String, Unit> {
    override fun invoke(first: String, second: String) {
        when (actionId) {
            0 -> {
                viewModel.viewModelScope.launch { unlockFolderJob(first, second, viewModel) }
            }
            1 -> {
                viewModel.unlockFolder(first, second)
            }
            2 -> {
                // DecryptFolderTask takes the two strings in swapped order, second before first.
                viewModel.viewModelScope.launch { DecryptFolderTask(second, first, viewModel).invoke() }
            }
            else -> {
                viewModel.viewModelScope.launch { DeleteFolderContinuation(viewModel, first, second).invoke() }
            }
        }
    }
}
