package app.media

/**
 * A paper size in mils (1000 mil = 1 inch); [name] is the print framework's MediaSize id.
 */
data class PaperSize(val name: String, val widthMils: Int, val heightMils: Int) {
    val label: String get() = DocumentPrinter.paperName(this)
    val widthPt: Int get() = widthMils * 72 / 1000
    val heightPt: Int get() = heightMils * 72 / 1000

    companion object {
        /** The sizes offered for printing and PDF export. */
        val entries: List<PaperSize> get() = DocumentPrinter.ALL_PAPERS
    }
}
