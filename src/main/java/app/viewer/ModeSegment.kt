/*
 * Draws one ribbon mode option as an icon and a label in a row. The public overload wraps the
 * private one in a rounded, clickable box. That box is filled with PptWorkspaceUi.selectedTint
 * when selected and is transparent otherwise, and it always passes the Light chrome palette.
 */
package app.viewer

import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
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
import app.viewer.PptChromePalette

/**
 * This overload differs from the public one by parameter order and by taking a palette instead of
 * a click handler. It only draws content, so the caller supplies the clip, background and click.
 */
@Composable
private fun ModeSegment(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    colors: PptChromePalette,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(13.dp),
            tint = if (selected) Color.White else colors.textSecondary,
        )
        Text(
            text = label,
            color = if (selected) Color.White else colors.textSecondary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** A clickable mode option of the ribbon; the selected one sits on the accent. */
@Composable
fun ModeSegment(icon: ImageVector, label: String, selected: Boolean, onClick: () -> Unit) {
    // Clip comes before background and clickable, so both the fill and the press ripple stay
    // inside the 6dp rounded corners.
    Box(
        Modifier.clip(RoundedCornerShape(6.dp)).background(if (selected) PptWorkspaceUi.selectedTint else Color.Transparent).clickable(onClick = onClick),
    ) { ModeSegment(label, icon, selected, PptChromePalette.Light) }
}
