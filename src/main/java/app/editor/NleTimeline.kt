/*
 * Draws a stacked editor timeline in Compose and turns horizontal drags into seek, reorder and
 * time-range callbacks. NleTimeline lays out fixed-height lanes top to bottom: ruler, clips,
 * original audio, background music and one row per overlay. It then draws a playhead line and a
 * round handle over the whole column. The gesture detectors are installed once per key set, so
 * they read the latest arguments through rememberUpdatedState holders, and those holders are
 * passed as State objects to findClipIndexAt and snapToEdge so the math uses values at gesture
 * time. The clip lane and the original audio lane share one pair of drag variables, so a drag in
 * either lane moves the same slot in both and commits a reorder when the drag ends. Ruler and
 * handle drags call onScrub once at drag start and then seek through snapToEdge on every move.
 */
@file:JvmName("NleTimeline")

package app.editor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeMute
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.VideoCall
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.formatDuration
import kotlin.math.abs

/**
 * Multi-track editor timeline: time ruler, clip track, original audio track,
 * background music track, overlay layer tracks and a draggable playhead.
 */
@Composable
fun BoxWithConstraintsScope.NleTimeline(
    clips: List<TimelineClip>,
    playheadMs: Long,
    selectionStart: Long,
    selectionEnd: Long,
    audioPath: String?,
    audioOffsetMs: Long,
    audioEndMs: Long,
    muteOriginal: Boolean,
    tracks: List<Overlay>,
    selectedId: String?,
    totalDurationMs: Long,
    onSeek: (Long) -> Unit,
    onScrub: () -> Unit,
    onMoveClip: (Int, Int) -> Unit,
    onAudioDrag: (Long, Long) -> Unit,
    onSelectLayer: (Overlay) -> Unit,
    onLayerDrag: (Overlay, Long, Long) -> Unit
) {
    // totalW is the track width in pixels, which matches pointer positions. maxWidth is the same
    // width in dp, which is used for offsets.
    val totalW = constraints.maxWidth
    val maxWidth = maxWidth
    // Flooring at 1 ms keeps every division by duration below away from zero.
    val duration = totalDurationMs.coerceAtLeast(1L)
    val density = LocalDensity.current

    // The pointerInput blocks below restart only when their keys change. Without these holders,
    // their lambdas would keep the clips, duration, width and callbacks captured when the block
    // launched.
    val durationState = rememberUpdatedState(duration)
    val widthState = rememberUpdatedState(totalW)
    val onSeekState = rememberUpdatedState(onSeek)
    val currentDuration by durationState
    val currentOnScrub by rememberUpdatedState(onScrub)
    val currentOnMoveClip by rememberUpdatedState(onMoveClip)
    val clipsState = rememberUpdatedState(clips)
    val currentSelectionStart by rememberUpdatedState(selectionStart)
    val currentSelectionEnd by rememberUpdatedState(selectionEnd)
    val currentAudioPath by rememberUpdatedState(audioPath)
    val currentAudioOffsetMs by rememberUpdatedState(audioOffsetMs)
    val currentAudioEndMs by rememberUpdatedState(audioEndMs)

    // draggedClip is the slot being dragged, or null when none is. dragShiftPx is the horizontal
    // pixel movement since that drag started. Both lanes that draw clips read these, so both boxes
    // at that index shift together.
    var draggedClip by remember { mutableStateOf<Int?>(null) }
    var dragShiftPx by remember { mutableStateOf(0f) }

    // Passing the holders rather than their values means the target is computed from the clip
    // list, duration and width current when the drag ends.
    fun findTargetIndex(clipIdx: Int, shiftPx: Float): Int = findClipIndexAt(clipsState, durationState, widthState, clipIdx, shiftPx)

    // The selection and audio bounds come from delegated updated state, so a seek from a gesture
    // that started earlier still snaps to the current edges.
    fun seekToX(x: Float) = snapToEdge(durationState, widthState, clipsState, currentSelectionStart, currentSelectionEnd, currentAudioPath, currentAudioOffsetMs, currentAudioEndMs, onSeekState, x)

    Box(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // ---- RULER / TIMESTAMP LANE (20dp) ----
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .background(Color(0xFF15151C))
                    .pointerInput(Unit) {
                        // Only drags seek here, because detectDragGestures starts after touch slop
                        // is passed. onScrub runs before the first seek, and each later move seeks
                        // to the pointer's x.
                        detectDragGestures(
                            onDragStart = { offset ->
                                currentOnScrub()
                                seekToX(offset.x)
                            },
                            onDrag = { change, _ ->
                                change.consume()
                                seekToX(change.position.x)
                            }
                        )
                    }
            ) {
                // Time labels
                val step = duration / 5
                // The six labels show 0 to 5 × step, where step uses integer division. For 12003
                // ms, step is 2400 and the last label shows 12000 ms. Label positions come from
                // even spacing across the lane, not from the times themselves.
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    for (i in 0 until 6) {
                        val t = formatDuration(i * step)
                        Text(
                            text = t,
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 8.sp,
                            modifier = Modifier.padding(horizontal = 6.dp)
                        )
                    }
                }
            }

            // ---- PRIMARY MEDIA TRACK (40dp) ----
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(Color(0xFF131317))
            ) {
                // With no clips, the lane shows only a placeholder, so there is nothing to drag or
                // reorder.
                if (clips.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = "No clips",
                            fontSize = 9.sp,
                            color = Color.White.copy(alpha = 0.3f),
                            modifier = Modifier.padding(horizontal = 8.dp)
                        )
                    }
                } else {
                    Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start) {
                        // Row weights split the full width in proportion to one another. Clips of
                        // 3000 and 1000 ms get weights 0.75 and 0.25 and take three quarters and
                        // one quarter of the lane. The 0.01 floor keeps a zero-length clip at a
                        // positive weight and a visible width.
                        clips.forEachIndexed { index, clip ->
                            val fraction = (clip.durationMs.toFloat() / duration).coerceAtLeast(0.01f)
                            val isDragged = draggedClip == index
                            val clipColors = listOf(
                                Color(0xFF8B5CF6),
                                Color(0xFF3B82F6),
                                Color(0xFF06B6D4),
                                Color(0xFFF59E0B),
                                Color(0xFFEC4899)
                            )
                            // The palette repeats every five clips, so index 6 uses the second
                            // colour.
                            val baseColor = clipColors[index % clipColors.size]

                            // Only the dragged box is offset. Offset does not change layout, so
                            // neighbours keep their places until the reorder is committed.
                            Box(
                                modifier = Modifier
                                    .weight(fraction)
                                    .fillMaxHeight()
                                    .offset(x = if (isDragged) with(density) { dragShiftPx.toDp() } else 0.dp)
                                    .background(baseColor.copy(alpha = if (isDragged) 0.35f else 0.18f))
                                    .border(0.5.dp, baseColor.copy(alpha = 0.45f))
                                    .pointerInput(index, clips.size, duration) {
                                        // The keys restart the detector when the slot, the clip
                                        // count or the duration changes. The captured index is a
                                        // slot position, not a clip identity. A drag end reports a
                                        // move only when the target differs, and it resets the
                                        // drag state either way. A cancel resets without
                                        // reporting.
                                        detectDragGestures(
                                            onDragStart = {
                                                draggedClip = index
                                                dragShiftPx = 0f
                                            },
                                            onDrag = { change, dragAmount ->
                                                change.consume()
                                                dragShiftPx += dragAmount.x
                                            },
                                            onDragEnd = {
                                                val target = findTargetIndex(index, dragShiftPx)
                                                if (target != index) {
                                                    // The target is counted as if the dragged clip had
                                                    // been removed from the list, as findClipIndexAt
                                                    // computes it.
                                                    currentOnMoveClip(index, target)
                                                }
                                                draggedClip = null
                                                dragShiftPx = 0f
                                            },
                                            onDragCancel = {
                                                draggedClip = null
                                                dragShiftPx = 0f
                                            }
                                        )
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // Filmstrip preview underneath
                                ClipFilmstripView(
                                    clip = clip,
                                    modifier = Modifier.fillMaxSize()
                                )

                                // Clip info badge overlay
                                Row(
                                    modifier = Modifier
                                        .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
                                        .padding(horizontal = 4.dp, vertical = 2.dp),
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        Icons.Default.VideoCall,
                                        contentDescription = null,
                                        modifier = Modifier.size(11.dp),
                                        tint = baseColor
                                    )
                                    Text(
                                        text = clip.displayName,
                                        color = Color.White,
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Bold,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }

                // Visual Selection Trim highlight (Media trimming highlights)
                if (clips.size <= 1 && duration > 0) {
                    // Example: duration 10000 and a selection of 2000 to 7000 give 0.2 and 0.7.
                    // Both are clamped to the track.
                    val startPx = (selectionStart / duration.toFloat()).coerceIn(0f, 1f)
                    val endPx = (selectionEnd / duration.toFloat()).coerceIn(0f, 1f)
                    // The 0.01 floor keeps a sliver visible when start equals end or end precedes
                    // start.
                    val width = (endPx - startPx).coerceAtLeast(0.01f)
                    // fillMaxWidth takes the fraction of the parent's width, and offset moves the
                    // box by the start fraction of maxWidth. In the example, a half-width box
                    // starts 20% of the way in.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(width)
                            .offset(x = maxWidth * startPx)
                            .border(BorderStroke(1.5.dp, Color(0xFFF59E0B)), RoundedCornerShape(2.dp))
                            .background(Color(0xFFF59E0B).copy(alpha = 0.08f))
                    )
                }
            }

            // ---- ORIGINAL AUDIO TRACK (30dp) ----
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .background(Color(0xFF0F141D))
            ) {
                // Muting only dims the labels and badge. The waveform gets the mute flag
                // separately.
                val alpha = if (muteOriginal) 0.3f else 1.0f
                // Waveform per clip, or a plain label when there are no clips
                if (clips.isEmpty()) {
                    Text(
                        text = if (!muteOriginal) "Original Audio" else "Muted",
                        modifier = Modifier.padding(8.dp),
                        color = Color(0xFF10B981).copy(alpha = alpha),
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Bold
                    )
                } else {
                    // The weights, offset and drag handling repeat the clip lane, so each waveform
                    // segment sits under its clip and moves with it while dragged.
                    Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start) {
                        clips.forEachIndexed { index, clip ->
                            val fraction = (clip.durationMs.toFloat() / duration).coerceAtLeast(0.01f)
                            val isDragged = draggedClip == index

                            Box(
                                modifier = Modifier
                                    .weight(fraction)
                                    .fillMaxHeight()
                                    .offset(x = if (isDragged) with(density) { dragShiftPx.toDp() } else 0.dp)
                                    .background(Color(0xFF10B981).copy(alpha = if (muteOriginal) 0.08f else 0.15f))
                                    .border(0.5.dp, Color(0xFF10B981).copy(alpha = 0.35f))
                                    .pointerInput(index, clips.size, duration) {
                                        // A drag on a waveform segment reorders the clips exactly
                                        // as a drag on the clip above it does.
                                        detectDragGestures(
                                            onDragStart = {
                                                draggedClip = index
                                                dragShiftPx = 0f
                                            },
                                            onDrag = { change, dragAmount ->
                                                change.consume()
                                                dragShiftPx += dragAmount.x
                                            },
                                            onDragEnd = {
                                                val target = findTargetIndex(index, dragShiftPx)
                                                if (target != index) {
                                                    currentOnMoveClip(index, target)
                                                }
                                                draggedClip = null
                                                dragShiftPx = 0f
                                            },
                                            onDragCancel = {
                                                draggedClip = null
                                                dragShiftPx = 0f
                                            }
                                        )
                                    },
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // Waveform preview
                                ClipWaveformView(
                                    clip = clip,
                                    isMuted = muteOriginal,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(horizontal = 2.dp)
                                )

                                // The badge goes only on the first segment, so the lane is
                                // labelled once rather than per clip.
                                if (index == 0) {
                                    Row(
                                        modifier = Modifier
                                            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(3.dp))
                                            .padding(horizontal = 3.dp, vertical = 1.dp),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(
                                            imageVector = if (muteOriginal) Icons.AutoMirrored.Filled.VolumeMute else Icons.AutoMirrored.Filled.VolumeUp,
                                            contentDescription = null,
                                            modifier = Modifier.size(10.dp),
                                            tint = if (muteOriginal) Color.Gray else Color(0xFF10B981)
                                        )
                                        Spacer(modifier = Modifier.width(2.dp))
                                        Text(
                                            text = if (muteOriginal) "Muted" else "Audio",
                                            color = (if (muteOriginal) Color.Gray else Color(0xFF10B981)).copy(alpha = alpha),
                                            fontSize = 8.sp,
                                            fontWeight = FontWeight.Bold,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // ---- AUDIO TRACK (32dp) ----
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .background(Color(0xFF03221C))
                    .border(0.5.dp, Color.White.copy(alpha = 0.05f))
            ) {
                // The music lane appears only when a path is set, and the path string itself is
                // the label.
                if (audioPath != null) {
                    // The music clip gets the same duration and both width units as the other
                    // lanes. onAudioDrag is handed through unchanged with the (Long, Long) pair
                    // the clip reports.
                    MediaTimelineClip(
                        label = audioPath,
                        startMs = audioOffsetMs,
                        endMs = audioEndMs,
                        totalDurationMs = duration,
                        trackWidthPx = totalW,
                        trackWidthDp = maxWidth,
                        bgColor = Color(0xFF10B981).copy(alpha = 0.8f),
                        onDrag = onAudioDrag,
                        modifier = Modifier.fillMaxHeight()
                    )
                } else {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = "+ Select Audio tool to add Background Music Track",
                            fontSize = 8.sp,
                            color = Color.White.copy(alpha = 0.2f),
                            modifier = Modifier.padding(horizontal = 8.dp)
                        )
                    }
                }
            }

            // ---- FLOATING ASSETS TRACKS ----
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF1A0E2E)),
                verticalArrangement = Arrangement.Top
            ) {
                // Overlays get one 32dp row each, in list order. The column grows with their
                // count, which grows the outer Box and therefore the playhead line that fills its
                // height.
                tracks.forEach { track ->
                    val isItemSelected = selectedId == track.id
                    // The when has no else branch, so it compiles only if TextOverlay and
                    // ImageOverlay cover every Overlay. Text is wrapped in quotes, and images show
                    // their path.
                    val label = when (track) {
                        is TextOverlay -> "\"${track.text}\""
                        is ImageOverlay -> track.imagePath
                    }
                    val baseColor = if (track is TextOverlay) Color(0xFF8B5CF6) else Color(0xFF3B82F6)

                    // Tapping anywhere in the row selects the layer. A row counts as selected when
                    // selectedId equals track.id, which lightens the row and makes its clip fully
                    // opaque.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .background(if (isItemSelected) Color.White.copy(alpha = 0.04f) else Color.Transparent)
                            .clickable { onSelectLayer(track) }
                            .padding(vertical = 2.dp)
                    ) {
                        // The lambda adds the track to the (start, end) pair, so the caller knows
                        // which layer moved.
                        MediaTimelineClip(
                            label = label,
                            startMs = track.startTimeMs,
                            endMs = track.endTimeMs,
                            totalDurationMs = duration,
                            trackWidthPx = totalW,
                            trackWidthDp = maxWidth,
                            bgColor = baseColor.copy(alpha = if (isItemSelected) 1.0f else 0.6f),
                            onDrag = { start, end -> onLayerDrag(track, start, end) },
                            modifier = Modifier.fillMaxHeight()
                        )
                    }
                }

                // Empty space track instructions
                if (tracks.isEmpty()) {
                    // When there are no overlays, this placeholder keeps the overlay area one row
                    // high.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = "+ Add text or image layers to edit duration bounds",
                            fontSize = 8.sp,
                            color = Color.White.copy(alpha = 0.2f),
                            modifier = Modifier.padding(horizontal = 8.dp)
                        )
                    }
                }
            }
        }

        // ---- PLAYHEAD ----
        val playheadFraction = (playheadMs.toFloat() / duration).coerceIn(0f, 1f)
        // The fraction is clamped, so a playhead past the end sits at the right edge. For example,
        // 15000 of 60000 ms on a 400dp track gives 100dp.
        val playheadX = maxWidth * playheadFraction
        // The line is declared after the Column in the same Box, so it draws over every lane and
        // fills the Box's full height.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(2.dp)
                .offset(x = playheadX)
                .background(Color(0xFFF43F5E))
        )

        // The handle's detector is keyed only on duration and width. This holder lets each drag
        // start from the playhead's current position rather than the one seen when the block
        // launched.
        val currentPlayheadFraction by rememberUpdatedState(playheadFraction)
        // Draggable playhead handle
        Box(
            modifier = Modifier
                .size(14.dp)
                .offset(x = playheadX - 6.dp, y = 12.dp)
                .clip(CircleShape)
                .background(Color(0xFFF43F5E))
                .pointerInput(duration, totalW) {
                    // dragX lives in the gesture coroutine and is reset at every drag start to the
                    // playhead in pixels. With totalW 1000 and fraction 0.25, it starts at 250,
                    // and a +100 drag seeks at x = 350. dragX is not clamped, so after
                    // overshooting an edge the handle moves again only once dragged back inside.
                    // The −6dp offset centres the 14dp circle on the 2dp line, and y = 12dp hangs
                    // it from the 20dp ruler.
                    var dragX = 0f
                    detectDragGestures(
                        onDragStart = {
                            currentOnScrub()
                            dragX = currentPlayheadFraction * totalW
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            dragX += dragAmount.x
                            seekToX(dragX)
                        }
                    )
                }
        )
    }
}

