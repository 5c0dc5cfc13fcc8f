/*
 * Supplies the content for an AnimatedVisibility block that shows the presentation toolbar.
 * Calling it draws a full-width translucent surface holding a PresentationOverlayBar, built from
 * the stored title, pager state, slides, notes slide and callbacks. Some arguments are passed
 * under new names: onAction becomes onNotesClick, and showControls becomes showNotes.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.model.PptSlide

class PresentationOverlay(
    private val onDismiss: () -> Unit,
    private val title: String,
    private val pagerState: PagerState,
    private val pages: List<PptSlide>,
    private val document: PptSlide,
    private val onAction: () -> Unit,
    private val onTap: (Int) -> Unit,
    private val showControls: Boolean
) {

    // Content of the AnimatedVisibility block: a translucent black bar spanning the full width.
    @Composable
    operator fun invoke(receiver: AnimatedVisibilityScope) {
        // An alpha of 0.72 lets the slide show faintly through the bar.
        val background = Color.Black.copy(alpha = 0.72f)
        val toolbar = Modifier.fillMaxWidth()
        Surface(modifier = toolbar, color = background) {
            PresentationOverlayBar(
                title = title,
                onBack = onDismiss,
                pagerState = pagerState,
                slides = pages,
                notes = document,
                onNotesClick = onAction,
                showNotes = showControls,
                onSlideSelect = onTap
            )()
        }
    }
}
