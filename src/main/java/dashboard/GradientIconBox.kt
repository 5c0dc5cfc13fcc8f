/*
 * Fills the space its parent allows with a linear gradient from topColor to bottomColor and
 * centres a fixed-size white image icon on it, so the parent's constraints alone decide the tile's
 * size.
 */
package dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

@Composable
internal fun GradientIconBox(
  topColor: androidx.compose.ui.graphics.Color,
  bottomColor: androidx.compose.ui.graphics.Color,
) {
  Box(
    modifier =
      Modifier.fillMaxSize()
        .background(
          brush =
            Brush.linearGradient(
              colors = listOf(topColor, bottomColor),
            ),
        ),
    contentAlignment = Alignment.Center,
  ) {
    Icon(
      imageVector = Icons.Filled.Image,
      contentDescription = null,
      modifier = Modifier.size(20.dp),
      tint = androidx.compose.ui.graphics.Color.White,
    )
  }
}
