/*
 * Starts a spreadsheet load for query unless query equals editText and an error is already set. It
 * stores query, cancels any pending save job, and launches the load in viewModelScope without
 * awaiting it.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchQueryUpdater(
    private val viewModel: SheetViewModel,
    private val query: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.editText != query || viewModel.state.value.errorMessage == null) {
            viewModel.editText = query
            viewModel.saveJob?.cancel()
            viewModel.viewModelScope.launch { viewModel.loadSpreadsheet(query) }
        }
    }
}
