package app.compression.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.media.showSnackbarTimed

/** Shows the message held by [errorState], if any, then resets the message state in [viewModel]. */
internal suspend fun snackbarErrorEffect(errorState: State<String?>, hostState: SnackbarHostState, viewModel: CompressionViewModel) {
    // A null message returns at once and leaves the view model untouched.
    val error = errorState.value ?: return
    showSnackbarTimed(hostState, error)
    viewModel.snackbarMessage.value = null
    viewModel.snackbarVisible.value = false
}
