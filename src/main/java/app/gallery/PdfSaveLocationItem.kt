/*
 * Renders a save-location row: an orange folder icon beside a title and a secondary-colored
 * subtitle, with a chevron pushed to the far end. The class is itself a composable function type,
 * so an instance can be passed or invoked anywhere a composable () -> Unit is expected. It has no
 * click handling or state of its own.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.LocalAppColors

/**
 * Holds only the two display strings, which are read on each invoke, so changing the text takes a
 * new instance.
 */
class PdfSaveLocationItem(
    val title: String,
    val subtitle: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With SpaceBetween and two children, the icon-and-text group sits at the start and the
        // chevron at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription leaves the icon unlabeled for accessibility services.
                // The tint is a fixed hex color rather than a theme value.
                Icon(
                    imageVector = Icons.Default.Folder,
                    contentDescription = null,
                    tint = Color(0xFFFF6B35)
                )
                Column {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.Medium
                    )
                    // The subtitle color is read from LocalAppColors during composition, so it
                    // follows whatever colors the surrounding provider supplies.
                    Text(
                        text = subtitle,
                        color = LocalAppColors.current.textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // The chevron uses the same secondary color as the subtitle.
            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                tint = LocalAppColors.current.textSecondary
            )
        }
    }
}
