/*
 * Maps taps and long presses inside a pointer-input block to the two callbacks. It suspends while
 * gestures are being detected.
 */
package app.gallery

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.DocumentPointerInput(
  onTap: () -> Unit,
  onLongPress: () -> Unit,
) {
  detectTapGestures(
    onTap = { onTap() },
    onLongPress = { onLongPress() },
  )
}
