/*
 * Waits 500 ms, then calls onActionCompleted, but only when the given state is LoadingLibrary.
 */
package splash

import app.formula.SplashState.LoadingLibrary
import app.formula.SplashState
import kotlinx.coroutines.delay

suspend fun DelayedActionEffect(uiState: SplashState, onActionCompleted: () -> Unit) {
    if (uiState is LoadingLibrary) {
        delay(500)
        onActionCompleted()
    }
}
