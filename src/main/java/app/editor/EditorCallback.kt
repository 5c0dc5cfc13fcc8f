/*
 * Dispatches one callback type by an integer action code, each code casting the untyped argument
 * to its own expected type and writing the result into view-model state. Code 0 takes an activity
 * result and starts a save, 1 removes an overlay by id, codes 2–7, 9 and 10 clamp a float into
 * that control's range, 8 stores a negated boolean and 11 forwards a trim range. Any other code
 * writes the argument as a Float into the progress state. Passing an argument of the wrong type,
 * or null, fails its cast with an exception.
 */
package app.editor

import android.app.Activity
import androidx.activity.result.ActivityResult

/** Handles one of the editor's callbacks, chosen by [action]. */
class EditorCallback(
    val viewModel: VideoEditorViewModel,
    val action: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (action) {
            // Both branches clear the pending intent before saving; a denied result shows a
            // message and falls back to copy mode.
            0 -> {
                val res = p1 as ActivityResult
                if (res.resultCode == Activity.RESULT_OK) {
                    viewModel.intentState.value = null
                    viewModel.startSave(SaveMode.REPLACE)
                } else {
                    viewModel.intentState.value = null
                    viewModel.messageState.value = "Permission to overwrite original was not granted. Saving as a copy instead..."
                    viewModel.startSave(SaveMode.COPY)
                }
            }
            1 -> {
                val idToRemove = p1 as String
                // The selected id is also cleared so selection never points at an overlay that no
                // longer exists.
                viewModel.overlaysState.value = viewModel.overlaysState.value.filter { it.id != idToRemove }
                if (viewModel.selectedOverlayIdState.value == idToRemove) {
                    viewModel.selectedOverlayIdState.value = null
                }
            }
            2 -> {
                val v = p1 as Float
                viewModel.brightnessState.value = v.coerceIn(-1f, 1f)
            }
            3 -> {
                val v = p1 as Float
                viewModel.contrastState.value = v.coerceIn(0.5f, 2f)
            }
            4 -> {
                val v = p1 as Float
                viewModel.gammaState.value = v.coerceIn(0f, 2f)
            }
            5 -> {
                val v = p1 as Float
                viewModel.hueState.value = v.coerceIn(-1f, 1f)
            }
            6 -> {
                // The float is truncated before clamping, so 55.9f becomes quality 55, and 5f
                // becomes 10.
                val v = (p1 as Float).toInt()
                viewModel.qualityState.value = v.coerceIn(10, 100)
            }
            7 -> {
                val v = p1 as Float
                viewModel.zoomState.value = v.coerceIn(1f, 3f)
            }
            8 -> {
                // The stored muted flag is the opposite of the incoming value: true here sets
                // mutedState to false.
                viewModel.mutedState.value = !(p1 as Boolean)
            }
            9 -> {
                val v = p1 as Float
                viewModel.saturationState.value = v.coerceIn(0f, 1f)
            }
            10 -> {
                val v = p1 as Float
                viewModel.alphaState.value = v.coerceIn(0f, 1f)
            }
            11 -> {
                // Both ends are truncated to whole milliseconds by toLong, so 1500.7f becomes
                // 1500.
                val range = p1 as ClosedFloatingPointRange<Float>
                viewModel.setTrimRange(range.start.toLong(), range.endInclusive.toLong())
            }
            else -> viewModel.progressState.value = p1 as Float
        }
    }
}
