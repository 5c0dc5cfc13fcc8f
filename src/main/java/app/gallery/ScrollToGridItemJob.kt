package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState

private suspend fun ScrollToGridItemJob(gridState: LazyGridState, index: Int) {
    // Offset 0 puts the item's top at the viewport start, without animation.
    gridState.scrollToItem(index, 0)
}

/** The coroutine that ScrollbarDragHandler launches: jumps the grid to the dragged-to item. */
class ScrollToGridItemJob(private val gridState: LazyGridState, private val index: Int, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = ScrollToGridItemJob(gridState, index)
}
