/*
 * Composable row content for a Row or another RowScope: a white plus icon, a 6 dp gap, then white
 * "Add Text Layer" text.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.AddTextLabel() {
    // The icon has a null content description, so accessibility services skip it and read only the
    // label text beside it.
    Icon(Icons.Default.Add, null, tint = Color.White)
    Spacer(Modifier.width(6.dp))
    Text("Add Text Layer", color = Color.White)
}
