/*
 * Converts values coming from UI callbacks before passing them to next, with kind choosing the
 * conversion. Kind 0 returns an updated shape, while every other kind returns Unit and only calls
 * next when the value calls for it.
 */
package app.model

import androidx.compose.ui.focus.FocusState
import kotlin.math.roundToInt

class ValueMapper(
    private val next: Function1<Any?, Any?>,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Lets the callback edit the shape's text style and copies the result back
            0 -> {
                val shape = value as PptSlideShape
                val style = next.invoke(
                    PptSlideTextStyle(
                        bold = shape.isBold,
                        italic = shape.isItalic,
                        underline = shape.isUnderline,
                        alignment = shape.alignment,
                        textColorHex = shape.textColorHex
                    )
                ) as PptSlideTextStyle
                // A null color from the callback keeps the shape's current color; the other style
                // fields are always taken from the result.
                shape.copy(
                    textColorHex = style.textColorHex ?: shape.textColorHex,
                    isBold = style.bold,
                    isItalic = style.italic,
                    isUnderline = style.underline,
                    alignment = style.alignment
                )
            }

            1 -> {
                val number = value as Float
                // Rounds to the nearest whole number, so 2.5f becomes 3 and 2.4f becomes 2.
                next.invoke(number.roundToInt())
                Unit
            }

            2 -> {
                val size = (value as Float).toInt()
                // Truncates, then raises anything below 100 to 100: 80.7f gives 100, 150.9f gives
                // 150.
                next.invoke(if (size < 100) 100 else size)
                Unit
            }

            3 -> {
                val focusState = value as FocusState
                // Only gaining focus selects the title; losing focus leaves the selection
                // unchanged.
                if (focusState.isFocused) {
                    next.invoke(TitleSelection)
                }
                Unit
            }

            4 -> {
                val state = value as FocusState
                if (state.isFocused) {
                    // Focus here clears the selection instead of choosing the title.
                    next.invoke(NoSelection)
                }
                Unit
            }

            else -> {
                val arg = value as Float
                // Drops the fraction toward zero, so 3.9f becomes 3 and -3.9f becomes -3.
                next.invoke(arg.toLong())
                Unit
            }
        }
    }
}
