/*
 * Writes the grid's first visible index and pixel offset into shared state. It does this only when
 * loading is done, saved positions exist and currentKey equals targetKey.
 */
package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// Stores the grid's current scroll position once loaded data for the active key is shown.
class ScrollPositionSaver(
    val targetKey: String,
    val gridState: LazyGridState,
    val isLoading: State<Boolean>,
    val savedPositions: State<Map<String?, Pair<Int, Int>>>,
    val currentKey: MutableState<String?>,
    val firstIndex: MutableState<Int>,
    val firstOffset: MutableState<Int>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // If the map is empty, loading is still running or a different key is active, the stored
        // index and offset keep their previous values.
        if (!unwrapBooleanValue(this.isLoading) && this.savedPositions.value.isNotEmpty() && this.currentKey.value == this.targetKey) {
            this.firstIndex.value = this.gridState.firstVisibleItemIndex
            this.firstOffset.value = this.gridState.firstVisibleItemScrollOffset
        }
    }
}
