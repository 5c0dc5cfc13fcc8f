/*
 * Draws the editor's pill-shaped Export button. A tap does not export anything; it sets a request
 * flag that other code watches. The button counts as active only while a media file is loaded and
 * no processing is under way, and this is checked again on each recomposition.
 */
package app.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.MediaFile

/**
 * Because it extends RowScope, it can only be placed inside a Row.
 */
@Composable
internal fun RowScope.ExportAction(
    brush: Brush,
    mediaFile: State<MediaFile?>,
    isProcessing: State<Boolean>,
    exportRequested: MutableState<Boolean>
) {
    // One condition decides both the gradient versus flat gray fill and whether clicks are
    // enabled, so how the button looks always matches what it does.
    Box(modifier = Modifier
        .padding(end = 8.dp)
        .clip(RoundedCornerShape(20.dp))
        .background(if (mediaFile.value != null && !isProcessing.value) brush else Brush.linearGradient(listOf(Color.Gray, Color.Gray)))
        .clickable(enabled = mediaFile.value != null && !isProcessing.value, onClick = { exportRequested.value = true })
        .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text("Export", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}
