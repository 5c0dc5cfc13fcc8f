/*
 * Bundles the shifted range text with a next index and a reference-error flag.
 */
package app.formula

data class RangeShiftResult(
    val text: String,
    val nextIndex: Int,
    val isRefError: Boolean
)
