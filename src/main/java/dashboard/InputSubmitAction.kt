/*
 * Submit handler for the confirm button, whose mode selects between a name-change path and a
 * two-value path.
 */
package dashboard

import androidx.compose.runtime.MutableState

class InputSubmitAction(
    private val mode: Int,
    private val onSubmit: (String, String) -> Unit,
    private val textState: MutableState<String>,
    private val folderState: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // A blank entry submits nothing. The old name and trimmed new name go out only
                // when they differ, so "Trip" with input " Trip " makes no call.
                textState.value.takeIf { it.isNotBlank() }?.let { new ->
                    val old = folderState.value as app.model.MediaFolder
                    old.name.takeIf { it != new.trim() }?.let { onSubmit(it, new.trim()) }
                }
                // Cleared even when nothing was submitted, so the dialog state resets either way.
                folderState.value = null
            }
            else -> onSubmit(textState.value, folderState.value as String)
        }
    }
}
