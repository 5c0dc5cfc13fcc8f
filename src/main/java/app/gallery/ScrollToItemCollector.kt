/*
 * Jumps the grid to the captured index without animation, suspending until done; the scope is
 * unused.
 */
package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope

class ScrollToItemCollector(
    private val gridState: LazyGridState,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        gridState.scrollToItem(index)
    }
}
