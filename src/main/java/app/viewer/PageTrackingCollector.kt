/*
 * Turns the lazy list's firstVisibleItemIndex into a flow and reports each new value to
 * onPageChanged, skipping repeats. Collection suspends until the calling coroutine is cancelled.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class PageTrackingCollector(
    private val listState: LazyListState,
    private val onPageChanged: (Int) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val positionFlow = snapshotFlow {
            listState.firstVisibleItemIndex
        }.distinctUntilChanged()
        positionFlow.collect { index -> onPageChanged(index) }
    }
}
