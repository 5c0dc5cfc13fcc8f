/*
 * Builds the app's light and dark theming from two Material 3 color schemes and two extended
 * AppColors palettes, then installs one matching pair. AppTheme reads the user's theme choice from
 * ThemeManager as state and combines it with the system dark setting. It passes the resulting
 * Boolean to ApplyTheme. ApplyTheme provides the chosen AppColors through LocalAppColors and wraps
 * content in MaterialTheme with the matching scheme. Outside edit mode it also styles the system
 * bars after each composition, so standard and extended colors switch together.
 */
@file:JvmName("AppTheme")

package app.compression.model

import app.viewer.SystemBarsStyler
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager

// ---------------------------------------------------------------------------
//  Standard M3 ColorSchemes  (used by MaterialTheme)
// ---------------------------------------------------------------------------

val DarkScheme = darkColorScheme(
    primary                 = PrimaryBase,
    onPrimary               = Color.White,
    primaryContainer        = Color(0xFF4D2415),
    onPrimaryContainer      = Color(0xFFFFDBCE),
    secondary               = Color(0xFFB39DDB),
    onSecondary             = Color(0xFF1F123A),
    secondaryContainer      = Color(0xFF332659),
    onSecondaryContainer    = Color(0xFFE8DDFF),
    tertiary                = SecondaryBase,
    onTertiary              = Color(0xFF36180B),
    tertiaryContainer       = Color(0xFF422719),
    onTertiaryContainer     = Color(0xFFFFDFD1),
    background              = Color(0xFF15100E),
    onBackground            = Color(0xFFFBECE5),
    surface                 = Color(0xFF241D1A),
    onSurface               = Color(0xFFFBECE5),
    surfaceVariant          = Color(0xFF2F2622),
    onSurfaceVariant        = Color(0xFFC5B6B0),
    error                   = Color(0xFFEF5350),
    onError                 = Color(0xFF2B0B0B),
    outline                 = Color(0xFF443832),
    outlineVariant          = Color(0xFF3A302B)
)

/**
 * Light counterpart of DarkScheme, keeping the same primary and tertiary bases while containers
 * and surfaces change.
 */
val LightScheme = lightColorScheme(
    primary                 = PrimaryBase,
    onPrimary               = Color.White,
    primaryContainer        = Color(0xFFFFE5DA),
    onPrimaryContainer      = Color(0xFF431200),
    secondary               = Color(0xFF7C4DFF),
    onSecondary             = Color.White,
    secondaryContainer      = Color(0xFFEDE7FF),
    onSecondaryContainer    = Color(0xFF23005C),
    tertiary                = SecondaryBase,
    onTertiary              = Color(0xFF2D160B),
    tertiaryContainer       = Color(0xFFFFEDE4),
    onTertiaryContainer     = Color(0xFF3E1807),
    background              = Color(0xFFFFFBF7),
    onBackground            = Color(0xFF212121),
    surface                 = Color.White,
    onSurface               = Color(0xFF212121),
    surfaceVariant          = Color(0xFFF5F5F5),
    onSurfaceVariant        = Color(0xFF757575),
    error                   = Color(0xFFD32F2F),
    onError                 = Color.White,
    outline                 = Color(0xFFE0E0E0),
    outlineVariant          = Color(0xFFEEEEEE)
)

// ---------------------------------------------------------------------------
//  AppColors — full extended palettes
// ---------------------------------------------------------------------------

val LightColors = AppColors(
    false,

    PrimaryBase,
    SecondaryBase,
    AccentBase,

    listOf(Color(0xFFFFFBF7), Color(0xFFFFF5F0), Color(0xFFFFEFE7)),

    Color(0xFFFAFAFA),
    Color.White,
    Color.White.copy(alpha = 0.95f),
    Color.White,
    Color(0xFFF5F5F5),
    Color(0xFFF8F8F8),
    Color.White,
    Color(0xFFEEEEEE),
    Color(0xFFE0E0E0),
    Color(0xFF212121),
    Color(0xFF757575),
    Color(0xFF9E9E9E),
    Color(0xFFE0E0E0),
    Color(0xFFF5F5F5),
    Color(0xFFFFF3CD),
    Color(0xFF856404),
    Color(0xFFECFDF5),
    Color(0xFFA7F3D0),
    Color(0xFF047857),
    Color(0xFF5C534E),
    Color(0xFFBDBDBD)
)

/**
 * Arguments are positional, so their order must match the AppColors constructor, exactly as in
 * LightColors; the leading true marks this palette as dark where LightColors passes false.
 */
val DarkColors = AppColors(
    true,

    PrimaryBase,
    SecondaryBase,
    AccentBase,

    listOf(Color(0xFF15100E), Color(0xFF1C1411), Color(0xFF231915)),

    Color(0xFF15100E),
    Color(0xFF1C1613),
    Color(0xFF1C1613).copy(alpha = 0.96f),
    Color(0xFF241D1A),
    Color(0xFF2F2622),
    Color(0xFF2B221E),
    Color(0xFF2A221E),
    Color(0xFF3A302B),
    Color(0xFF443832),
    Color(0xFFFBECE5),
    Color(0xFFC5B6B0),
    Color(0xFF968781),
    Color(0xFF3D322D),
    Color(0xFF2C231F),
    Color(0xFF3B2E14),
    Color(0xFFFFD580),
    Color(0xFF123026),
    Color(0xFF1E5643),
    Color(0xFF6EE7B7),
    Color(0xFFD6C7C0),
    Color(0xFF7D6F69)
)

/**
 * A static local invalidates the whole provided subtree when its value changes instead of tracking
 * individual readers, which fits a value that changes only when the theme flips.
 */
@JvmField
val LocalAppColors = staticCompositionLocalOf<AppColors> {
    // A read with no enclosing ApplyTheme gets the light palette instead of failing.
    LightColors // default fallback
}

@Composable
fun AppTheme(
    themeManager: ThemeManager,
    content: @Composable () -> Unit
) {
    // collectAsState subscribes to the flow, so a theme change in ThemeManager recomposes this
    // function and everything beneath it.
    val theme by themeManager.theme.collectAsState()
    val systemDark = isSystemInDarkTheme()

    // The rule that maps the stored choice plus the system setting to dark or light lives in
    // ThemeManager, not here.
    val darkTheme = ThemeManager.isDarkTheme(theme, systemDark)

    // ApplyTheme needs only a Boolean, so it can also be called directly with a fixed mode and no
    // ThemeManager.
    ApplyTheme(darkTheme, content)
}

@Composable
fun ApplyTheme(
    isDark: Boolean,
    content: @Composable () -> Unit
) {
    // Both selections use the same flag, so the MaterialTheme scheme and the extended palette
    // always describe the same mode.
    val colorScheme = if (isDark) DarkScheme else LightScheme
    val appColors = if (isDark) DarkColors else LightColors

    val view = LocalView.current

    // Skip system bar styling in the layout preview
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition of this function. The bars are
        // therefore restyled after each recomposition, including when isDark flips, and never for
        // a composition that is discarded.
        SideEffect {
            SystemBarsStyler(view, isDark)
        }
    }

    // The provider encloses MaterialTheme, so content sees both LocalAppColors and the color
    // scheme.
    CompositionLocalProvider(
        LocalAppColors provides appColors
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            content = content
        )
    }
}
