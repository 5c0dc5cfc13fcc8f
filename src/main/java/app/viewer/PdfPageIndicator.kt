/*
 * Shows a compact page counter. When the zoom is noticeably above 1x, an amber percentage appears
 * beside it. Both values are read from the shared viewer UI state on each recomposition.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun PdfPageIndicator(pageState: State<PdfViewerUiState>) {
    Row(
        modifier = Modifier.Companion.padding(horizontal = 14.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Companion.CenterVertically
    ) {
        // currentPage is zero-based, so it is shifted by one: currentPage 0 with pageCount 12
        // shows "Page 1 / 12".
        Text(
            text = "Page ${pageState.value.currentPage + 1} / ${pageState.value.pageCount}",
            color = Color.Companion.White,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Companion.SemiBold
        )
        // The 1.01 threshold hides the percentage at or just above 1x. A scale of 1.005 shows
        // nothing.
        if (pageState.value.zoomScale > 1.01f) {
            // toInt truncates, so a scale of 1.257 shows "125%" and 1.5 shows "150%".
            Text(
                text = "${(pageState.value.zoomScale * 100).toInt()}%",
                color = Color(0xFFFFB74D),
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Companion.Bold
            )
        }
    }
}
