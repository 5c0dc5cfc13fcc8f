package app.model

/** A single paragraph inside a text element. */
data class PptTextParagraph(
    val runs: List<PptTextRun>,
    val alignment: TextAlignment,
    val isBulleted: Boolean,
    val bulletChar: String,
    val level: Int,
    val lineSpacingMultiplier: Float,
    val spaceAfterPt: Float,
)
