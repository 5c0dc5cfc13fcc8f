/*
 * Adapts one callback object to three uses chosen by kind. Kinds 0 and 1 store index into
 * valueState and reset a float state, and kind 2 forwards text field edits with their selection to
 * a four-argument function.
 */
package app.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

// Kinds 0 and 1 receive an offset; kind 2 receives text field updates.
class SelectionCallback : Function1<Any?, Unit> {
    val kind: Int
    val index: Int
    val valueState: MutableState<*>
    val target: Any

    constructor(
        index: Int,
        valueState: MutableState<*>,
        target: MutableState<*>,
        kind: Int
    ) {
        this.kind = kind
        this.index = index
        this.valueState = valueState
        this.target = target
    }

    // Wire: first argument of type (Int,String,Int,Int) -> Unit
    constructor(
        target: (Int, String, Int, Int) -> Unit,
        index: Int,
        valueState: MutableState<*>
    ) {
        // Kind is fixed to 2 here, so invoke treats target as the text callback.
        this.kind = 2
        this.target = target
        this.index = index
        this.valueState = valueState
    }

    override fun invoke(input: Any?) {
        // Any kind other than 0 or 1 takes the text branch, which needs input to be a
        // TextFieldValue or the cast throws.
        if (this.kind === 0) {
            (valueState as MutableState<Int?>).value = index
            resetFloat(target as MutableState<Float>)
        } else if (this.kind === 1) {
            (valueState as MutableState<Int?>).value = index
            resetFloat(target as MutableState<Float>)
        } else {
            val value = input as TextFieldValue
            (valueState as MutableState<TextRange?>).value = value.composition
            (target as (Int, String, Int, Int) -> Unit).invoke(index, value.text, value.selection.start, value.selection.end)
        }
    }
}
