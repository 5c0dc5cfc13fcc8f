package app.viewer

import app.model.PptSlideTextStyle
import app.model.TextAlignment

/** Returns an update that copies a slide text style with the given alignment. */
fun alignmentUpdate(alignment: TextAlignment): (PptSlideTextStyle) -> PptSlideTextStyle =
    { it.copy(alignment = alignment) }
