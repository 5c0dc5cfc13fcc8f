/*
 * Renders each snackbar with a fixed container color, white content and 12 dp rounded corners, and
 * passes the given SnackbarData through for its message and action.
 */
package app.editor

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Snackbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object SnackbarLambda {
    @Composable
    operator fun invoke(data: SnackbarData)=Snackbar(containerColor = Color(0xFFFF6B35),
                        contentColor = Color.White,
                        shape = RoundedCornerShape(12.dp),
                        snackbarData = data)
}
