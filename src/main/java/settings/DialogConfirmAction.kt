package settings

import androidx.compose.runtime.MutableState

/**
 * Confirm of a settings dialog: kind 0 clears the app cache, any other kind the document context
 * cache; both then close the dialog.
 */
class DialogConfirmAction(
    private val viewModel: SettingsViewModel,
    private val dialogState: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) viewModel.clearAppCache() else viewModel.clearExtractionCache()
        dialogState.value = false
    }
}
