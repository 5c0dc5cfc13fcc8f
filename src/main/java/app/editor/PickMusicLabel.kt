/*
 * Composable row content for a Row or another RowScope: a white music-note icon, a 6 dp gap, then
 * white "Pick Background Music File" text.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.PickMusicLabel() {
    // The null content description leaves the icon out of accessibility output, so only the label
    // text beside it is read.
    Icon(Icons.Default.MusicNote, null, tint = Color.White)
    Spacer(Modifier.width(6.dp))
    Text("Pick Background Music File", color = Color.White)
}
