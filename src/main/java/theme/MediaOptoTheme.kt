package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.compression.model.AppColors
import app.compression.model.LocalAppColors

/** Access to the app's palette from composables, as set by `ApplyTheme`. */
object MediaOptoTheme {
    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current
}
