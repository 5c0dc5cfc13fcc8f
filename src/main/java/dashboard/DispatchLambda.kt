/*
 * One callable class stands in for four two-argument callbacks. It chooses the behavior by kind
 * and casts the captured first and second values and both arguments to the types that kind
 * expects. A wrong type for a kind fails with a cast exception at call time. Every kind returns
 * Unit.
 */
package dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import app.editor.ImageEditorViewModel
import app.model.MediaFolder
import app.model.PptSlideShape
import app.viewer.PptWorkspaceCallbacks
import app.editor.EditorController

/** Shared two-argument callback; [kind] selects which captured pair and action is used. */
class DispatchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val password = p1 as String
                val confirm = p2 as String
                val pendingFolder = second as MutableState<MediaFolder?>
                // Requires a pending folder. The holder is cleared only after the callback
                // returns.
                val folderId = pendingFolder.value!!.id
                (first as (String, String, String) -> Unit)(folderId, password, confirm)
                pendingFolder.value = null
            }
            1 -> {
                val change = p1 as PointerInputChange
                val position = change.position
                val scope = first as PointerInputScope
                // Store the point normalized to the input area size
                val point = Offset(position.x / scope.size.width, position.y / scope.size.height)
                val paths = (second as ImageEditorViewModel).paths
                val list = paths.value.toMutableList()
                // With no path started, the point is dropped. Otherwise the list is copied and
                // replaced, so the state sees a new value.
                if (list.isNotEmpty()) {
                    val last = list.last()
                    list[list.size - 1] = last.copy(points = last.points + point)
                    paths.value = list
                }
            }
            2 -> {
                val start = p1 as Long
                val end = p2 as Long
                val id = (second as EditorController).currentId()
                (first as (String, Long, Long) -> Unit)(id, start, end)
            }
            else -> {
                val x = p1 as Float
                val y = p2 as Float
                (first as PptWorkspaceCallbacks).onShapeMoved((second as PptSlideShape).id, x, y)
            }
        }
        return Unit
    }
}
