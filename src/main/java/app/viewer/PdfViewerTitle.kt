/*
 * Renders a PDF viewer's title block: the file name, or a "PDF Reader" fallback, with a secondary
 * line beneath it. That line shows page progress once pages are known and the file size otherwise.
 * Everything comes from the passed State, and reading state.value during composition makes this
 * composable recompose when that state changes.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.compression.model.AppColors
import app.media.formatFileSize

@Composable
fun PdfViewerTitle(
    colors: AppColors,
    state: State<PdfViewerUiState>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = state.value.file?.name ?: "PDF Reader",
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleMedium
        )
        // Page progress takes priority over file size. currentPage is zero-based, so with
        // currentPage 0 and pageCount 12 the text reads "PDF • Page 1 of 12".
        val pageText = when {
            state.value.pageCount > 0 -> "PDF • Page ${state.value.currentPage + 1} of ${state.value.pageCount}"
            // This branch is reached only when pageCount is 0 or less, and the !! relies on the
            // null check in this same branch condition.
            state.value.file != null -> "PDF • ${formatFileSize(state.value.file!!.size)}"
            else -> ""
        }
        // When there is neither a page count nor a file, the empty string leaves out the second
        // line entirely rather than leaving a blank row.
        if (pageText.isNotEmpty()) {
            Text(
                text = pageText,
                color = colors.textSecondary,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
