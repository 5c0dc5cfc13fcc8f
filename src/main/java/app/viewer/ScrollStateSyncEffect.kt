/*
 * Reports the list's first visible item index and scroll offset to onScroll. A snapshot flow
 * re-reads the pair whenever the list state changes, and distinctUntilChanged drops repeated
 * pairs. The collect call suspends until the calling coroutine is cancelled.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class ScrollStateSyncEffect(
    private val listState: LazyListState,
    private val onScroll: (index: Int, offset: Int) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        snapshotFlow {
            listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
        }.distinctUntilChanged().collect { (index, offset) ->
            onScroll(index, offset)
        }
    }
}
