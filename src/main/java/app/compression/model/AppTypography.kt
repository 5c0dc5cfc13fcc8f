package app.compression.model

import androidx.compose.material3.Typography

/** The app's text styles (Material 3 defaults). */
object AppTypography {
    @JvmField
    val typography = Typography()
}
