package app.media

/**
 * Where text goes on a printed page, in points (72 per inch): the printable area inside the
 * paper's margins ([contentWidth] × [contentHeight]), the extra inset on each side ([left], [top],
 * [right], [bottom]) that keeps text 40pt from the paper edge, the text area ([width] ×
 * [height]) and the body height left under the header and above the footer.
 */
data class PageLayout(
    val paperSize: PaperSize,
    val contentWidth: Float,
    val contentHeight: Float,
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val width: Float,
    val height: Float,
    val bodyHeight: Float,
)
