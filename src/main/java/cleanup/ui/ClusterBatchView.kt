package cleanup.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.MediaCluster

/** The actions the older cleanup content hands to BatchCleanupViewModel.handle. */
sealed interface BatchCleanupScreenAction {
    /** Scan the month of this key (the older content names it packageName). */
    data class PrepareBatch(val monthKey: String?) : BatchCleanupScreenAction
    data class ToggleItem(val key: String) : BatchCleanupScreenAction
    data object DeleteSelected : BatchCleanupScreenAction
}

/**
 * The month's groups as cards, selected by id, each opened for preview; the delete bar shows
 * while groups are selected.
 */
@Composable
fun clusterBatchView(
    entries: List<MediaCluster>,
    selectedKeys: Set<String>,
    onToggleItem: (String) -> Unit,
    onDeleteSelected: () -> Unit,
    onPreview: (MediaCluster) -> Unit,
    hasError: Boolean,
    modifier: Modifier,
) {
    Column(modifier) {
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            items(entries, key = { it.id }) { cluster ->
                clusterCard(cluster, cluster.id in selectedKeys, { onToggleItem(cluster.id) }, { onPreview(cluster) })
            }
        }
        if (selectedKeys.isNotEmpty() && !hasError) {
            BatchCleanupUi.batchDeleteActionBar(selectedKeys.size, entries.filter { it.id in selectedKeys }.sumOf { c -> c.similarFiles.sumOf { it.size } }, onDeleteSelected)
        }
    }
}
