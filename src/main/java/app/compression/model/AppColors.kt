/*
 * Brand base colours and the AppColors palette type. The @Immutable mark tells Compose that an
 * AppColors never changes after construction, so a composable given an equal palette can skip
 * recomposing; that promise covers the backgroundGradient list too.
 */
package app.compression.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Hex values are ARGB: the leading FF makes each colour fully opaque.
 */
val PrimaryBase = Color(0xFFFF6B35)
val SecondaryBase = Color(0xFFFF8A5B)
val AccentBase = Color(0xFF7C4DFF)

/**
 * The app's extended palette beside Material's ColorScheme (LightColors and DarkColors in
 * AppTheme.kt give the values, positionally in this order).
 */
@Immutable
data class AppColors(
    val isDark: Boolean,
    val primary: Color,
    val secondary: Color,
    val accent: Color,
    val backgroundGradient: List<Color>,
    val background: Color,
    val surface: Color,
    val topBarBackground: Color,
    val cardBackground: Color,
    val surfaceVariant: Color,
    val surfaceAccent: Color,
    val inputBackground: Color,
    val divider: Color,
    val border: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val track: Color,
    val chipBackground: Color,
    val bannerBackground: Color,
    val bannerText: Color,
    val successBackground: Color,
    val successBorder: Color,
    val successText: Color,
    val iconTint: Color,
    val textDisabled: Color,
)
