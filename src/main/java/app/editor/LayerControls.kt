package app.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.formatDuration

/** Scale, opacity and on-screen time range of the selected text or image layer. */
@Composable
fun LayerControls(
    scale: Float,
    opacity: Float,
    startMs: Long,
    endMs: Long,
    durationMs: Long,
    onScale: (Float) -> Unit,
    onOpacity: (Float) -> Unit,
    onTiming: (Long, Long) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Scale ${(scale * 100).toInt()}%", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
        Slider(value = scale, onValueChange = onScale, valueRange = 0.1f..5f)
        Text("Opacity ${(opacity * 100).toInt()}%", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
        Slider(value = opacity, onValueChange = onOpacity, valueRange = 0f..1f)
        Text("Shown ${formatDuration(startMs)} - ${formatDuration(endMs)}", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
        RangeSlider(
            value = startMs.toFloat()..endMs.toFloat().coerceAtLeast(startMs.toFloat()),
            onValueChange = { onTiming(it.start.toLong(), it.endInclusive.toLong()) },
            valueRange = 0f..durationMs.toFloat().coerceAtLeast(1f)
        )
    }
}
