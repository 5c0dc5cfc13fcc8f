package splash

import androidx.lifecycle.ViewModel
import com.google.gson.internal.e_2
import app.formula.MediaSyncManager
import app.formula.RequestingPermissions
import app.formula.SplashState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SplashViewModel(config: e_2, val syncMediaUseCase: MediaSyncManager) : ViewModel() {

    /**
     * Starts as RequestingPermissions; only this class can emit new states, because callers get a
     * read-only view.
     */
    private val _state: MutableStateFlow<SplashState> = MutableStateFlow(RequestingPermissions)

    // Public immutable StateFlow exposed by the ViewModel
    val state: StateFlow<SplashState> = _state.asStateFlow()

}
