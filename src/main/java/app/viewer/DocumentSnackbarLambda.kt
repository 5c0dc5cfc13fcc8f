/*
 * Renders each snackbar with 12 dp rounded corners, a fixed container color and white content,
 * passing the SnackbarData through so the message and any action come from the host.
 */
package app.viewer

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object DocumentSnackbarLambda : @Composable (SnackbarData) -> Unit {
    @Composable
    override fun invoke(data: SnackbarData) {
        // The color is fixed rather than taken from the theme, so it does not follow light or dark
        // mode.
        val containerColor = Color(4281150765)
        val white = Color.White
        Snackbar(
            data,
            shape = RoundedCornerShape(12.dp),
            containerColor = containerColor,
            contentColor = white,
        )
    }
}
