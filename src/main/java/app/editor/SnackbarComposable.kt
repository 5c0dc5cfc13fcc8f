/*
 * Renders the given snackbar data with 12 dp rounded corners, a fixed opaque container colour and
 * white content.
 */
package app.editor

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SnackbarComposable(data: SnackbarData): Unit {
    Snackbar(
        snackbarData = data,
        shape = RoundedCornerShape(12.dp),
        containerColor = Color(0xFFFF6B35),
        contentColor = Color.White
    )
}
