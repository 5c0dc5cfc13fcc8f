/*
 * Scrolls the grid to the stored first visible index and offset once loading is done, saved
 * positions exist and the current key matches.
 */
package app.gallery

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// Restores the saved scroll position once per key after the data has loaded.
class ScrollRestoreEffect(
    val key: String,
    val gridState: LazyGridState,
    val isLoading: State<Boolean>,
    val savedPositions: State<Map<String?, Pair<Int, Int>>>,
    val restoredFlag: MutableState<Boolean>,
    val currentKey: MutableState<String?>,
    val firstIndex: MutableState<Int>,
    val firstOffset: MutableState<Int>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!this.isLoading.value && this.savedPositions.value.isNotEmpty()) {
            if (!this.restoredFlag.value && this.currentKey.value == this.key) {
                // The flag is set before scrolling, so later runs skip this block even if the
                // scroll fails.
                this.restoredFlag.value = true
                // Index 0 with offset 0 is already the top, so no scroll is issued, but index 0
                // with offset 40 still scrolls.
                if (this.firstIndex.value > 0 || this.firstOffset.value > 0) {
                    try {
                        this.gridState.scrollToItem(this.firstIndex.value, this.firstOffset.value)
                    } catch (exception: Exception) {
                        // Failures are logged instead of rethrown, so the effect ends normally and
                        // the flag stays set.
                        Log.e("GalleryScreen", "Failed to restore scroll position", exception)
                    }
                }
            }
        }
    }
}
