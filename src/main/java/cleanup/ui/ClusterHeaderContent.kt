/*
 * Renders a header row for the duplicate groups: the group count in the given color, a "selected"
 * count beneath it, and a button on the right filled with the same color that calls onClick. Every
 * value is fixed when the instance is built, so showing new counts or a new selection state takes
 * a new instance.
 */
package cleanup.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.LocalAppColors

internal class ClusterHeaderContent(private val onClick: () -> Unit, private val color: Color, private val count: Int, private val selectedCount: Int, private val isSelected: Boolean) {
    @Composable
    internal operator fun invoke(scope: ColumnScope) {
        // SpaceBetween pins the text column to the left edge and the button to the right edge of
        // the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    text = "$count Duplicate Groups",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = color
                )
                // This line takes its color from the nearest provided LocalAppColors rather than
                // from the color argument.
                Text(
                    "$selectedCount selected",
                    style = MaterialTheme.typography.bodySmall,
                    color = LocalAppColors.current.primary
                )
            }
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(containerColor = color)
            ) {
                // isSelected is passed through unchanged, and the label is chosen there; pressing
                // the button only calls onClick and never flips isSelected here.
                SelectToggleButtonContent(isSelected)
            }
        }
    }
}
