/*
 * Draws a compact command chip, an icon followed by a one-line label, with both tinted the same
 * color. The class is itself a composable lambda with no arguments, so an instance can be passed
 * wherever such content is expected.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class RibbonCommandChip(
    val icon: ImageVector,
    val label: String,
    val tint: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier =
                Modifier
                    .padding(horizontal = 8.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label doubles as the icon's content description, so screen readers announce the
            // visible text.
            Icon(
                icon,
                label,
                Modifier.size(15.dp),
                tint = tint,
            )
            // maxLines = 1 keeps a long label from wrapping the chip onto a second line.
            Text(
                label,
                color = tint,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
