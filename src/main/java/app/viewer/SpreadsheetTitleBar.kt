/*
 * Draws a two-line spreadsheet header from the viewer state. The first line is the file name, or
 * "Spreadsheet" when no file is loaded. The second is a subtitle that joins the document kind,
 * size, sheet count and unsaved flag.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.media.formatFileSize

internal class SpreadsheetTitleBar(private val uiState: State<ExcelViewerUiState>) {
    @Composable
    fun Content() {
        Column(verticalArrangement = Arrangement.Top) {
            Text(
                text = uiState.value.file?.let { it.name } ?: "Spreadsheet",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = Color.White
            )
            // Each part is appended with its own separator only when present. With no file, no
            // workbook and no changes, the subtitle is just "Excel". A modified two-sheet workbook
            // with a file reads "Excel • size • 2 sheets • Unsaved".
            val builder = StringBuilder("Excel")
            var file = uiState.value.file
            if (file != null) {
                builder.append(" • ")
                builder.append(formatFileSize(file.size))
            }
            var workbook = uiState.value.workbook
            if (workbook != null) {
                builder.append(" • ")
                val sheetTabs = workbook.sheets
                // One sheet reads "1 sheet"; zero or several sheets get the plural s.
                builder.append("${sheetTabs.size} sheet${if (sheetTabs.size == 1) "" else "s"}")
            }
            if (uiState.value.isModified) {
                builder.append(" • Unsaved")
            }
            Text(
                text = builder.toString(),
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = Color.White.copy(alpha = 0.85f)
            )
        }
    }
}
