/*
 * Holds the splash screen state, starting at RequestingPermissions. onPermissionResult moves it to
 * LoadingLibrary and starts the media sync, or moves it to StorageAccessRequired. The UI reads
 * state, and nothing here changes it after the sync starts.
 */
package splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.formula.MediaSyncManager
import app.formula.SplashState.LoadingLibrary
import app.formula.SplashState.RequestingPermissions
import app.formula.SplashState.StorageAccessRequired
import app.formula.SplashState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SplashViewModel(val syncMediaUseCase: MediaSyncManager) : ViewModel() {

    private val _state: MutableStateFlow<SplashState> = MutableStateFlow(RequestingPermissions)

    // Public immutable StateFlow exposed by the ViewModel
    val state: StateFlow<SplashState> = _state.asStateFlow()

    /** With every requested permission granted the library sync starts; otherwise access is required. */
    fun onPermissionResult(permissions: Map<String, Boolean>) {
        // The isNotEmpty check is needed because all() returns true on an empty map. With it, {}
        // and {"a" to true, "b" to false} both lead to StorageAccessRequired.
        if (permissions.isNotEmpty() && permissions.values.all { it }) {
            _state.value = LoadingLibrary
            // The sync runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
            viewModelScope.launch { syncMediaUseCase.syncAll() }
        } else {
            _state.value = StorageAccessRequired
        }
    }

}
