/*
 * Named theme of background, accent and default text hex colors.
 */
package app.model

data class PptSlideThemePreset(
    val name: String,
    val backgroundHex: String,
    val accentHex: String,
    val defaultTextHex: String
)
