package cleanup.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * The cleanup top bar's actions as CleanupTopAppBar builds them: CleanupActionContent's top-bar
 * role in the body form a Java slot calls.
 */
class TopBarActions(
    private val viewModel: BatchCleanupViewModel,
    private val selectedIds: State<Set<*>>,
    private val selectedFiles: State<Set<*>>,
    private val color: Long,
    private val files: State<List<*>>,
) : Function3<RowScope, Composer, Int, Unit> {
    private val body = dashboard.body3<RowScope> { CleanupActionContent(viewModel, selectedIds, selectedFiles, Color(color.toULong()), files)(this) }
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = body(scope, composer, changed)
}
