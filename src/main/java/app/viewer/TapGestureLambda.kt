package app.viewer

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureLambda(
    private val owner: DocumentEditorViewModel
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // Tap detection runs in the given pointer scope, with taps handled by coil.disk.a_2 built
        // from owner.
        scope.detectTapGestures(onTap = coil.disk.a_2(owner, 9))
    }
}
