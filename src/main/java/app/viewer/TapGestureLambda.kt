package app.viewer

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureLambda(
    private val owner: DocumentEditorViewModel
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // A tap on the slide clears the selected element (the handler's case 9 with no shape id).
        scope.detectTapGestures(onTap = { ViewModelActionHandler<String?>(owner, 9)(null) })
    }
}
