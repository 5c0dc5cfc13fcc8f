/*
 * Shows an inspector panel for one selected slide shape. A header names the shape type and offers
 * shrink, grow and delete buttons, followed by a label field and a row of preset colour swatches.
 * The panel keeps no state of its own: every edit goes out through a callback, and the text field
 * and swatch highlight only change once the caller passes in an updated shape.
 */
package app.viewer

import app.viewer.PptWorkspaceUi.lightBackground
import app.viewer.PptWorkspaceUi.lightSurface
import app.viewer.PptWorkspaceUi.parseHexColor
import app.viewer.PptWorkspaceUi.selectedTint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.PptSlideShape

@Composable
internal fun ShapeInspectorBar(state: PptSlideShape, resizeContent: (Int, Int) -> Unit, onDelete: () -> Unit, onLabelChange: (String) -> Unit, onColorPick: (String, String, String) -> Unit) {
    Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = "Shape: ${state.type.label} (drag on canvas to move)", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold, color = lightBackground)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Resizing is requested as a unit step of -1 or +1 on both axes at once, and the
                // caller decides how large a step is.
                MiniActionIcon(Icons.Default.Remove, "Shrink shape", true, onClick = { resizeContent(-1, -1) })
                MiniActionIcon(Icons.Default.Add, "Grow shape", true, onClick = { resizeContent(1, 1) })
                MiniActionIcon(Icons.Default.Delete, "Delete shape", true, Color(0xFFC62828), onDelete)
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The field always shows state.text, so typed text stays only if onLabelChange leads
            // to a new shape carrying it.
            OutlinedTextField(value = state.text, onValueChange = onLabelChange, modifier = Modifier.weight(1f), label = { androidx.compose.material3.Text("Label") }, singleLine = true, colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = selectedTint, focusedLabelColor = selectedTint))
            // Each entry: fill, stroke and text colour of a preset shape style
            val palette = listOf(Triple("#FDF0EC", "#D24726", "#1A1D21"), Triple("#E8F0FE", "#1A73E8", "#1A1D21"), Triple("#E8F5E9", "#2E7D32", "#1A1D21"), Triple("#FFF8E1", "#F59E0B", "#1A1D21"), Triple("#D24726", "#B73D20", "#FFFFFF"))
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                palette.forEach { (fill, stroke, textColor) ->
                    val selected = state.fillColorHex.equals(fill, ignoreCase = true)
                    // The selected swatch gets a 2 dp dark ring, and the others get a 1 dp ring in
                    // their stroke colour. A tap sends all three preset colours together to
                    // onColorPick.
                    Box(modifier = Modifier.size(22.dp).clip(CircleShape).background(parseHexColor(fill, lightSurface)).border(if (selected) 2.dp else 1.dp, if (selected) Color(0xFF1A1D21) else parseHexColor(stroke, selectedTint), CircleShape).clickable { onColorPick(fill, stroke, textColor) })
                }
            }
        }
    }
}
