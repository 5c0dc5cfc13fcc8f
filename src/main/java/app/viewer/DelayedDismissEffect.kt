package app.viewer

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/** Dismisses the toast once its version has stayed unchanged for 280 ms. */
suspend fun DelayedDismissEffect(
  toastVersion: MutableIntState,
  onDismissToast: DocumentEditorViewModel
) {
  val version = toastVersion.intValue
  // Version 0 skips dismissal.
  if (version == 0) {
    return
  }
  delay(280)
  // A newer toast changes the version and stays visible.
  if (toastVersion.intValue == version) {
    onDismissToast.clearToast()
  }
}
