/*
 * Shifts the font size of a slide text style by delta, keeping the result within 11..36 sp.
 */
package app.viewer

import app.model.PptSlideTextStyle

internal class TextSizeAdjuster(private val delta: Int, private val mode: Int) : (PptSlideTextStyle) -> PptSlideTextStyle {
            override fun invoke(it: PptSlideTextStyle): PptSlideTextStyle = when (mode) {
                // Both branches apply the same clamp. For example, 34 + 4 = 38 becomes 36, and 12
                // − 3 = 9 becomes 11.
                0 -> it.copy(fontSizeSp = (it.fontSizeSp + delta).coerceIn(11, 36))
                else -> it.copy(fontSizeSp = (it.fontSizeSp + delta).coerceIn(11, 36))
            }
        }
