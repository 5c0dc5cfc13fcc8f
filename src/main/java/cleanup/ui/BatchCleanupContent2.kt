/*
 * Picks one of three screens for batch cleanup from observed state: an error placeholder, an
 * empty-month placeholder, or the cluster list. Taps become BatchCleanupScreenAction values sent
 * to viewModel.handle, and preview taps store the tapped cluster in selectedItem.
 */
package cleanup.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.model.MediaCluster

@Composable
private fun BatchCleanupContent(
    paddingValues: PaddingValues,
    viewModel: BatchCleanupViewModel,
    packageName: String?,
    hasError: State<Boolean>,
    items: State<List<MediaCluster>>,
    entries: State<List<MediaCluster>>,
    selectedKeys: State<Set<String>>,
    selectedItem: MutableState<MediaCluster?>,
) {
    // Order matters: an error wins even when there are items, and emptiness is judged from items
    // although the list shows entries.
    when {
        hasError.value -> {
            BatchCleanupUi.scanningDuplicatesState(
                modifier = Modifier.padding(paddingValues)
            )
        }
        items.value.isEmpty() -> {
            // Keyed on viewModel and packageName, so the action always carries the current package
            // name, null included.
            val handleEmptyMonth =
                remember(viewModel, packageName) {
                    {
                        viewModel.handle(
                            BatchCleanupScreenAction.PrepareBatch(packageName)
                        )
                    }
                }
            BatchCleanupUi.emptyMonthState(
                modifier = Modifier.padding(paddingValues),
                onScanPrevious = handleEmptyMonth,
            )
        }
        else -> {
            // Remembered per viewModel, so both callbacks keep their identity across
            // recompositions.
            val onToggleItem = remember(viewModel) {
                { key: String -> viewModel.handle(BatchCleanupScreenAction.ToggleItem(key)) }
            }
            val onDeleteSelected = remember(viewModel) {
                { viewModel.handle(BatchCleanupScreenAction.DeleteSelected) }
            }
            // Remembered without keys, so it keeps writing to the selectedItem state passed on
            // first composition.
            val onPreview = remember { StateSetter(selectedItem) }
            clusterBatchView(
                entries.value,
                selectedKeys.value,
                onToggleItem,
                onDeleteSelected,
                onPreview,
                hasError.value,
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
            )
        }
    }
}
