package app.editor

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Four frames of the clip's source range, side by side (LoadVideosCoroutine extracts them). */
@Composable
fun ClipFilmstripView(clip: TimelineClip, modifier: Modifier = Modifier) {
    val frames = remember(clip.id) { mutableStateOf<List<Bitmap>>(emptyList()) }
    LaunchedEffect(clip.sourcePath, clip.sourceStartMs, clip.sourceEndMs) { LoadVideosCoroutine(clip, frames).invoke(this) }
    Row(modifier) {
        for (frame in frames.value) {
            Image(frame.asImageBitmap(), null, Modifier.weight(1f).fillMaxHeight(), contentScale = ContentScale.Crop, alpha = 0.6f)
        }
    }
}

/** The clip's audio as bars (LoadTimelinesCoroutine samples them), grey while muted. */
@Composable
fun ClipWaveformView(clip: TimelineClip, isMuted: Boolean, modifier: Modifier = Modifier) {
    val amplitudes = remember(clip.id) { mutableStateOf<List<Float>>(emptyList()) }
    LaunchedEffect(clip.sourcePath, clip.sourceStartMs, clip.sourceEndMs) { LoadTimelinesCoroutine(clip, amplitudes).invoke(this) }
    Canvas(modifier, onDraw = WaveformDrawer(amplitudes, isMuted))
}

/** A labelled bar from startMs to endMs on a track; dragging it moves both ends by the same time. */
@Composable
fun MediaTimelineClip(
    label: String,
    startMs: Long,
    endMs: Long,
    totalDurationMs: Long,
    trackWidthPx: Int,
    trackWidthDp: Dp,
    bgColor: Color,
    onDrag: (Long, Long) -> Unit,
    modifier: Modifier = Modifier
) {
    // A bar longer than the timeline (music kept at the source's length after a trim) stays at 0.
    val total = rememberUpdatedState(totalDurationMs.coerceAtLeast(endMs - startMs).coerceAtLeast(1L))
    val start = rememberUpdatedState(startMs)
    val end = rememberUpdatedState(endMs)
    val width = rememberUpdatedState(trackWidthPx.coerceAtLeast(1))
    val drag = rememberUpdatedState(onDrag)
    val startFraction = (startMs.toFloat() / total.value).coerceIn(0f, 1f)
    val widthFraction = ((endMs - startMs).toFloat() / total.value).coerceAtMost(1f - startFraction).coerceAtLeast(0.01f)
    Box(
        modifier
            .offset(x = trackWidthDp * startFraction)
            .width(trackWidthDp * widthFraction)
            .background(bgColor, RoundedCornerShape(4.dp))
            .pointerInput(Unit) { detectDragGestures(onDrag = TimelineDragHandler(width, total, end, start, drag, 1)::invoke) },
        contentAlignment = Alignment.CenterStart
    ) {
        Text(label, color = Color.White, fontSize = 8.sp, maxLines = 1, modifier = Modifier.padding(horizontal = 4.dp))
    }
}
