/*
 * Shows the AnimatedFabContent UI only while the documents filter is chosen and nothing is
 * processing or being selected. It scales and fades in when shown and scales and fades out when
 * hidden.
 */
package app.gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

@Composable
fun Gallery(
    modeState: State<MediaFilter>,
    isProcessing: State<Boolean>,
    isSelecting: State<Boolean>,
    viewModel: GalleryViewModel,
    accentColor: Color
) {
    // The condition reads all three State values, so a change to any of them re-evaluates
    // visibility on recomposition.
    AnimatedVisibility(
        visible = modeState.value == MediaFilter.DOCUMENTS && !isProcessing.value && !isSelecting.value,
        enter = scaleIn() + fadeIn(),
        exit = scaleOut() + fadeOut()
    ) {
        // AnimatedFabContent returns a callable that is applied at once to this
        // AnimatedVisibilityScope receiver.
        AnimatedFabContent(viewModel, accentColor)(this)
    }
}
