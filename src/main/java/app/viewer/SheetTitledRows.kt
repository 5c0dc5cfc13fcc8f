/*
 * Renders a simple table: an optional title bar above a padded, horizontally scrollable column of
 * rows, each row a line of text cells. The first row is styled as a header with its own background
 * and semibold text, and dividers separate consecutive rows. Rows need not have equal lengths.
 * Each Row lays out its own cells independently, so cells are not forced into aligned columns
 * across rows.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

@Composable
fun SheetTitledRows(
    title: String?,
    palette: AppColors,
    rows: List<List<String>>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // A null or blank title skips the title surface entirely rather than drawing an empty bar.
        if (!title.isNullOrBlank()) {
            Surface(
                color = palette.surface,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = title ?: "",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                    color = palette.textSecondary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(8.dp),
        ) {
            // Row index 0 is treated as the header, with a surfaceVariant background and semibold
            // text; every later row uses cardBackground and normal weight.
            rows.forEachIndexed { idx, row ->
                Row(
                    modifier = Modifier
                        .background(if (idx == 0) palette.surfaceVariant else palette.cardBackground)
                        .padding(horizontal = 4.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEachIndexed { _, cell ->
                        val cellText = if (cell.isEmpty()) " " else cell
                        Text(
                            text = cellText,
                            style = MaterialTheme.typography.bodyMedium,
                            color = palette.textPrimary,
                            modifier = Modifier.widthIn(min = 72.dp, max = 220.dp),
                            fontWeight = if (idx == 0) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                }
                // Dividers go only between rows, so n rows give n-1 dividers and an empty list
                // draws nothing.
                if (idx < rows.lastIndex) {
                    HorizontalDivider(color = palette.divider)
                }
            }
        }
    }
}
