/*
 * Describes a segment of a media path between two millisecond offsets.
 */
package app.media

data class EditSegment(
    val path: String,
    val startMs: Long,
    val endMs: Long,
    val contentUri: String? = null
)
