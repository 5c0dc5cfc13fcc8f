/*
 * Shows a message, when one is present, as a full-width rounded card whose fill and border are
 * faint versions of the given tint, with FolderRowContent2 drawing the inside.
 */
package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedVisibilityScope.AnimatedMessageSurface(
  message: State<String?>,
  tint: Color,
  viewModel: GalleryViewModel,
) {
  // A null message renders nothing, so the card goes away. Reading message.value here makes this
  // composable recompose whenever the message changes.
  message.value?.let { msg ->
    Surface(
      modifier =
        Modifier.fillMaxWidth()
          .padding(horizontal = 16.dp, vertical = 8.dp),
      shape = RoundedCornerShape(12.dp),
      color = tint.copy(alpha = 0.1f),
      border = BorderStroke(1.dp, tint.copy(alpha = 0.2f)),
    ) {
      FolderRowContent2(msg, tint, viewModel)
    }
  }
}
