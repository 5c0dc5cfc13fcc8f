/*
 * Saves the document first, then invokes the optional completion action.
 */
package app.viewer

import cleanup.ui.DelegatingAction

private suspend fun DocumentEditorViewModel.DelayedInvokeAction(
    onComplete: DelegatingAction?
) {
    saveDocument()
    onComplete?.invoke()
}
