/*
 * Provides a long-press callback as a function object whose kind chooses between row and column
 * headers. Each press clears focus without forcing it and plays long-press haptic feedback. It
 * then selects that header line in the editor and stores a typed key for the index in the shared
 * menu state.
 */
package app.viewer

import app.model.Orientation

// Long-press on a row (kind 0) or column header: selects that line and opens its header menu.
internal class LongPressMenuLambda(
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val haptics: androidx.compose.ui.hapticfeedback.HapticFeedback,
    private val editor: SheetViewModel,
    private val menuState: androidx.compose.runtime.MutableState<Any?>,
    private val kind: Int
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Only kind 0 means rows. Every other value, including negative ones, is handled as a
        // column.
        when (kind) {
            0 -> {
                focusManager.clearFocus(force = false)
                haptics.performHapticFeedback(androidx.compose.ui.hapticfeedback.HapticFeedbackType.LongPress)
                editor.selectHeader(Orientation.ROW, index)
                // RowIndexKey and ColumnIndexKey keep the same index apart by orientation, so
                // readers of menuState can tell which header menu to show.
                menuState.value = RowIndexKey(index)
            }

            else -> {
                focusManager.clearFocus(force = false)
                haptics.performHapticFeedback(androidx.compose.ui.hapticfeedback.HapticFeedbackType.LongPress)
                editor.selectHeader(Orientation.COLUMN, index)
                menuState.value = ColumnIndexKey(index)
            }
        }
    }
}
