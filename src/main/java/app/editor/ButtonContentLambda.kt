/*
 * Supplies the row content for the crop action button: a crop icon, a 6 dp gap and bold label
 * text, laid out in the caller's Row because the invoke operator extends RowScope.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object ButtonContentLambda {
    @Composable
    operator fun RowScope.invoke() { Icon(Icons.Default.Crop, "Apply Crop"); Spacer(Modifier.width(6.dp)); Text("Apply & Save", fontWeight = FontWeight.Bold) }
}
