/*
 * Fills a dropdown column with fixed playback speeds of 1x, 2x, 3x, 5x and 10x. Picking one
 * reports it through onSpeedChange and closes the menu by clearing expanded.
 */
package app.viewer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Composable
fun ColumnScope.SpeedMenu(
    selectedSpeed: Int,
    onSpeedChange: (Int) -> Unit,
    textColor: Color,
    expanded: MutableState<Boolean>
) {
    // Only the entry equal to selectedSpeed gets the check icon, so a selectedSpeed outside this
    // list leaves every entry unmarked.
    listOf(1, 2, 3, 5, 10).forEach { speed ->
        DropdownMenuItem(
            text = { SpeedItemLabel(speed) },
            onClick = {
                onSpeedChange(speed)
                expanded.value = false
            },
            trailingIcon = if (selectedSpeed == speed) {
                { HeaderLabelContent(textColor = textColor) }
            } else null
        )
    }
}

/**
 * Labels a speed as its number followed by x; for example, 5 becomes 5x.
 */
@Composable
private fun SpeedItemLabel(speed: Int) = Text("${speed}x")

/** The marker beside the chosen speed. */
@Composable
private fun HeaderLabelContent(textColor: Color) = Icon(Icons.Default.Check, contentDescription = null, tint = textColor)
