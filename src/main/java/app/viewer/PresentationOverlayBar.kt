/*
 * Top bar for slide viewing, with a back button, the title and a slide counter on the left and
 * optional notes and slide-picker buttons on the right. The counter reads pagerState.currentPage,
 * so it redraws as the pager moves. The bar is inset by DocumentSafeArea's top-bar window insets.
 * The notes button appears only when the notes slide has non-blank notes, and the picker button
 * only when onSlideSelect is supplied.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.PptSlide

internal class PresentationOverlayBar(
    private val onBack: () -> Unit,
    private val title: String,
    private val pagerState: PagerState,
    private val slides: List<PptSlide>,
    private val notes: PptSlide,
    private val onNotesClick: () -> Unit,
    private val onSlideSelect: ((Int) -> Unit)?,
    private val showNotes: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(DocumentSafeArea.getTopBarWindowInsets())
            .padding(horizontal = 10.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            // The weight lets the left group take all the space the right-hand buttons leave free,
            // so a long title is cut off with an ellipsis instead of crowding the buttons.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White) }
                Column {
                    // An empty or whitespace-only title falls back to "Presentation".
                    Text(title.ifBlank { "Presentation" }, color = Color.White, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // currentPage is zero-based, hence the +1. Page 0 of 12 slides reads "Slide 1
                    // of 12".
                    Text("Slide ${pagerState.currentPage + 1} of ${slides.size}", color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.labelSmall)
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Visibility depends only on the separate notes slide's text, not on the slides
                // list.
                if (notes.notes.isNotBlank()) {
                    // The icon flips between MoreVert while notes are shown and MoreHoriz
                    // otherwise.
                    IconButton(onClick = onNotesClick) { Icon(if (showNotes) Icons.Default.MoreVert else Icons.Default.MoreHoriz, "Speaker notes", tint = Color.White) }
                }
                if (onSlideSelect != null) {
                    // The cached lambda reads currentPage at tap time, so it passes the page
                    // showing at that moment even though the lambda itself is reused.
                    IconButton(onClick = remember(onSlideSelect, pagerState) { { onSlideSelect(pagerState.currentPage) } }) {
                        Icon(Icons.Default.AccountBox, "Slides", tint = Color.White)
                    }
                }
            }
        }
    }
}
