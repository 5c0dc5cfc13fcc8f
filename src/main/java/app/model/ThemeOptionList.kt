package app.model

/** Slide colour themes offered in the presentation editor's Design tab. */
object ThemeOptionList {
    val presets: List<PptSlideThemePreset> = listOf(
        PptSlideThemePreset("Office", "#FFFFFF", "#D24726", "#1A1D21"),
        PptSlideThemePreset("Slate", "#1E2A36", "#4FC3F7", "#F5F7FA"),
        PptSlideThemePreset("Forest", "#F1F8E9", "#2E7D32", "#1B2E1C"),
        PptSlideThemePreset("Sunset", "#FFF3E0", "#EF6C00", "#3E2723"),
        PptSlideThemePreset("Midnight", "#121212", "#BB86FC", "#EDEDED"),
    )
}