/** Index of the slot whose center the dragged clip's center has moved into. */
fun findClipIndexAt(clipsState: State<List<TimelineClip>>, durationState: State<Long>, widthState: State<Int>, clipIdx: Int, shiftPx: Float): Int {
    val currentClips = clipsState.value
    val currentDuration = durationState.value
    val currentWidth = widthState.value
    val list = currentClips
    // The guard returns the input index, so the caller sees no change and reports no move.
    if (list.isEmpty() || clipIdx < 0 || clipIdx >= list.size) return clipIdx
    // Flooring duration and width at 1 keeps the pixel–time conversions away from division by
    // zero.
    val durationF = currentDuration.toFloat().coerceAtLeast(1f)
    val widthF = currentWidth.toFloat().coerceAtLeast(1f)
    var startMs = 0L
    // startMs is the dragged clip's start on the time axis, the sum of all earlier clips.
    for (i in 0 until clipIdx) {
        startMs += list[i].durationMs
    }
    // Example: clips of 3000, 3000 and 3000 ms, duration 9000, width 900, and clip 0 dragged +400
    // px give a centre at 150 + 400 = 550 px.
    val centerPx = (list[clipIdx].durationMs / 2f + startMs) / durationF * widthF + shiftPx
    // Converting back gives 5500 ms. The clamp pins a drag past either track end to 0 or the
    // duration.
    val centerMs = (centerPx / widthF * durationF).toLong().coerceIn(0L, currentDuration)
    var current = 0L
    // The first other clip whose midpoint lies beyond the center decides the slot. For 4500 ms
    // the midpoints are 1000, 4000 and 8000, so the result is index 1. The midpoint uses
    // integer division.
    for (i in list.indices) {
        val clipMs = list[i].durationMs
        // In the example, clip 0 is skipped and clip 1's midpoint of 4500 is not above 5500, but
        // clip 2's 7500 is, so the result is 2 − 1 = 1.
        if (i != clipIdx && centerMs < clipMs / 2 + current) {
            // Later clips lose one index because taking the dragged clip out shifts them left,
            // while earlier clips keep theirs. Dragging clip 2 by −400 px gives 350 px and 3500
            // ms, which is below clip 1's 4500, so the result is 1.
            return if (i > clipIdx) i - 1 else i
        }
        // current advances past every clip, including the dragged one, so each midpoint is
        // measured at its position before the move.
        current += clipMs
    }
    // This is reached only when the center is at or past the last other clip's midpoint.
    return list.lastIndex
}

