/*
 * Installs a drag gesture for one slide shape: invoke runs detectDragGestures on the given pointer
 * scope, passes the shape to onDragStart when a drag begins, and sends each drag event to a
 * NormalizedDragHandler built from the width, height, onDrag and shape.
 */
package app.viewer

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.model.PptSlideShape

class DragGestureLambda(
    private val  onDragStart: (PptSlideShape) -> Unit,
    private val  shape: PptSlideShape,
    private val  width: Float,
    private val  height: Float,
    private val  onDrag: (PptSlideShape, Float, Float) -> Unit
)  {
    suspend fun invoke(scope: PointerInputScope) {
        val handler =
            NormalizedDragHandler(
                width,
                height,
                onDrag,
                shape,
            )
        scope.detectDragGestures(
            onDragStart = {
                onDragStart(shape)
            },
            onDrag = handler,
        )
    }
}
