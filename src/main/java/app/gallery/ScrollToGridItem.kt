package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState

private suspend fun ScrollToGridItem(gridState: LazyGridState, index: Int) {
    // Offset 0 puts the item's top at the viewport start, and the jump is not animated.
    gridState.scrollToItem(index, 0)
}

/** The coroutine that DragScrollHandler launches: jumps the grid to the dragged-to item. */
class ScrollToGridItem(private val gridState: LazyGridState, private val index: Int, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = ScrollToGridItem(gridState, index)
}
