package cleanup.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * The cleanup top bar's actions as CleanupTopAppBar builds them: "Select All", or "Clear" once
 * every group is selected; nothing while there are no groups.
 */
class TopBarActions(
    private val viewModel: BatchCleanupViewModel,
    private val selectedIds: State<Set<*>>,
    private val clusters: State<List<*>>,
    private val color: Long,
    private val selectedFiles: State<*>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        if (clusters.value.isEmpty()) return
        if (selectedIds.value.size == clusters.value.size) {
            TextButton(onClick = { viewModel.selectedIdsState.value = emptySet(); viewModel.refreshSelectedFiles() }) { Text("Clear", color = Color(color.toULong())) }
        } else {
            TextButton(onClick = viewModel::selectAll) { Text("Select All", color = Color(color.toULong())) }
        }
    }
}
