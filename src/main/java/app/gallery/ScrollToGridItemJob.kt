package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState

private suspend fun ScrollToGridItemJob(gridState: LazyGridState, index: Int) {
    // Offset 0 puts the item's top at the viewport start, without animation.
    gridState.scrollToItem(index, 0)
}
