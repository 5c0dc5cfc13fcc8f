package app.model

/**
 * One slide in the presentation model.
 */
data class PptSlide(
    /*
     * slideNumber is 1-based, matching the default slide entry names.
     */
    val slideNumber: Int,
    val title: String,
    val body: String,
    val notes: String = "",
    /*
     * entryPath is the slide's file path inside the .pptx zip.
     */
    val entryPath: String = "ppt/slides/slide$slideNumber.xml",
    /*
     * hasMalformedContent is set when the slide did not parse cleanly; displayText then shows a
     * warning instead of the body.
     */
    val hasMalformedContent: Boolean = false,
    val id: String = "",
    val layout: SlideLayout = SlideLayout.TITLE_AND_CONTENT,
    val backgroundHex: String = "#FFFFFF",
    val accentHex: String = "#D24726",
    val titleStyle: PptSlideTextStyle = PptSlideTextStyle(bold = true, fontSizeSp = 22),
    val bodyStyle: PptSlideTextStyle = PptSlideTextStyle(fontSizeSp = 15),
    val shapes: List<PptSlideShape> = emptyList(),
    val mediaItems: List<PptSlideMedia> = emptyList(),
    val textElements: List<PptSlideTextElement> = emptyList(),
    val backgroundImagePath: String? = null,
    val isHidden: Boolean = false,
    /** A rendered preview the older slide strip kept; an edit of the slide's text drops it. */
    val thumbnail: android.graphics.Bitmap? = null,
) {
    /** The slide's place in its deck, from zero (the older stage's name). */
    val index: Int get() = slideNumber - 1

    /**
     * displayText gives the text to show in the UI, with an explanation when the slide's body is
     * blank.
     */
    val displayText: String
        get() = when {
            // A non-blank body always wins, even when hasMalformedContent is set; the warning only
            // replaces a blank body.
            body.isNotBlank() -> body.trim()
            hasMalformedContent -> "Unable to read text from this slide cleanly. Switch to Editing Mode to update slide text."
            // Checked before shapes, so a titled slide with shape text still gets this message
            // rather than an empty string.
            title.isNotBlank() -> "No additional body text on this slide."
            // Text held in shapes suppresses every placeholder message.
            shapes.any { it.text.isNotBlank() } -> ""
            // A slide with media but no text of any kind gets an empty string instead of this
            // message.
            mediaItems.isEmpty() -> "No readable text found on this slide."
            else -> ""
        }

    /**
     * True when the slide has any title, body, shape text, media or background image.
     */
    val hasContent: Boolean
        get() = title.isNotBlank() ||
            body.isNotBlank() ||
            shapes.any { it.text.isNotBlank() } ||
            mediaItems.isNotEmpty() ||
            !backgroundImagePath.isNullOrBlank()

    /**
     * The slide's id, or one built from its entry path and number when the id is blank.
     */
    val resolvedId: String
        get() = if (id.isBlank()) "${entryPath}_$slideNumber" else id
}
