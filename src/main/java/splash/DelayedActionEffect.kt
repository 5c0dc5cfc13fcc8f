package splash

import androidx.compose.runtime.State
import app.formula.LoadingLibrary
import app.formula.SplashState
import kotlinx.coroutines.delay

/**
 * Reads the state once: LoadingLibrary calls back after 500 ms, and any other state returns
 * immediately.
 */
suspend fun DelayedActionEffect(uiState: State<SplashState>, onActionCompleted: () -> Unit) {
    if (uiState.value is LoadingLibrary) {
        delay(500)
        onActionCompleted()
    }
}
