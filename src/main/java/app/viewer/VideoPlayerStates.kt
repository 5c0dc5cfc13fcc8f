@file:JvmName("VideoPlayerScreenKt")
@file:JvmMultifileClass

package app.viewer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Reads a Boolean state; the Java lambdas of the player call it. */
fun readBoolean(state: State<Boolean>): Boolean = state.value

/** Reads an int state; the Java lambdas of the player call it. */
fun readInt(state: State<Int>): Int = state.value

/** Feedback shown while a gesture on the player runs: [Brightness], [Volume] or [SeekAction]. */
abstract class GestureFeedback

/** Side of a double-tap seek. */
enum class SeekDirection { Left, Right }

/** Picks [value] from a speed menu: closes the menu, then hands the value on. */
internal class DismissWithValueAction(
    private val onSelected: (Float) -> Unit,
    private val value: Float,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onSelected(value)
    }
}
