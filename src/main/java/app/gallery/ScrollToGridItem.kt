package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState

private suspend fun ScrollToGridItem(gridState: LazyGridState, index: Int) {
    // Offset 0 puts the item's top at the viewport start, and the jump is not animated.
    gridState.scrollToItem(index, 0)
}
