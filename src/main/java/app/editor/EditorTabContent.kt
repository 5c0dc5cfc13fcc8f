/*
 * Draws the settings panel for whichever editor tool is selected in selectedTabState: trim, split,
 * canvas framing with image layers, appended clips, audio and background music, text layers,
 * colour grading, or export quality. Every value on screen is read from a State passed to the
 * constructor, so Compose redraws the panel when the owner changes those values. User edits go
 * back through VideoEditorViewModel setters; the exceptions are the playhead, the pending flag,
 * the append-picker flag and the two picker launchers, which this class writes or launches itself.
 * The trim and split panels also seek or pause the ExoPlayer directly.
 */
package app.editor

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeMute
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.media.formatDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.MediaFile

/**
 * Holds references only and owns no state of its own. Values are read inside renderTab during
 * composition, so each State read there subscribes the panel to later changes. The MutableState
 * and MutableLongState parameters are the only ones this class writes directly: playheadMs from
 * the trim slider, pendingState around a split, and appendPickerVisible from the Add button.
 * Everything else changes by calling editorState. previewPlayer is stored but not read by
 * renderTab.
 */
class EditorTabContent(
  private val selectedTabState: MutableState<EditorTool>,
  private val durationMs: Long,
  private val accentColor: Color,
  private val editorState: VideoEditorViewModel,
  private val clipList: List<TimelineClip>,
  private val player: ExoPlayer,
  private val selectedAudioClip: State<String?>,
  private val musicStart: State<Long>,
  private val musicEnd: State<Long>,
  private val previewPlayer: ExoPlayer,
  private val trimStart: State<Long>,
  private val trimEnd: State<Long>,
  private val clipListState: State<List<TimelineClip>>,
  private val playheadMs: MutableLongState,
  private val coroutineScope: CoroutineScope,
  private val pendingState: MutableState<Boolean>,
  private val snackbarHostState: SnackbarHostState,
  private val dividerColor: Color,
  private val imagePickerLauncher: ActivityResultLauncher<String>,
  private val inactiveColor: Color,
  private val aspectRatio: State<AspectRatio>,
  private val fitModeState: State<FitMode>,
  private val scaleState: State<Float>,
  private val layerNameState: State<String?>,
  private val layerList: State<List<Overlay>>,
  private val appendClips: State<List<MediaFile>>,
  private val appendPickerVisible: MutableState<Boolean>,
  private val musicPickerLauncher: ActivityResultLauncher<String>,
  private val originalAudioMuted: State<Boolean>,
  private val trackVolume: State<Float>,
  private val bgMusicLabel: State<String?>,
  private val musicVolume: State<Float>,
  private val colorMode: State<ColorMode>,
  private val brightness: State<Float>,
  private val contrast: State<Float>,
  private val saturation: State<Float>,
  private val warmth: State<Float>,
  private val qualityMode: State<QualityMode>,
  private val qualityPercent: State<Int>,
) {

  companion object {

    /**
     * Returns the current value of the draft text held for the selected text layer. It is called
     * during composition, so the read subscribes the panel to every keystroke. It is also called
     * from the colour-swatch click, where it supplies the latest typed text rather than the
     * layer's stored text.
     */
    @JvmStatic
    fun readText(
      state: MutableState<String>,
    ): String {
      return state.value
    }

  }

  // Declared as a ColumnScope extension inside the class, so callers need both this object and a
  // Column receiver in scope. The whole body is one padded Box whose content is chosen by the
  // tool's ordinal. Ordinals 0 to 7 map to trim, split, canvas, append, audio, text, colour and
  // export. Any ordinal above 7 reaches the else branch, which throws NoWhenBranchMatchedException
  // during composition.
  @Composable
  fun ColumnScope.renderTab() {
    // The 16dp padding wraps every tool panel, so each branch below lays out only its own Column
    // without outer spacing.
    Box(modifier = Modifier.padding(16.dp)) {
      // Branches follow the declaration order of EditorTool.
      when (selectedTabState.value.ordinal) {

        // Trim panel. It shows the current range as formatted durations and edits it through a
        // RangeSlider that also moves the player and the playhead.
        0 -> Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
          ) {
            Text(
              "Trim Duration",
              color = Color.White,
              fontSize = 14.sp,
              fontWeight = FontWeight.Bold
            )
            Text(
              "${formatDuration(trimStart.value)} - ${formatDuration(trimEnd.value)}",
              color = accentColor,
              fontSize = 12.sp,
              fontWeight = FontWeight.SemiBold
            )
          }
          // The slider below is disabled under the same condition that shows this note (more than
          // one clip on the timeline), so the two always appear together. With zero or one clip,
          // the trim is editable and no note is shown.
          if (clipListState.value.size > 1) {
            Text(
              "Trim applies to the whole composition when a single clip is on the timeline. " +
                "Use Split to cut clips, then reorder them.",
              color = Color.White.copy(alpha = 0.5f),
              fontSize = 12.sp
            )
          }
          // These are remembered across recompositions so the next drag event can be compared with
          // the previous one. They start at the current trim range.
          val lastTrimStart = remember { mutableLongStateOf(trimStart.value) }
          val lastTrimEnd = remember { mutableLongStateOf(trimEnd.value) }
          // The value's upper end is forced at least 1ms above the start, so a zero-length trim
          // still gives a valid range: trimStart 2000 and trimEnd 2000 give 2000f..2001f. The
          // valueRange is likewise at least 0f..1f when durationMs is 0. On a drag, the thumb that
          // moved is found by comparing the new start with lastTrimStart. From 1000..5000 to
          // 1500..5000, start changed, so the player seeks to 1500. From 1000..5000 to 1000..4000,
          // it seeks to the end, 4000. Float positions are truncated to whole milliseconds before
          // being stored.
          RangeSlider(
            value = trimStart.value.toFloat()..trimEnd.value.toFloat().coerceAtLeast(trimStart.value + 1f),
            onValueChange = { range ->
              val start = range.start.toLong()
              val end = range.endInclusive.toLong()
              val position = if (start != lastTrimStart.longValue) start else end
              lastTrimStart.longValue = start
              lastTrimEnd.longValue = end
              editorState.setTrimRange(start, end)
              player.seekTo(position)
              playheadMs.longValue = position
            },
            enabled = clipListState.value.size <= 1,
            valueRange = 0f..durationMs.toFloat().coerceAtLeast(1f),
            colors = SliderDefaults.colors(
              thumbColor = accentColor,
              activeTrackColor = accentColor,
              inactiveTrackColor = Color.White.copy(alpha = 0.1f)
            )
          )
        }

        // Split panel. It shows the playhead time and a Split button that is enabled only when
        // editorState accepts the playhead position.
        1 -> Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
          Text(
            "Split at Playhead",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
          )
          Text(
            "Drag the playhead on the timeline to choose a frame, then tap Split. " +
              "Playback pauses while you scrub.",
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 12.sp
          )
          // playheadMs is read here during composition, so the label and canSplit below both
          // update whenever the timeline or the trim slider changes the playhead.
          Text(
            "Playhead: ${formatDuration(playheadMs.longValue)}",
            color = accentColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
          )
          // Recomputed on every recomposition from the current playhead. It drives both the
          // button's enabled flag and the hint below, so exactly one of "button enabled" and "hint
          // shown" holds at a time.
          val canSplit = editorState.isPositionInClip(playheadMs.longValue)
          // Pausing happens synchronously in the click handler, before the coroutine starts. This
          // keeps the player from moving while the split is computed from playheadMs.
          Button(
            onClick = {
              player.pause()
              coroutineScope.launch {
                // pendingState is set true before the suspending split and cleared after it
                // returns, so observers of the flag see it raised for the whole time
                // splitAtPlayhead runs.
                pendingState.value = true
                val error = editorState.splitAtPlayhead(playheadMs.longValue)
                pendingState.value = false
                if (error != null) {
                  // A non-null return from splitAtPlayhead is treated as a message for the user.
                  // showSnackbar suspends until the snackbar is dismissed, which is why it stays
                  // inside the launched coroutine.
                  snackbarHostState.showSnackbar(error)
                }
              }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = canSplit,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF43F5E))
          ) {
            Text("Split")
          }
          // Shown whenever the Split button above is disabled, because both read the same canSplit
          // value.
          if (!canSplit) {
            Text(
              "Playhead is too close to a clip edge (need ≥100ms on both sides).",
              color = Color.White.copy(alpha = 0.4f),
              fontSize = 11.sp
            )
          }
        }

        // Canvas panel. It covers aspect ratio, fit mode and scale for the video, plus adding and
        // editing an image layer.
        2 -> Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
          Text(
            "Canvas Aspect Ratio",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
          )
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
          ) {
            // One chip per AspectRatio constant, in declaration order. The row scrolls
            // horizontally so the chips can extend beyond the panel width. The chip equal to the
            // current aspectRatio is filled with accentColor. Tapping a chip only calls
            // setAspectRatio, and the highlight moves once the owner updates aspectRatio.
            for (ratio in AspectRatio.values()) {
              val selected = aspectRatio.value == ratio
              Box(
                modifier = Modifier
                  .clip(RoundedCornerShape(8.dp))
                  .background(if (selected) accentColor else inactiveColor)
                  .clickable { editorState.setAspectRatio(ratio) }
                  .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center
              ) {
                Text(
                  ratio.label,
                  color = if (selected) Color.White else Color.White.copy(
                    alpha = 0.7f
                  ),
                  fontSize = 13.sp,
                  fontWeight = FontWeight.Bold
                )
              }
            }
          }

          HorizontalDivider(color = dividerColor)
          Text(
            "Video Framing & Scale Up",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
          )

          // Fit vs Crop/Stretch Modes
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
          ) {
            // Each mode chip gets weight(1f), so every FitMode gets an equal share of the row
            // width. The selection highlight is a tinted background plus an accent border, and
            // both are derived from fitModeState on each composition.
            for (mode in FitMode.values()) {
              val selected = fitModeState.value == mode
              Box(
                modifier = Modifier
                  .weight(1f)
                  .clip(RoundedCornerShape(10.dp))
                  .background(
                    if (selected) accentColor.copy(alpha = 0.18f) else inactiveColor
                  )
                  .border(
                    1.dp,
                    if (selected) accentColor else Color.Transparent,
                    RoundedCornerShape(10.dp)
                  )
                  .clickable { editorState.setFitMode(mode) }
                  .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
              ) {
                Row(
                  horizontalArrangement = Arrangement.spacedBy(6.dp),
                  verticalAlignment = Alignment.CenterVertically
                ) {
                  // FIT shows the aspect-ratio icon. Every other FitMode constant shows the zoom
                  // icon.
                  Icon(
                    if (mode == FitMode.FIT) Icons.Default.AspectRatio else Icons.Default.ZoomIn,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = if (selected) accentColor else Color.White.copy(
                      alpha = 0.6f
                    )
                  )
                  Text(
                    mode.label,
                    color = if (selected) Color.White else Color.White.copy(
                      alpha = 0.7f
                    ),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                  )
                }
              }
            }
          }

          // Scale Up
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
          ) {
            Text(
              "Scale Up Zoom",
              color = Color.White.copy(alpha = 0.7f),
              fontSize = 12.sp
            )
            Row(
              horizontalArrangement = Arrangement.spacedBy(8.dp),
              verticalAlignment = Alignment.CenterVertically
            ) {
              // The scale factor is shown as a truncated percentage: 1.5 becomes 150%, and 1.999
              // becomes 199%.
              Text(
                "${(scaleState.value * 100).toInt()}%",
                color = accentColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
              )
              // The Reset link is hidden only when the scale is exactly 1f. Any other value the
              // slider produces, however close to 1, keeps it visible.
              if (scaleState.value != 1f) {
                Text(
                  "Reset",
                  modifier = Modifier.clickable { editorState.resetScale() },
                  color = Color(0xFF3B82F6),
                  fontSize = 11.sp,
                  fontWeight = FontWeight.SemiBold
                )
              }
            }
          }
          // The scale is limited to the range 1x to 3x by the slider. Values are passed to
          // setScale unrounded on every drag step.
          Slider(
            value = scaleState.value,
            onValueChange = { editorState.setScale(it) },
            valueRange = 1f..3f,
            colors = SliderDefaults.colors(
              thumbColor = accentColor,
              activeTrackColor = accentColor,
              inactiveTrackColor = Color.White.copy(alpha = 0.1f)
            )
          )

          HorizontalDivider(color = dividerColor)
          // Layer / Image Overlay support
          Text(
            "Upload Image/Logo Layer",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
          )
          // The MIME filter restricts the system picker to images. The chosen result is delivered
          // to whatever callback owns imagePickerLauncher, not to this composable.
          Button(
            onClick = { imagePickerLauncher.launch("image/*") },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B82F6))
          ) {
            Text("Upload Image")
          }
          // The controls appear only when the selected layer id matches an overlay that is also an
          // ImageOverlay. If no layer is selected, if the id is not found, or if it belongs to a
          // TextOverlay, nothing is drawn. With duplicate ids, firstOrNull picks the first
          // matching image overlay in list order.
          val selLayerId = layerNameState.value
          if (selLayerId != null) {
            val imageLayer = layerList.value.firstOrNull {
              it.id == selLayerId && it is ImageOverlay
            } as? ImageOverlay
            if (imageLayer != null) {
              // Arguments are positional. The last three are callbacks that send scale, opacity
              // and timing edits back to editorState for the same selLayerId captured here. Note
              // that setOverlayTiming takes the id last, while the other two setters take it
              // first.
              LayerControls(
                imageLayer.scale,
                imageLayer.opacity,
                imageLayer.startTimeMs,
                imageLayer.endTimeMs,
                durationMs,
                { editorState.setOverlayScale(selLayerId, it) },
                { editorState.setOverlayOpacity(selLayerId, it) },
                { start, end -> editorState.setOverlayTiming(start, end, selLayerId) }
              )
            }
          }
        }

        // Append panel. It lists the clips queued for appending and offers Clear and Add actions.
        3 -> Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
          ) {
            Text(
              "Append Media Clip",
              color = Color.White,
              fontSize = 14.sp,
              fontWeight = FontWeight.Bold
            )
            // Clear is offered only when at least one clip is queued. The same emptiness check
            // below chooses between the help text and the thumbnail row.
            if (appendClips.value.isNotEmpty()) {
              TextButton(onClick = { editorState.clearAppendedClips() }) {
                Text("Clear")
              }
            }
          }

          if (appendClips.value.isEmpty()) {
            Text(
              "Sequence multiple videos sequentially. Appending videos increases the total timeline duration.",
              color = Color.White.copy(alpha = 0.5f),
              fontSize = 12.sp
            )
          } else {
            // A lazy row composes only the thumbnails that are on screen, so a long append list
            // does not compose every item at once.
            LazyRow(
              horizontalArrangement = Arrangement.spacedBy(
                10.dp
              ),
              verticalAlignment = Alignment.CenterVertically
            ) {
              // Items are keyed by position only. Each thumbnail receives the whole list and its
              // index, so removing an item shifts the indices of every item after it.
              items(appendClips.value.size) { index -> MediaThumbnailItem(appendClips.value, index, dividerColor, editorState) }
            }
          }

          // This only raises appendPickerVisible. Nothing in this panel lowers it again, so
          // showing and dismissing the picker is handled wherever that flag is observed.
          Button(
            onClick = { appendPickerVisible.value = true },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = accentColor)
          ) {
            Text("Add")
          }
        }

        // Audio panel. It controls the original track's mute and volume, plus one background music
        // track with its volume and time range.
        4 -> Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
          Text(
            "Audio & Background Music Studio",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
          )
          Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.SpaceBetween,
              verticalAlignment = Alignment.CenterVertically
            ) {
              Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
              ) {
                // The icon reflects the mute state directly: a mute icon when muted, a volume icon
                // otherwise.
                Icon(
                  if (originalAudioMuted.value) Icons.AutoMirrored.Filled.VolumeMute else Icons.AutoMirrored.Filled.VolumeUp,
                  contentDescription = null,
                  tint = Color.White
                )
                Text(
                  "Original Audio Track", color = Color.White, fontSize = 13.sp
                )
              }
              // The switch shows "audio on", so checked is the inverse of originalAudioMuted, and
              // the callback inverts again before calling the setter. Turning the switch off
              // therefore calls setOriginalAudioMuted(true).
              Switch(
                checked = !originalAudioMuted.value,
                onCheckedChange = { editorState.setOriginalAudioMuted(!it) },
                colors = SwitchDefaults.colors(
                  checkedThumbColor = accentColor,
                  checkedTrackColor = accentColor.copy(alpha = 0.3f)
                )
              )
            }
            // The volume slider is hidden while the original track is muted. The stored
            // trackVolume is kept and reappears unchanged when the track is unmuted.
            if (!originalAudioMuted.value) {
              Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
              ) {
                Text(
                  "Track Volume",
                  color = Color.White.copy(alpha = 0.6f),
                  fontSize = 11.sp
                )
                // Shown as a truncated percentage of the 0 to 1 volume range: 0.999 displays as
                // 99%.
                Text(
                  "${(trackVolume.value * 100).toInt()}%",
                  color = accentColor,
                  fontSize = 11.sp
                )
              }
              Slider(
                value = trackVolume.value,
                onValueChange = { editorState.setTrackVolume(it) },
                valueRange = 0f..1f,
                colors = SliderDefaults.colors(
                  thumbColor = accentColor,
                  activeTrackColor = accentColor
                )
              )
            }
          }

          HorizontalDivider(color = dividerColor)
          // Which branch appears depends only on selectedAudioClip being non-null: the full music
          // editor when it is set, otherwise just the Add button. bgMusicLabel and the music range
          // are not consulted to make that choice.
          if (selectedAudioClip.value != null) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
              Row(
                modifier = Modifier
                  .fillMaxWidth()
                  .clip(RoundedCornerShape(8.dp))
                  .background(inactiveColor)
                  .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
              ) {
                Row(
                  modifier = Modifier.weight(1f),
                  horizontalArrangement = Arrangement.spacedBy(6.dp),
                  verticalAlignment = Alignment.CenterVertically
                ) {
                  Icon(
                    imageVector = Icons.Default.MusicNote,
                    contentDescription = null,
                    tint = Color(0xFF10B981)
                  )
                  // Falls back to a generic label when bgMusicLabel is null. maxLines = 1 keeps a
                  // long name from growing the row.
                  Text(
                    bgMusicLabel.value ?: "Background Music",
                    color = Color.White,
                    fontSize = 12.sp,
                    maxLines = 1
                  )
                }
                // Tapping this button calls removeBackgroundMusic. It does not open a picker or
                // edit anything, whatever the icon suggests.
                IconButton(onClick = { editorState.removeBackgroundMusic() }) {
                  Icon(
                    imageVector = Icons.Default.Edit,
                    contentDescription = null
                  )
                }
              }

              Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Row(
                  modifier = Modifier.fillMaxWidth(),
                  horizontalArrangement = Arrangement.SpaceBetween
                ) {
                  Text(
                    "Music Volume",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 12.sp
                  )
                  // The music volume is displayed as a truncated percentage of its 0 to 1 slider
                  // range, in the same green used by the rest of the music controls.
                  Text(
                    "${(musicVolume.value * 100).toInt()}%",
                    color = Color(0xFF10B981),
                    fontSize = 12.sp
                  )
                }
                Slider(
                  value = musicVolume.value,
                  onValueChange = { editorState.setMusicVolume(it) },
                  valueRange = 0f..1f,
                  colors = SliderDefaults.colors(
                    thumbColor = Color(0xFF10B981),
                    activeTrackColor = Color(0xFF10B981)
                  )
                )
              }

              Text(
                "Background Music Duration bounds",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp
              )
              // The bounds are shown and edited in milliseconds across the whole timeline, 0 to
              // durationMs. Float ends are truncated to Long before setMusicRange: a drag to
              // 1234.9 is stored as 1234. Both ends are sent on every change, even if only one
              // thumb moved.
              RangeSlider(
                value = musicStart.value.toFloat()..musicEnd.value.toFloat(),
                onValueChange = { range ->
                  editorState.setMusicRange(range.start.toLong(), range.endInclusive.toLong())
                },
                valueRange = 0f..durationMs.toFloat(),
                colors = SliderDefaults.colors(
                  thumbColor = Color(0xFF10B981),
                  activeTrackColor = Color(0xFF10B981)
                )
              )
              Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
              ) {
                Text(
                  "Start: ${formatDuration(musicStart.value)}",
                  color = Color(0xFF10B981),
                  fontSize = 11.sp
                )
                Text(
                  "End: ${formatDuration(musicEnd.value)}",
                  color = Color(0xFF10B981),
                  fontSize = 11.sp
                )
              }
            }
          } else {
            // Only audio MIME types are offered. The chosen file is handled by the
            // musicPickerLauncher's callback outside this class.
            Button(
              onClick = { musicPickerLauncher.launch("audio/*") },
              modifier = Modifier.fillMaxWidth(),
              shape = RoundedCornerShape(8.dp),
              colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981))
            ) {
              Text("Add Background Music")
            }
          }
        }

        // Text panel. It adds text layers and edits the selected TextOverlay: its text, banner,
        // size, colour, and the shared layer controls.
        5 -> Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
          Text(
            "Text Overlays Studio",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
          )
          // Adds a layer through editorState. The editing section below appears only after that
          // layer, or another text layer, is selected through layerNameState.
          Button(
            onClick = { editorState.addTextLayer() },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = accentColor)
          ) {
            Text("Add Text")
          }
          // The same lookup as the canvas panel, but filtered to TextOverlay. Selecting an image
          // layer leaves this section empty.
          val selLayerId = layerNameState.value
          if (selLayerId != null) {
            val textLayer = layerList.value.firstOrNull {
              it.id == selLayerId && it is TextOverlay
            } as? TextOverlay
            if (textLayer != null) {
              HorizontalDivider(color = dividerColor)

              Text(
                "Edit Text Layer Properties",
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
              )
              // The draft text is held locally and keyed on the layer id. Typing updates the field
              // immediately, and selecting a different layer starts a fresh draft from that
              // layer's stored text. Without the key, the previous layer's text would remain in
              // the field.
              val textState = remember(textLayer.id) { mutableStateOf(textLayer.text) }
              // The field displays the local draft, not textLayer.text. Changes go through
              // EditorFieldChangeLambda, which receives the draft state together with the layer
              // and the editor.
              OutlinedTextField(
                value = readText(textState),
                onValueChange = EditorFieldChangeLambda(editorState, selLayerId, textLayer, textState),
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Enter text") },
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                  focusedTextColor = Color.White,
                  unfocusedTextColor = Color.White,
                  focusedBorderColor = accentColor,
                  unfocusedBorderColor = dividerColor
                )
              )

              Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
              ) {
                Text(
                  "Dark Subtitle Banner",
                  color = Color.White.copy(alpha = 0.7f),
                  fontSize = 12.sp
                )
                // Built from the same four inputs as the text field's handler, so the banner
                // toggle has access to the current draft text.
                Switch(
                  checked = textLayer.hasBackground,
                  onCheckedChange = EditorBackgroundChangeLambda(editorState, selLayerId, textLayer, textState),
                  colors = SwitchDefaults.colors(checkedThumbColor = accentColor)
                )
              }

              Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(
                  modifier = Modifier.fillMaxWidth(),
                  horizontalArrangement = Arrangement.SpaceBetween
                ) {
                  Text(
                    "Font Size",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 12.sp
                  )
                  // The size is shown truncated to a whole number: 36.7 displays as 36sp.
                  Text(
                    "${textLayer.size.toInt()}sp",
                    color = accentColor,
                    fontSize = 12.sp
                  )
                }
                // Font size is limited to 12 to 72. Like the banner switch, the handler is given
                // the draft state so a size change does not need to read the stored text.
                Slider(
                  value = textLayer.size,
                  onValueChange = EditorSizeChangeLambda(editorState, selLayerId, textLayer, textState),
                  valueRange = 12f..72f,
                  colors = SliderDefaults.colors(
                    thumbColor = accentColor,
                    activeTrackColor = accentColor
                  )
                )
              }

              Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                  "Text Color",
                  color = Color.White.copy(alpha = 0.7f),
                  fontSize = 12.sp
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                  // One circular swatch per TextColorOption. The selected swatch gets a 2dp white
                  // border, and the others get a 0dp border, so only the selected one shows an
                  // outline.
                  for (option in TextColorOption.values()) {
                    val selected = textLayer.color == option
                    Box(
                      Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(Color(option.argb))
                        .border(
                          (if (selected) 2 else 0).dp,
                          Color.White,
                          CircleShape
                        )
                        .clickable {
                          // Sends the whole text style in one call. It uses the typed draft from
                          // readText together with the layer's current size and banner setting, so
                          // choosing a colour does not undo unsaved typing.
                          editorState.updateOverlayText(selLayerId, readText(textState), textLayer.size, option, textLayer.hasBackground)
                        }
                    )
                  }
                }
              }

              // The same shared scale, opacity and timing controls as image layers, bound to the
              // selected text layer's id.
              LayerControls(
                textLayer.scale,
                textLayer.opacity,
                textLayer.startTimeMs,
                textLayer.endTimeMs,
                durationMs,
                { editorState.setOverlayScale(selLayerId, it) },
                { editorState.setOverlayOpacity(selLayerId, it) },
                { start, end -> editorState.setOverlayTiming(start, end, selLayerId) }
              )
            }
          }
        }

        // Colour panel. It offers a preset ColorMode row plus four independent sliders, each of
        // which calls its own editorState setter on every drag step.
        6 -> Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
          Text(
            "Lumetri Color Studio",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
          )
          Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
          ) {
            // One chip per ColorMode constant, in declaration order, in a horizontally scrolling
            // row. Only the chip equal to colorMode is filled with accentColor.
            for (c in ColorMode.values()) {
              val selected = colorMode.value == c
              Box(
                modifier = Modifier
                  .clip(RoundedCornerShape(8.dp))
                  .background(if (selected) accentColor else inactiveColor)
                  .clickable { editorState.setColorMode(c) }
                  .padding(horizontal = 14.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center
              ) {
                Text(
                  c.label,
                  color = if (selected) Color.White else Color.White.copy(
                    alpha = 0.7f
                  ),
                  fontSize = 12.sp,
                  fontWeight = FontWeight.Bold
                )
              }
            }
          }

          HorizontalDivider(color = dividerColor)

          // Brightness
          Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.SpaceBetween
            ) {
              Text(
                "Brightness / Exposure",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp
              )
              // Truncated toward zero before formatting, and only a positive value gets a plus
              // sign: 0.25 shows "+25%", -0.1 shows "-10%", and 0.004 shows "0%".
              val brightnessPercent = (brightness.value * 100).toInt()
              Text(
                if (brightnessPercent > 0) "+$brightnessPercent%" else "$brightnessPercent%",
                color = accentColor,
                fontSize = 12.sp
              )
            }
            Slider(
              value = brightness.value,
              onValueChange = { editorState.setBrightness(it) },
              valueRange = -0.5f..0.5f,
              colors = SliderDefaults.colors(
                thumbColor = accentColor,
                activeTrackColor = accentColor
              )
            )
          }

          // Contrast
          Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.SpaceBetween
            ) {
              Text(
                "Contrast",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp
              )
              // Two decimals followed by "x", for example 1.5 shows "1.50x". String.format uses
              // the device's default locale, so some locales show a comma as the decimal
              // separator.
              Text(
                String.format("%.2fx", contrast.value),
                color = accentColor,
                fontSize = 12.sp
              )
            }
            Slider(
              value = contrast.value,
              onValueChange = { editorState.setContrast(it) },
              valueRange = 0.5f..2f,
              colors = SliderDefaults.colors(
                thumbColor = accentColor,
                activeTrackColor = accentColor
              )
            )
          }

          // Saturation
          Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.SpaceBetween
            ) {
              Text(
                "Saturation",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp
              )
              // Saturation is shown as a truncated percentage, with 1.0 shown as 100%. The slider
              // below allows 0% to 200%.
              Text(
                "${(saturation.value * 100).toInt()}%",
                color = accentColor,
                fontSize = 12.sp
              )
            }
            Slider(
              value = saturation.value,
              onValueChange = { editorState.setSaturation(it) },
              valueRange = 0f..2f,
              colors = SliderDefaults.colors(
                thumbColor = accentColor,
                activeTrackColor = accentColor
              )
            )
          }

          // Warmth
          Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.SpaceBetween
            ) {
              Text(
                "Color Warmth",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp
              )
              // Values within ±0.05 read as Neutral, and the bounds are strict: 0.05 is Neutral,
              // 0.3 shows "Warm (+30)", and -0.2 shows "Cool (-20)". The negative sign comes from
              // the number itself, which is why the Cool branch adds no sign of its own.
              Text(
                when {
                  warmth.value > 0.05f -> "Warm (+${(warmth.value * 100).toInt()})"
                  warmth.value < -0.05f -> "Cool (${(warmth.value * 100).toInt()})"
                  else -> "Neutral"
                },
                color = accentColor,
                fontSize = 12.sp
              )
            }
            // Warmth is limited to -0.5 to 0.5, the same span as brightness, so the label above
            // reaches at most ±50.
            Slider(
              value = warmth.value,
              onValueChange = { editorState.setWarmth(it) },
              valueRange = -0.5f..0.5f,
              colors = SliderDefaults.colors(
                thumbColor = accentColor,
                activeTrackColor = accentColor
              )
            )
          }
        }

        // Export panel. It offers a resolution preset and a percentage quality target, both stored
        // through editorState.
        7 -> Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
          Text(
            "Export Quality & Format",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
          )
          Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
              "Output Resolution limit",
              color = Color.White.copy(alpha = 0.7f),
              fontSize = 12.sp
            )
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
              // Each QualityMode chip gets weight(1f), so the modes share the row width equally.
              // Unlike the aspect and colour rows, this row does not scroll.
              for (q in QualityMode.values()) {
                val selected = qualityMode.value == q
                Box(
                  modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (selected) accentColor else inactiveColor)
                    .clickable { editorState.setQualityMode(q) }
                    .padding(vertical = 8.dp),
                  contentAlignment = Alignment.Center
                ) {
                  Text(
                    q.label,
                    color = if (selected) Color.White else Color.White.copy(
                      alpha = 0.7f
                    ),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                  )
                }
              }
            }
          }

          Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.SpaceBetween
            ) {
              Text(
                "Target Quality Scale",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp
              )
              Text(
                "${qualityPercent.value}%",
                color = accentColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
              )
            }
            // The slider works in floats but the stored value is an Int. toInt truncates, so a
            // drag position of 55.9 is saved as 55, and the limits are 10 to 100.
            Slider(
              value = qualityPercent.value.toFloat(),
              onValueChange = { editorState.setQualityPercent(it.toInt()) },
              valueRange = 10f..100f,
              colors = SliderDefaults.colors(
                thumbColor = accentColor,
                activeTrackColor = accentColor
              )
            )
          }
        }

        else -> throw NoWhenBranchMatchedException()
      }
    }
  }
}
