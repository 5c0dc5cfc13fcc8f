/*
 * Empties the app cache directory, refreshes the view model's cache size and posts a status
 * message; exceptions are logged and reported, not thrown.
 */
package settings

import android.util.Log

class ClearCacheAction(
    private val viewModel: SettingsViewModel,
) {
    operator fun invoke() {
        try {
            viewModel.application.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            // Recounted rather than zeroed, so files that could not be deleted still show.
            viewModel._cacheSize.value = SettingsViewModel.calculateDirectorySize(viewModel.application.cacheDir)
            viewModel._statusMessage.value = "App temporary cache cleared"
        } catch (e: Exception) {
            Log.e("SettingsViewModel", "Error clearing app cache", e)
            viewModel._statusMessage.value = "Failed to clear cache"
        }
    }
}
