/*
 * Moves a seekable page transition: a positive fraction seeks partway toward the current target,
 * and exactly zero snaps straight to the given page.
 */
package app.animation

import androidx.compose.animation.core.SeekableTransitionState
import androidx.navigation.NavBackStackEntry as PageItem

class SeekOrSnapRunner(
    private val targetFraction: Float,
    private val seekState: SeekableTransitionState<PageItem>,
    private val targetPage: PageItem
) {

    suspend fun seekOrSnap() {
        if (targetFraction > 0f) {
            seekState.seekTo(targetFraction)
        }
        // A negative fraction matches neither branch, so the transition is left unchanged.
        if (targetFraction == 0f) {
            seekState.snapTo(targetPage)
        }
    }
}
