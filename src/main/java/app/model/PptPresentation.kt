/*
 * Holds a loaded presentation's slides, where it came from, and its slide size in EMU, and can
 * flatten all slide text into one string.
 */
package app.model

public data class PptPresentation(
    public val slides: List<PptSlide>,
    public val sourceExtension: String,
    @JvmField public val canSaveToOriginalFile: Boolean,
    public val isRestoredFromLocalSave: Boolean = false,
    public val localUpdatedAt: Long? = null,
    public val slideWidthEmu: Long = 9_144_000L,
    public val slideHeightEmu: Long = 5_143_500L,
) {
    /**
     * Per slide, appends title, body, each shape's text and notes in that order, each trimmed,
     * skipped when blank and followed by a newline; slides after the first start with another
     * newline, giving a blank line between slides. The final trim drops the trailing newline, so
     * two slides titled only "A" and "B" give "A\n\nB", and no text at all gives "".
     */
    public fun extractText(): String {
        val content = buildString {
            slides.forEachIndexed { index, slide ->
                if (index > 0) append('\n')
                if (!slide.title.isBlank()) {
                    append(slide.title.trim())
                    append('\n')
                }
                if (!slide.body.isBlank()) {
                    append(slide.body.trim())
                    append('\n')
                }
                slide.shapes.forEach { shape ->
                    if (!shape.text.isBlank()) {
                        append(shape.text.trim())
                        append('\n')
                    }
                }
                if (!slide.notes.isBlank()) {
                    append(slide.notes.trim())
                    append('\n')
                }
            }
        }
        return content.trim()
    }
}
