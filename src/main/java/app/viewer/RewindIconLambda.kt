/*
 * A composable lambda that draws a 30dp "Rewind 10s" replay icon in white at 92% opacity. It is
 * held as a value so it can be passed directly as slot content.
 */
package app.viewer

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val RewindIconLambda: @Composable () -> Unit = {
    Icon(Icons.Default.Replay10, "Rewind 10s", Modifier.size(30.dp), tint = Color.White.copy(alpha = .92f))
}
