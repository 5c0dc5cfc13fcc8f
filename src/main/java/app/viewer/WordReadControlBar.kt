/*
 * Renders a full-width bar for reading a document, with a divider below it. On the left are a
 * page-view toggle and a label; the label shows either the current page out of the total or
 * "Continuous", with the word count beneath. On the right are zoom controls for zoomScale. The bar
 * keeps no state of its own: it reads DocumentEditorUiState and hands taps to the caller's
 * callbacks, so the caller must update that state for the label and zoom to change.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun WordReadControlBar(
    state: DocumentEditorUiState,
    wordCount: Int,
    onTogglePageView: () -> Unit,
    onFitToPage: () -> Unit,
    onZoomOut: () -> Unit,
    onZoomIn: () -> Unit,
    colors: WordViewerPalette,
    tint: androidx.compose.ui.graphics.Color,
) {
    Column(Modifier.fillMaxWidth()) {
        // SpaceBetween pushes the toggle-and-label group to the start and the zoom pill to the
        // end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                FormattingToolbarButton(
                    Icons.AutoMirrored.Filled.Article,
                    "Page View",
                    state.isPageViewEnabled,
                    tint,
                    colors,
                    onTogglePageView,
                )
                Column {
                    // Both numbers are clamped so the label stays in range: an empty pages list
                    // counts as one page, and the 1-based index is forced into 1..total. For
                    // example, index 7 with 5 pages reads "Page 5 of 5", and index 0 with no pages
                    // reads "Page 1 of 1".
                    Text(
                        if (state.isPageViewEnabled) {
                            "Page ${(state.currentPageIndex + 1).coerceIn(1, state.pages.size.coerceAtLeast(1))} of ${state.pages.size.coerceAtLeast(1)}"
                        } else {
                            "Continuous"
                        },
                        style = MaterialTheme.typography.labelMedium,
                        color = colors.chromeText.color,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        "$wordCount words",
                        style = MaterialTheme.typography.labelSmall,
                        color = colors.chromeSecondaryText.color,
                    )
                }
            }
            // The pill's reset action calls onFitToPage, and the pill takes the same palette as
            // the rest of the bar.
            ZoomControlPill(
                zoom = state.zoomScale,
                palette = colors,
                onZoomReset = onFitToPage,
                onZoomOut = onZoomOut,
                onZoomIn = onZoomIn,
            )
        }
        // The divider uses the palette's chromeDivider colour to separate the bar from the content
        // below.
        HorizontalDivider(color = colors.chromeDivider.color)
    }
}
