/*
 * Draws one selectable chip for the tool at the given index in options, showing its icon and
 * label. The shared MutableState named remember holds the current tool: the chip reads it to
 * decide whether it is selected and writes it when tapped. Because every chip built from the same
 * state compares against one value, tapping a chip selects it and deselects whichever chip was
 * selected before.
 */
package app.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OptionChipItem(options: Array<EditorTool>, index: Int, selectedColor: Color, unselectedBg: Color, unselectedBorder: Color, remember: MutableState<EditorTool>) {
    val opt = options[index]
    // Selected when the shared state equals this option, e.g. the state holds options[2] and index
    // is 2.
    val sel = remember.value == opt
    // Clip comes before background and border so both follow the 10 dp rounded corners. Clickable
    // comes before padding, so the padded area also responds to taps.
    Box(Modifier.clip(RoundedCornerShape(10.dp))
        .background(if (sel) selectedColor.copy(alpha = 0.12f) else unselectedBg)
        .border(1.dp, if (sel) selectedColor else unselectedBorder, RoundedCornerShape(10.dp))
        .clickable { remember.value = opt }.padding(horizontal = 14.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            // A selected chip tints its icon with selectedColor; an unselected one uses white at
            // 60% opacity.
            Icon(opt.icon, opt.label, Modifier.size(16.dp),
                tint = if (sel) selectedColor else Color.White.copy(alpha = 0.6f))
            // A selected label is full white and bold; an unselected one is dimmed to 60% white
            // with normal weight.
            Text(opt.label, color = if (sel) Color.White else Color.White.copy(alpha = 0.6f),
                fontSize = 12.sp, fontWeight = if (sel) FontWeight.Bold else FontWeight.Normal)
        }
    }
}
