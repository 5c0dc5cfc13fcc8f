/*
 * Draws a compact warning badge, a small icon followed by the text "Partial XML", as a singleton
 * composable lambda. Because it takes no parameters, it can be passed wherever a `@Composable ()
 * -> Unit` slot is expected.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object PartialXmlLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The horizontal padding is slightly wider than the vertical, and `spacedBy` puts 4.dp
        // between the icon and the text.
        Row(
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null content description, accessibility services skip the icon and rely on
            // the text. Both colours are fixed values, not theme colours.
            Icon(
                Icons.Default.WarningAmber,
                contentDescription = null,
                modifier = Modifier.size(13.dp),
                tint = Color(0xFFEF6C00)
            )
            Text(
                "Partial XML",
                color = Color(0xFFE65100),
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
