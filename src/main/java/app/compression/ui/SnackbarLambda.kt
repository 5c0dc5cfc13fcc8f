package app.compression.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Rounded snackbar with an orange container and white content.
val SnackbarLambda: @Composable (SnackbarData) -> Unit = { data ->
    Snackbar(
        snackbarData = data,
        shape = RoundedCornerShape(16.dp),
        containerColor = Color(4294929205L),
        contentColor = Color.White,
    )
}
