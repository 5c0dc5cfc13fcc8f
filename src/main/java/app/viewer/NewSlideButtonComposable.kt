/*
 * Draws the content of the add-slide button: a small plus icon followed by the bold word "Slide",
 * spaced 2dp apart and centred vertically. It has no click handling of its own;
 * PptThumbnailStripContent places it inside a clickable rounded Surface.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun NewSlideButtonComposable() {
    Row(
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon and text both use PptWorkspaceUi.lightBackground, so the pair reads as one label
        // against whatever surface colour the caller puts behind it.
        Icon(
            Icons.Filled.Add,
            contentDescription = "New slide",
            modifier = Modifier.size(13.dp),
            tint = PptWorkspaceUi.lightBackground,
        )
        Text(
            text = "Slide",
            color = PptWorkspaceUi.lightBackground,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
        )
    }
}
