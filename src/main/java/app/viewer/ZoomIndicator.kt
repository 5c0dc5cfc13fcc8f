/*
 * Shows the current zoom as a padded row holding an orange zoom-in icon and a bold white
 * percentage. It reads the shared MutableFloatState during composition, so the label recomposes
 * whenever the scale changes.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class ZoomIndicator(
    private val scale: MutableFloatState,
) {
    @Composable
    operator fun invoke() =
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Default.ZoomIn,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFFFF6B35),
            )
            // The percentage is scale times 100, truncated toward zero by toInt; for example, a
            // scale of 1.237 gives 123.7 and shows "123%", and 0.999 shows "99%".
            Text(
                text = "${(scale.floatValue * 100).toInt()}%",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
        }
}
