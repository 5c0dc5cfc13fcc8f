/*
 * Renders a compact save indicator: a row with a status glyph and a text label, both drawn in the
 * caller's indicatorColor. The glyph follows saveStatus: a small spinner while saving, a check
 * icon once saved, and a plain dot for any other status. All inputs are constructor values, and
 * the class holds no state of its own.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class AutoSaveBadge(
    val saveStatus: SaveStatus,
    val indicatorColor: Color,
    val label: String
) {
    @Composable
    fun AutoSaveBadge() {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only SAVING and SAVED get their own glyphs. Every other SaveStatus value falls
            // through to the else branch, so a status added later shows the dot without any change
            // here.
            when {
                saveStatus == SaveStatus.SAVING -> {
                    CircularProgressIndicator(modifier = Modifier.size(11.dp), color = indicatorColor, strokeWidth = 1.6.dp)
                }
                saveStatus == SaveStatus.SAVED -> {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = indicatorColor
                    )
                }
                else -> {
                    // The clip to CircleShape comes before background, so the color fills a circle
                    // rather than a square; in the reverse order the dot would be drawn as a
                    // square.
                    Box(
                        modifier = Modifier.size(6.dp).clip(CircleShape).background(indicatorColor)
                    )
                }
            }
            // The label shares indicatorColor with the glyph, so the two always match for any
            // status.
            Text(
                text = label,
                color = indicatorColor,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
