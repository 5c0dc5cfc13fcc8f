/*
 * Draws a one-row prompt asking the user to grant all-files access. It shows a tinted folder icon,
 * a bold title over a short explanation, a grant text button and a close button. The composable
 * holds no state of its own. Both buttons only forward taps to the caller's callbacks, so the
 * caller decides whether to request the permission and whether to hide the banner.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.MediaOptoTheme

@Composable
fun AllFilesAccessBanner(
    tint: Color,
    onGrantClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only this folder icon uses the caller's tint; both texts take fixed theme colours.
        Icon(
            imageVector = Icons.Default.FolderOpen,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tint,
        )
        // weight(1f) gives the text column whatever width is left after the fixed-size icon, grant
        // button and close button, so long text wraps here instead of pushing the buttons off
        // screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Allow All Files Access",
                color = MediaOptoTheme.colors.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium,
            )
            Text(
                text = "Grant access to list & search all PDF, Word, Excel, PPT & TXT files",
                color = MediaOptoTheme.colors.textSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        TextButton(onClick = onGrantClick) {
            AllowAllFilesButtonContent()
        }
        IconButton(onClick = onDismiss, modifier = Modifier.size(24.dp)) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
            )
        }
    }
}
