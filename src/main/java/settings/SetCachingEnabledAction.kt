/*
 * Switches document context caching on or off in the search manager and posts a message describing
 * how search will behave.
 */
package settings

class SetCachingEnabledAction(
    private val viewModel: SettingsViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.documentSearchManager.setCachingEnabled(enabled)
        viewModel._statusMessage.value = if (enabled) {
            "Context caching enabled — syncing document cache"
        } else {
            "Context caching disabled — search will read files live"
        }
    }
}
