/*
 * A bold red "Overwrite Original" label, declared on RowScope so it only fits inside a row-style
 * content slot.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.OverwriteButtonContent(): Unit {
    Text("Overwrite Original", color = Color.Red, fontWeight = FontWeight.Bold)
}
