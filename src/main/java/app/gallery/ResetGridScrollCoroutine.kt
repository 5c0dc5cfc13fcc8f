/*
 * When the filter changes, this records it, zeroes the saved scroll position, flags a reset and
 * scrolls the grid to the top. The same filter does nothing.
 */
package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState

internal suspend fun resetGridScrollCoroutine(
  selectedFilter: String,
  gridState: LazyGridState,
  currentSelectedFilter: MutableState<String>,
  lastIndex: MutableState<Int>,
  lastOffset: MutableState<Int>,
  scrollReset: MutableState<Boolean>,
) {
  if (currentSelectedFilter.value != selectedFilter) {
    currentSelectedFilter.value = selectedFilter
    lastIndex.value = 0
    lastOffset.value = 0
    scrollReset.value = true
    // A failed scroll is swallowed, but the saved state has already been reset.
    try {
      gridState.scrollToItem(0, 0)
    } catch (e: Exception) {
      // Scroll failures are ignored.
    }
  }
}
