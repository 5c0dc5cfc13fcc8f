/*
 * Draws a single 22dp icon chosen by one flag: a downward trend when savingsDown is true, a
 * warning otherwise.
 */
package app.compression.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TrendingDown
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SavingsTrendIcon(
    savingsDown: Boolean,
) {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        // The tint is always white and never follows the theme, whatever surface the icon is
        // placed on.
        androidx.compose.material3.Icon(
            imageVector = if (savingsDown) Icons.Default.TrendingDown else Icons.Default.Warning,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color.White,
        )
    }
}