/** Seeks to the time under x, snapping to nearby edges. */
fun snapToEdge(
    durationState: State<Long>, widthState: State<Int>, clipsState: State<List<TimelineClip>>, selectionStart: Long, selectionEnd: Long,
    audioPath: String?, audioOffsetMs: Long, audioEndMs: Long, onSeekState: State<(Long) -> Unit>, x: Float
) {
    val currentDuration = durationState.value
    val currentWidth = widthState.value
    val currentClips = clipsState.value
    // x is in pixels from the track start. The clamp turns drags left or right of the track into 0
    // or the full duration.
    val fraction = (x / currentWidth).coerceIn(0f, 1f)
    var targetMs = (currentDuration * fraction).toLong()
    val pxFraction = 12f / currentWidth.coerceAtLeast(1)
    // The threshold is the time that 12 px spans, clamped to 100–300 ms. 60000 ms over 1200 px
    // gives 600, clamped to 300. 5000 ms over 1000 px gives 60, clamped to 100.
    val thresholdMs = (currentDuration * pxFraction).toLong().coerceIn(100L, 300L)

    // Timeline edges
    val edges = mutableListOf(0L, currentDuration)
    // Media edge boundaries
    var ms = 0L
    // With at most one clip, the selection bounds are the snap edges. With more, the running end
    // of each clip is, which covers every boundary between clips and the end of the last.
    if (currentClips.size <= 1) {
        edges.add(selectionStart)
        edges.add(selectionEnd)
    } else {
        // Clips of 2000, 3000 and 5000 ms add edges at 2000, 5000 and 10000.
        currentClips.forEach { c ->
            ms += c.durationMs
            edges.add(ms)
        }
    }
    // Audio edges
    if (audioPath != null) {
        // The music range is added only when a music path is present.
        edges.add(audioOffsetMs)
        edges.add(audioEndMs)
    }

    // The first edge within the threshold wins in list order, not the nearest one. With a
    // selection start of 2000, an audio offset of 2050 and a threshold of 100, a target of 2040
    // snaps to 2000.
    for (e in edges) {
        if (abs(targetMs - e) <= thresholdMs) {
            targetMs = e
            break
        }
    }
    // The holder is read at call time, so the latest onSeek runs. It runs even when no edge was
    // close enough and the raw time is used.
    onSeekState.value(targetMs)
}


/** The dragged clip's shift in pixels. */
fun readFloat(state: MutableState<Float>): Float = state.value

/**
 * Resets the state to 0f, the same value the drag callbacks store in dragShiftPx when a drag ends
 * or is cancelled.
 */
fun resetFloat(state: MutableState<Float>) {
    state.value = 0f
}
