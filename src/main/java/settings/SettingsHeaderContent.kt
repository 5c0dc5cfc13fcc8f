/*
 * Draws a header row with a 38dp circular badge holding the gear icon next to a bold "Settings"
 * title in the theme's titleLarge style, the two spaced 12dp apart and vertically centred.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
@Suppress("FunctionNaming")
fun SettingsHeaderContent(
    containerColor: Color,
    titleColor: Color,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge fills with containerColor at 15% opacity while the icon inside uses the full
        // containerColor, so one parameter sets both shades.
        Surface(
            modifier = Modifier.size(38.dp),
            shape = CircleShape,
            color = containerColor.copy(alpha = 0.15f),
            content = {
                SettingsIconContent(containerColor)
            },
        )
        // The title text is fixed here, not taken from a parameter.
        Text(
            text = "Settings",
            color = titleColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}
