package dashboard

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.media.showSnackbarTimed

internal suspend fun showSnackbarEffect(
  errorMessage: State<String?>,
  snackbarHostState: SnackbarHostState,
  viewModel: VaultViewModel,
) {
  errorMessage.value?.let {
    // The finally block clears the message even if showing the snackbar is cancelled, so the same
    // text is not kept pending; a newer message that replaced it stays for its own effect.
    try {
      showSnackbarTimed(snackbarHostState, it)
    } finally {
      viewModel._errorMessage.compareAndSet(it, null)
    }
  }
}
