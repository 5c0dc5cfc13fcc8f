/*
 * Draws the inside of an add-slide button: a column filling its parent and centered on both axes,
 * stacking a 20 dp plus icon above a bold small "Add" label. Both use the workspace accent color,
 * so they read as one control at any button size.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight

@Composable
fun AddSlideButtonContent() {
      Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Icon(
          imageVector = Icons.Default.Add,
          contentDescription = "Add slide",
          modifier = Modifier.size(20.dp),
          tint = PptWorkspaceUi.accentColor
        )
        Text(
          text = "Add",
          color = PptWorkspaceUi.accentColor,
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.labelSmall
        )
      }
}
