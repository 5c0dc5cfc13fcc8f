/*
 * Builds a compact label for showing the slide strip: a small sidebar icon beside the word
 * "Slides". It is held as a composable lambda on an instance bound to one palette.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ViewSidebar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class SlideStripLabel(private val palette: PptChromePalette) {
    /**
     * Created once per instance, so each read of binding returns the same lambda.
     */
    val binding: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The tint comes from PptWorkspaceUi rather than the palette, so the icon keeps the
            // same color whichever palette is passed. The content description gives screen readers
            // the action.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ViewSidebar,
                contentDescription = "Show slide strip",
                modifier = Modifier.size(14.dp),
                tint = PptWorkspaceUi.selectedTint,
            )
            // The text color follows the palette's primary text color.
            Text(
                text = "Slides",
                color = palette.textPrimary,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
