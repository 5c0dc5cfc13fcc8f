/*
 * Clears the document search manager's context cache, then posts a confirmation message to the
 * view model.
 */
package settings

class ClearContextCacheAction(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke() {
        viewModel.documentSearchManager.clearContextCache()
        viewModel._statusMessage.value = "Document context cache cleared"
    }
}
