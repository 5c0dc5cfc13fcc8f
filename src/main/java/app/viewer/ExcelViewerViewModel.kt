package app.viewer

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.compression.core.MediaRepository
import app.formula.FolderSecurityOperations
import app.model.MediaFile
import android.app.PendingIntent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the UI state of the [ExcelViewerScreen] as state flows.
 *
 * The screen reads the read-only flows; the ViewModel owns all mutations.
 *
 * @param savedStateHandle not used.
 * @param mediaRepository media repository.
 * @param settings settings, may be `null`.
 * @param application not used.
 */
class ExcelViewerViewModel internal constructor(
    savedStateHandle: SavedStateHandle,
    val mediaRepository: MediaRepository,
    internal val settings: FolderSecurityOperations?,
    application: Application
) : ViewModel() {

    /** File waiting for the delete consent. */
    var workbook: MediaFile? = null

    /** Currently shown media file. */
    private val _selectedSheet = MutableStateFlow<MediaFile?>(null)
    val selectedSheet = _selectedSheet

    /** Media files the pager shows. */
    private val _sheetNames = MutableStateFlow<List<MediaFile>>(emptyList())
    val sheetNames = _sheetNames
    
    /** Selected sheet index for internal UI logic */
    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndex = _selectedIndex

    /** Whether the sheet navigator sidebar is visible. */
    private val _sidebarVisible = MutableStateFlow(true)
    val sidebarVisible = _sidebarVisible

    /** Toggles the visibility of the sheet sidebar. */
    fun toggleSidebar() {
        // Flips the current value, so two calls return it to where it started.
        _sidebarVisible.value = !_sidebarVisible.value
    }

    /** Updates the currently selected sheet. */
    fun selectSheet(index: Int) {
        // The index is stored even when it is out of range.
        _selectedIndex.value = index
        // An out-of-range index, which includes any index while the list is empty, leaves
        // selectedSheet at its previous name.
        if (index in _sheetNames.value.indices) {
            _selectedSheet.value = _sheetNames.value[index]
        }
    }

    /**
     * Initializers run in declaration order, so _errorMessage does not exist yet while this block
     * runs.
     */
    init {
        // Two further state flows are created but never kept
        MutableStateFlow<Any?>(null)
        MutableStateFlow<Any?>(null)
    }

    /** Delete consent the screen launches, or `null` when there is none. */
    private val _errorMessage = MutableStateFlow<PendingIntent?>(null)
    val errorMessage = _errorMessage

}
