/*
 * Draws a 32 dp compress icon, tinted with the theme's primary color and centred in a Box.
 */
package app.compression.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Compress
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

 object CompressIconLambda : @Composable () -> Unit {
     @Composable
     override operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = Icons.Default.Compress,
                contentDescription = "Compress",
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
