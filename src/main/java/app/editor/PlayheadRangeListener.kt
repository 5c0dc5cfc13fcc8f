/*
 * Handles a change of the timeline range slider. It writes the clamped start and end into the view
 * model's position and duration states, then seeks the preview players to whichever thumb moved.
 * The playhead and cursor states keep the last start and end that were sought, so the next call
 * can tell which thumb changed.
 */
package app.editor

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import kotlin.math.max
import kotlin.math.min

internal class PlayheadRangeListener(
    private val vm: VideoEditorViewModel,
    private val playheadMs: MutableLongState,
    private val mediaClips: List<TimelineClip>,
    private val previewPlayer: ExoPlayer,
    private val previewDuration: Long,
    private val previewPlayer2: ExoPlayer?,
    private val hasBackground: State<Long>,
    private val hasForeground: State<Long>,
    private val mediaAssets: State<Long>,
    private val cursorTarget: MutableLongState,
    private val cursorState: MutableLongState
) : (ClosedFloatingPointRange<Float>) -> Unit {
    override fun invoke(range: ClosedFloatingPointRange<Float>) {
        val startMs = range.start.toLong()
        val endMs = range.endInclusive.toLong()
        val startLimit = if (vm.clipsState.value.size > 1) vm.totalDuration
            else vm.totalDuration.takeIf { it > 0 } ?: vm.mediaFileState.value?.duration ?: Long.MAX_VALUE
        // Start is capped by the previous duration. With totalDuration 10000 and duration 3000, a
        // start of 5000 becomes 3000.
        vm.positionState.value = max(0L, startMs).coerceAtMost(min(startLimit, vm.durationState.value))
        val endLimit = vm.totalDuration.takeIf { it > 0 } ?: vm.mediaFileState.value?.duration ?: Long.MAX_VALUE
        // This is set after position, so the end never falls below the new start unless endLimit
        // is smaller.
        vm.durationState.value = max(endMs, vm.positionState.value).let { min(it, endLimit) }
        when {
            // Only one seek happens per call, and a moved start wins over a moved end.
            startMs != playheadMs.longValue ->
                seekPlayers(mediaClips, previewPlayer, previewDuration, previewPlayer2, hasBackground, hasForeground, mediaAssets, startMs)
                    .also { cursorTarget.longValue = startMs; playheadMs.longValue = startMs }
            endMs != cursorState.longValue ->
                seekPlayers(mediaClips, previewPlayer, previewDuration, previewPlayer2, hasBackground, hasForeground, mediaAssets, endMs)
                    .also { cursorTarget.longValue = endMs; cursorState.longValue = endMs }
        }
    }
}
