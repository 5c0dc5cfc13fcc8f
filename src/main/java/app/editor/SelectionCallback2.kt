/*
 * Records the selected overlay id and switches the layer kind to TEXT for text overlays, otherwise
 * CANVAS.
 */
package app.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class SelectionCallback2(
    private val mode: Int,
    private val editor: VideoEditorViewModel,
    private val layerList: State<List<Overlay>>,
    private val mediaKind: MutableState<LayerKind>
) : (String) -> Unit {
    override fun invoke(id: String) {
        editor.selectedOverlayIdState.value = id
        // Mode 0 leaves the kind unchanged when no overlay has the id, while other modes set
        // CANVAS.
        if (mode == 0) {
            layerList.value.find { it.id == id }?.let { mediaKind.value = if (it is TextOverlay) LayerKind.TEXT else LayerKind.CANVAS }
        } else {
            mediaKind.value = if (layerList.value.find { it.id == id } is TextOverlay) LayerKind.TEXT else LayerKind.CANVAS
        }
    }
}
