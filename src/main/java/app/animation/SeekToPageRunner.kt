/*
 * Seeks a page transition toward the second-to-last entry of the page list, using the current
 * progress value as the fraction.
 */
package app.animation

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry as PageItem

class SeekToPageRunner(
    private val seekState: SeekableTransitionState<PageItem>,
    private val pagesState: State<List<PageItem>>,
    private val progressState: MutableFloatState
) {

    suspend fun seekToPage() {
        // The list needs at least two pages, or this index is out of range.
        val targetPage = pagesState.value[pagesState.value.size - 2]
        val displayValue = progressState.floatValue

        seekState.seekTo(displayValue, targetPage)
    }
}
