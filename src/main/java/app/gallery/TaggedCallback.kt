package app.gallery

import app.model.MediaFile

/**
 * Fixed-argument adapter that can be passed where a one-argument listener is expected.
 */
internal class TaggedCallback(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
    private val items: List<MediaFile>,
) : (Any?) -> Unit {
    // Every kind ignores its argument and forwards the captured items.
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> callback(items)
            1 -> callback(items)
            2 -> callback(items)
            else -> callback(items)
        }
    }
}
