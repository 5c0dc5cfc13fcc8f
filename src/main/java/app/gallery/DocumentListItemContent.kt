/*
 * Centres a 20dp icon above a bold one-line label, both drawn in the given tint.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun DocumentListItemContent(
  icon: ImageVector,
  label: String,
  tint: Color,
) {
  // fillMaxSize lets the parent set the tile size, and the content stays centred within it.
  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Icon(
      imageVector = icon,
      contentDescription = label,
      modifier = Modifier.size(20.dp),
      tint = tint,
    )

    Text(
      text = label.take(5),
      color = tint,
      fontWeight = FontWeight.Bold,
      maxLines = 1,
      style = MaterialTheme.typography.labelSmall,
    )
  }
}
