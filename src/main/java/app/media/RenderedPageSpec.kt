/*
 * Holds one page's text and whether it uses a fallback layout.
 */
package app.media

data class RenderedPageSpec(
    val content: CharSequence,
    val fallbackLayout: Boolean
)
