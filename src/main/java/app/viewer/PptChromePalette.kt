package app.viewer

import androidx.compose.ui.graphics.Color

/**
 * Colour set for the presentation viewer chrome, and the theme it belongs to. divider is taken
 * sixth, between sidebarBg and border.
 */
data class PptChromePalette(
    val isDark: Boolean,
    val workspaceBg: Color,
    val chromeSurface: Color,
    val ribbonBarBg: Color,
    val sidebarBg: Color,
    val divider: Color,
    val border: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textDisabled: Color,
    val chipDisabledBg: Color,
    val activeTintBg: Color,
    val activeTintText: Color,
) {
    // The older stage and ribbon read these colours under other names.
    val textMuted get() = textSecondary
    val accent get() = activeTintText
    val onSurface get() = textPrimary
    val lightSurface get() = activeTintBg
    val lightBackground get() = activeTintText

    companion object {
        val thumbnailSurface = Color.White
        val thumbnailBorder = Color(0xFFC8C6C4)

        /** The light workspace's chrome. */
        val Light = PptChromePalette(
            false, PptWorkspaceUi.lightPrimary, PptWorkspaceUi.lightSurface, PptWorkspaceUi.lightBackground, PptWorkspaceUi.lightBackground,
            Color(0xFFE1DFDD), thumbnailBorder, Color(0xFF201F1E), Color(0xFF605E5C), Color(0xFFA19F9D), Color(0xFFEDEBE9),
            PptWorkspaceUi.selectedTint.copy(alpha = 0.12f), PptWorkspaceUi.selectedTint,
        )
    }
}
