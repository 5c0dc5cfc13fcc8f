/*
 * Builds change handlers for a text overlay's editor. Each handler passes its event value to
 * updateOverlayText and fills the other fields from the captured overlay or the shared text state.
 */
package app.editor

import androidx.compose.runtime.MutableState

fun EditorFieldChangeLambda(viewModel: VideoEditorViewModel, overlayId: String, overlay: TextOverlay, textState: MutableState<String>): (String) -> Unit {
    return { newText ->
        textState.value = newText
        viewModel.updateOverlayText(overlayId, newText, overlay.size, overlay.color, overlay.hasBackground)
    }
}

fun EditorBackgroundChangeLambda(viewModel: VideoEditorViewModel, overlayId: String, overlay: TextOverlay, textState: MutableState<String>): (Boolean) -> Unit {
    return { isChecked ->
        viewModel.updateOverlayText(overlayId, textState.value, overlay.size, overlay.color, isChecked)
    }
}

fun EditorSizeChangeLambda(viewModel: VideoEditorViewModel, overlayId: String, overlay: TextOverlay, textState: MutableState<String>): (Float) -> Unit {
    return { newSize ->
        viewModel.updateOverlayText(overlayId, textState.value, newSize, overlay.color, overlay.hasBackground)
    }
}
