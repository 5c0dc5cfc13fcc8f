/*
 * Starts loading the document at `path` only if the path changed or no PDF renderer exists yet.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun SetSheetCoroutine(vm: DocumentViewModel2, path: String) {
    if (vm.currentPath != path || vm.pdfRenderer == null) {
        // Recorded before the launch, so a repeat call with the same path skips once a renderer
        // exists.
        vm.currentPath = path
        vm.viewModelScope.launch {
            loadDocumentCoroutine2(vm, path)
        }
    }
}
