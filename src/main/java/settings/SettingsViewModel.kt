/*
 * Backs the settings screen by exposing theme, document cache status, app cache size and a status
 * message as flows. User actions go to the theme manager, the document search manager or small
 * action classes. Those action classes write into the public mutable flows. Cache size is measured
 * once at creation and again after each app cache clear.
 */
package settings

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrolor.mediaoptimizer.data.document.DocumentCacheStatus
import com.obrolor.mediaoptimizer.data.document.DocumentSearchManager
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsViewModel(
    val application: Application,
    val themeManager: ThemeManager,
    val documentSearchManager: DocumentSearchManager,
) : ViewModel() {

    val theme = themeManager.theme

    /**
     * Stays active for five seconds after the last collector leaves, so short gaps in collection
     * do not restart the upstream; holds a default status until the first emission.
     */
    val cacheStatus: StateFlow<DocumentCacheStatus> = documentSearchManager.observeCacheStatus().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000L),
        DocumentCacheStatus(),
    )

    val _cacheSize = MutableStateFlow(0L)
    val cacheSize: StateFlow<Long> = _cacheSize.asStateFlow()

    val _statusMessage = MutableStateFlow<String?>(null)
    val statusMessage: StateFlow<String?> = _statusMessage.asStateFlow()

    init {
        // Walking the directory is blocking file I/O, so it runs off the main thread; cacheSize
        // reads 0 until it finishes.
        viewModelScope.launch(Dispatchers.IO) {
            _cacheSize.value = calculateDirectorySize(application.cacheDir)
        }
    }

    fun setTheme(theme: String) = themeManager.setTheme(theme)

    fun setCachingEnabled(enabled: Boolean) {
        viewModelScope.launch { SetCachingEnabledAction(this@SettingsViewModel, enabled)() }
    }

    /** Sync Cache: indexes new documents and extracts their text now. */
    fun syncCache() = documentSearchManager.syncDocumentsAndCacheNow()

    /** Rebuild Index: extracts every document's text again. */
    fun rebuildCacheIndex() = documentSearchManager.startBackgroundCaching(forceRefresh = true)

    fun clearExtractionCache() {
        viewModelScope.launch { ClearContextCacheAction(this@SettingsViewModel)() }
    }

    fun clearAppCache() {
        // IO dispatcher because the action deletes and measures files synchronously.
        viewModelScope.launch(Dispatchers.IO) { ClearCacheAction(this@SettingsViewModel)() }
    }

    fun clearStatusMessage() {
        _statusMessage.value = null
    }

    companion object {
        /**
         * Sums file lengths recursively: a null or missing path, or an unreadable listing, counts
         * 0. Example: 100- and 200-byte files plus a subdirectory holding 50 bytes give 350.
         */
        fun calculateDirectorySize(dir: File?): Long {
            if (dir == null || !dir.exists()) return 0L
            if (dir.isFile) return dir.length()
            var size = 0L
            dir.listFiles()?.forEach { file ->
                size += calculateDirectorySize(file)
            }
            return size
        }
    }
}
