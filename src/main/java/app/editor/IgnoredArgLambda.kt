/*
 * Provides a callback taking a text and two floats that ignores all of its arguments; every value
 * of kind reaches an empty branch.
 */
package app.editor

internal class IgnoredArgLambda(
    private val kind: Int
) : (String, Float, Float) -> Unit {
    override fun invoke(text: String, first: Float, second: Float) {
        when (kind) {
            0 -> {
                // Does nothing
            }
            1 -> {
                // Does nothing
            }
            else -> {
                // Does nothing
            }
        }
    }
}
