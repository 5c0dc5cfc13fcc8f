/*
 * Animates the list to targetIndex only when it is a valid index of itemList, so -1 or
 * itemList.size does nothing.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class ScrollToItemCoroutine(
    private val targetIndex: Int,
    private val itemList: List<Any?>,
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (targetIndex in itemList.indices) listState.animateScrollToItem(targetIndex)
    }
}
