/*
 * Applies an overlay edit by id. Mode 0 treats the two values as Long start and end times for
 * setOverlayTiming, and any other mode treats them as Float x and y.
 */
package app.editor

internal class RangeUpdater(
    private val editor: VideoEditorViewModel,
    private val mode: Int
) : (String, Any, Any) -> Unit {
    override fun invoke(id: String, first: Any, second: Any) {
        when (mode) {
            0 -> {
                val s = first as Long; val e = second as Long
                editor.setOverlayTiming(s, e, id)
            }
            else -> {
                // Positions are fractions clamped to 0..1, so 1.4f becomes 1f. A value that is not
                // a Float throws ClassCastException.
                val nx = (first as Float).coerceIn(0f, 1f); val ny = (second as Float).coerceIn(0f, 1f)
                editor.overlaysState.value = editor.overlaysState.value.map { l ->
                    if (l.id != id) l else when (l) {
                        is TextOverlay -> l.copy(x = nx, y = ny)
                        is ImageOverlay -> l.copy(x = nx, y = ny)
                    }
                }
            }
        }
    }
}
