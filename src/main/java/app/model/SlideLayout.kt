/*
 * Five slide layouts, each with a name for display.
 */
package app.model

enum class SlideLayout(val displayName: String) {
    TITLE_SLIDE("Title Slide"),
    TITLE_AND_CONTENT("Title and Content"),
    SECTION_HEADER("Section Header"),
    TWO_CONTENT("Two Content"),
    BLANK("Blank"),
}
