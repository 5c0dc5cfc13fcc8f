/*
 * Draws a 30 dp white, slightly translucent forward-ten icon with a spoken description for
 * accessibility, and has no click handling of its own.
 */
package app.viewer

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun Forward10IconComposable() {
    Icon(
        imageVector = Icons.Default.Forward10,
        contentDescription = "Forward 10s",
        modifier = Modifier.size(30.dp),
        tint = Color.White.copy(alpha = 0.92f)
    )
}
