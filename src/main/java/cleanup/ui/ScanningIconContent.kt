/*
 * Shows a 64 dp copy icon, tinted with the theme's primary color, centered in a box that wraps it,
 * as the scanning indicator.
 */
package cleanup.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ScanningIconContent {
    @Composable
    operator fun invoke() {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // Unlike the other icons here, this one carries a content description, so screen
            // readers announce "Scanning".
            Icon(
                imageVector = Icons.Default.ContentCopy,
                contentDescription = "Scanning",
                modifier = Modifier.size(64.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
