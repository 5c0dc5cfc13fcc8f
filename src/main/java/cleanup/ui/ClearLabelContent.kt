/*
 * Draws the bold "Clear" label in the given color for the top bar's clear-selection button.
 */
package cleanup.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

class ClearLabelContent(
    val color: Color
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Clear", color = this.color, fontWeight = FontWeight.Bold)
    }
}
