/*
 * Shows the compress icon at 26 dp, centered in a wrapping box and tinted with the caller's color.
 */
package dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Compress
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CompressionIconContent(tint: Color) {
    Box(contentAlignment = Alignment.Center) {
        // With a null contentDescription the icon is treated as decorative and is not described to
        // accessibility services.
        Icon(
            imageVector = Icons.Default.Compress, 
            contentDescription = null, 
            modifier = Modifier.size(26.dp), 
            tint = tint
        )
    }
}
