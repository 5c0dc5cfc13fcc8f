/*
 * Builds the video editor screen. It collects the view model's flows into Compose state and drives
 * two ExoPlayers: one plays the timeline's clips as one clipped playlist, and the other plays the
 * background music. The screen lays out the preview, the transport row, the timeline, the tool
 * chips, the active tool's panel, and the export, append and rendering overlays. Timeline time is
 * the sum of clip durations. timelinePositionMs turns the clip player's item index and offset into
 * timeline time, and seekPlayers does the reverse, moving the music to the matching point of its
 * range. Both players are built per context and released together when the screen leaves
 * composition.
 */
@file:JvmName("EditorComposables")

package app.editor

import android.graphics.ColorMatrix
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import dashboard.SnackbarHostContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.viewer.asContent

/**
 * The video editor (route video_editor/{fileId}): preview with the clip player and the music
 * player, tool chips, the selected tool's panel, the multi-track timeline, and export. onSaved gets
 * the id of the saved video.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoEditorScreen(fileId: String, vm: VideoEditorViewModel, onBack: () -> Unit, onSaved: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    // A shared palette handed to the chips, panels, dialogs and rendering card. The brush is
    // remembered, so the same gradient object survives recomposition.
    val accent = Color(0xFFFF6B35)
    val inactive = Color(0xFF24242C)
    val divider = Color.White.copy(alpha = 0.1f)
    val brush = remember { Brush.linearGradient(listOf(Color(0xFFFF6B35), Color(0xFFF43F5E))) }

    // Each view-model flow is collected once here and passed down as State, so children read the
    // latest value without collecting anything themselves.
    val mediaFile = vm.mediaFile.collectAsState()
    val clips = vm.clips.collectAsState()
    val duration = vm.duration.collectAsState()
    val trimStart = vm.trimStart.collectAsState()
    val trimEnd = vm.trimEnd.collectAsState()
    val overlays = vm.overlays.collectAsState()
    val selectedOverlayId = vm.selectedOverlayId.collectAsState()
    val muted = vm.muted.collectAsState()
    val trackVolume = vm.trackVolume.collectAsState()
    // The music track's path. Null means no music, which skips the music start in the playback
    // loop and the music seek in seekPlayers.
    val musicPath = vm.tempFilePath.collectAsState()
    val musicLabel = vm.lastError.collectAsState()
    val musicVolume = vm.musicVolume.collectAsState()
    val musicStart = vm.musicStart.collectAsState()
    val musicEnd = vm.musicEnd.collectAsState()
    val aspect = vm.exportFormat.collectAsState()
    val fitMode = vm.scaleMode.collectAsState()
    val zoom = vm.zoom.collectAsState()
    val colorMode = vm.orientation.collectAsState()
    val brightness = vm.brightness.collectAsState()
    val contrast = vm.contrast.collectAsState()
    val saturation = vm.saturation.collectAsState()
    val warmth = vm.warmth.collectAsState()
    val qualityMode = vm.qualityMode.collectAsState()
    val quality = vm.quality.collectAsState()
    val exporting = vm.isExporting.collectAsState()
    val progress = vm.progress.collectAsState()
    val status = vm.status.collectAsState()
    val error = vm.error.collectAsState()
    val message = vm.message.collectAsState()
    val intent = vm.intent.collectAsState()

    // Both players are keyed on context, so a new context builds a fresh pair.
    val videoPlayer = remember(context) { ExoPlayer.Builder(context).build() }
    val musicPlayer = remember(context) { ExoPlayer.Builder(context).build() }
    // Releases both players when the effect leaves. The music player has no disposal of its own,
    // so its release must stay in this block.
    DisposableEffect(videoPlayer) { onDispose { videoPlayer.release(); musicPlayer.release() } }
    val isPlaying = remember { mutableStateOf(false) }
    // Timeline time in ms. The polling loop below updates it while playing, and it is read by the
    // time label, overlays, timeline and seek handler.
    val playhead = remember { mutableLongStateOf(0L) }
    val selectedTool = remember { mutableStateOf(EditorTool.TRIM) }
    val appendPicker = remember { mutableStateOf(false) }
    // Set from the top bar to show the export dialog. The dialog's dismiss and its save action
    // clear it.
    val exportRequested = remember { mutableStateOf(false) }
    val splitPending = remember { mutableStateOf(false) }
    val noMusicMute = remember { mutableStateOf(false) }

    // The timeline's clips play as one playlist, each cut to its source range.
    LaunchedEffect(clips.value) {
        // An empty playlist ends at once, and the end listener would start playback: wait for the clips.
        if (clips.value.isEmpty()) return@LaunchedEffect
        // Each clip becomes a media item clipped to its source range, with the clip id as media
        // id. Player item i is therefore clips[i], and offsets inside an item start at 0.
        videoPlayer.setMediaItems(clips.value.map { clip ->
            MediaItem.Builder().setUri(clip.sourcePath).setMediaId(clip.id)
                .setClippingConfiguration(MediaItem.ClippingConfiguration.Builder().setStartPositionMs(clip.sourceStartMs).setEndPositionMs(clip.sourceEndMs).build())
                .build()
        })
        // Runs again whenever the clips list changes, so every new playlist is loaded before
        // playback.
        videoPlayer.prepare()
    }
    LaunchedEffect(muted.value, trackVolume.value, block = VolumeMuteEffect(videoPlayer, muted, trackVolume, null).asBlock())
    LaunchedEffect(musicVolume.value, block = VolumeEffect(musicPlayer, musicVolume, null).asBlock())
    LaunchedEffect(musicPath.value, block = BgMusicLoadEffect(musicPlayer, noMusicMute, musicPath, null).asBlock())
    // The listener is registered again whenever the player, the clips or the duration change, so
    // it always holds the current list and duration.
    DisposableEffect(videoPlayer, clips.value, duration.value, effect = PlayerListenerEffect(duration.value, isPlaying, clips, trimStart, musicStart, musicEnd, musicPath, videoPlayer, musicPlayer, clips.value))
    // The playhead follows playback; it is polled only while playing.
    LaunchedEffect(isPlaying.value) {
        // Music starts together with the clips only when a track path is set.
        if (isPlaying.value && musicPath.value != null) musicPlayer.play()
        // The effect is cancelled and restarted whenever isPlaying changes, so polling stops as
        // soon as playback stops.
        while (isPlaying.value) {
            playhead.longValue = timelinePositionMs(clips.value, videoPlayer)
            // Refreshes the playhead at most five times a second.
            delay(200)
        }
    }
    // Launches each IntentSender the view model publishes through intent. The result goes back to
    // EditorCallback in mode 0.
    val intentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), EditorCallback(vm, 0))
    LaunchedEffect(intent.value) { intent.value?.let { intentLauncher.launch(IntentSenderRequest.Builder(it).build()) } }
    // Both pickers share one callback class, told apart by the first argument: 0 for the music
    // picker and 1 for the image picker.
    val musicPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), MediaPickCallback(0, context, vm, scope, snackbar))
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), MediaPickCallback(1, context, vm, scope, snackbar))
    // Each of status, message and error drives its own effect. An effect runs again only when its
    // value changes, so an equal repeated value does not fire twice.
    LaunchedEffect(status.value, block = SaveResultEffect(status, context, vm, onSaved, null).asBlock())
    LaunchedEffect(message.value, block = ErrorToastEffect(message, context, vm, null).asBlock())
    LaunchedEffect(error.value) { error.value?.let { snackbar.showSnackbar(it) } }

    // Built again on every recomposition from the current duration and clips, so neither acts on
    // an older list.
    val seek = SeekChangeHandler(duration.value, clips.value, videoPlayer, musicPlayer, musicStart, musicEnd, musicPath, playhead)
    val playPause = PlayPauseAction(videoPlayer, duration.value, isPlaying, clips.value, clips, trimEnd, trimStart, musicPlayer, musicStart, musicEnd, musicPath, 0)
    // Saturation is applied first, because postConcat puts the contrast/brightness matrix after
    // it. Contrast c scales R, G and B about 127.5 and brightness shifts them by t = (brightness +
    // (1 − c) / 2) × 255. For c = 1.2 and brightness 0.05, t = −12.75, so a channel of 128 becomes
    // 128 × 1.2 − 12.75 = 140.85. Alpha is unchanged.
    val colorMatrix = ColorMatrix().apply {
        setSaturation(saturation.value)
        val c = contrast.value
        val t = (brightness.value + (1f - c) / 2f) * 255f
        postConcat(ColorMatrix(floatArrayOf(c, 0f, 0f, 0f, t, 0f, c, 0f, 0f, t, 0f, 0f, c, 0f, t, 0f, 0f, 0f, 1f, 0f)))
    }

    // The dialogs and the export scrim come after the column, so they are drawn on top of it.
    Scaffold(
        containerColor = Color(0xFF0E0E12),
        snackbarHost = { SnackbarHostContent(snackbar, 2)(currentComposer, 0) },
        topBar = { VideoTopBarComposable(Color(0xFF15151C).value.toLong(), brush, mediaFile, onBack, exporting, exportRequested).invoke(currentComposer, 0) }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            // Preview: the player view with the colour preview, and the text/image layers on top.
            BoxWithConstraints(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black)) {
                // The update block runs on recomposition and applies the current fit mode and
                // colour matrix to the player view.
                AndroidView(
                    factory = PlayerViewFactory(0, videoPlayer, fitMode),
                    update = { view -> PlayerViewUpdater(0, videoPlayer, fitMode, colorMatrix).invoke(view as PlayerView) },
                    modifier = Modifier.fillMaxSize()
                )
                // Overlays sit over the player in the same 16:9 box and receive the playhead and
                // the selection. A tap goes to SelectionCallback2, a drag goes to RangeUpdater
                // mode 1 with the layer id and two coordinates, and a removal goes to
                // EditorCallback mode 1.
                OverlayContainer(
                    overlays.value, playhead.longValue, selectedOverlayId.value, true,
                    { SelectionCallback2(0, vm, overlays, selectedTool).invoke(it.id) },
                    { id, x, y -> RangeUpdater(vm, 1).invoke(id, x, y) },
                    { EditorCallback(vm, 1).invoke(it.id) }
                )
            }
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { playPause.invoke() }) {
                    Icon(if (isPlaying.value) Icons.Filled.Pause else Icons.Filled.PlayArrow, if (isPlaying.value) "Pause" else "Play", tint = Color.White)
                }
                // Shows polled playhead time against total duration, so while paused the label
                // holds the last polled or seeked value.
                Text("${app.media.formatDuration(playhead.longValue)} / ${app.media.formatDuration(duration.value)}", color = Color.White)
            }
            BoxWithConstraints(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                // A scrub pauses only the clip player, and seeks go through SeekChangeHandler.
                // Reorders go to ListReorderHandler mode 0, the music range goes straight to the
                // view model, and layer time drags go to RangeUpdater mode 0, unlike the preview's
                // mode 1 position drag.
                NleTimeline(
                    clips.value, playhead.longValue, trimStart.value, trimEnd.value, musicPath.value, musicStart.value, musicEnd.value,
                    muted.value, overlays.value, selectedOverlayId.value, duration.value,
                    { seek.invoke(it) }, { videoPlayer.pause() },
                    { from, to -> ListReorderHandler(vm, 0).invoke(from, to) },
                    { start, end -> vm.setMusicRange(start, end) },
                    { SelectionCallback2(0, vm, overlays, selectedTool).invoke(it.id) },
                    { layer, start, end -> RangeUpdater(vm, 0).invoke(layer.id, start, end) }
                )
            }
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per tool in declaration order; each chip gets the whole list, its own
                // index and selectedTool.
                for (i in EditorTool.values().indices) OptionChipItem(EditorTool.values(), i, accent, inactive, divider, selectedTool)
            }
            Column {
                // EditorTabContent receives every state and launcher the panels use, and renderTab
                // draws the panel for selectedTool.
                with(EditorTabContent(
                    selectedTool, duration.value, accent, vm, clips.value, videoPlayer, musicPath, musicStart, musicEnd, musicPlayer,
                    trimStart, trimEnd, clips, playhead, scope, splitPending, snackbar, divider, imagePicker, inactive, aspect,
                    fitMode, zoom, selectedOverlayId, overlays, vm.mediaFilesState.collectAsState(), appendPicker, musicPicker, muted,
                    trackVolume, musicLabel, musicVolume, colorMode, brightness, contrast, saturation, warmth, qualityMode, quality
                )) { renderTab() }
            }
        }
        // Confirming closes the dialog and saves a copy through ViewModelStateAction mode 0. That
        // action is remembered per view model.
        if (exportRequested.value) {
            AlertDialog(
                onDismissRequest = { exportRequested.value = false },
                title = ExportOptionsTitleLambda.INSTANCE.asContent(),
                text = { SaveConfirmText(clips) },
                confirmButton = { TextButton(onClick = remember(vm) { ViewModelStateAction(vm, exportRequested, 0) }) { SaveCopyButtonContent(accent).invoke(this) } },
                dismissButton = ComposableContentLambda(0, vm, exportRequested).asContent()
            )
        }
        // Append's "Add" opens the picker card over the library's other videos; a picked one is appended.
        if (appendPicker.value) {
            // A full-width dialog whose card lists the library's videos other than the one being
            // edited.
            Dialog(
                onDismissRequest = { appendPicker.value = false },
                properties = DialogProperties(usePlatformDefaultWidth = false),
                content = composableLambdaInstance(-2014578260, true, ContentCard(
                    Color(0xFF1C1C24).value.toLong(), divider.value.toLong(), otherVideos(vm, mediaFile),
                    vm.mediaFilesState.collectAsState(), vm, accent.value.toLong(), appendPicker
                )) as @Composable () -> Unit
            )
        }
        // While exporting, a 60% black scrim covers the screen with the progress card centred on
        // it.
        if (exporting.value) {
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)), contentAlignment = Alignment.Center) {
                RenderingCard(progress, Color(0xFF1C1C24), accent, clips)
            }
        }
    }
}

/** The nav graph's name for the editor screen. */
@Composable
fun videoEditorScreen(fileId: String, vm: VideoEditorViewModel, onBack: () -> Unit, onSaved: (String) -> Unit) =
    VideoEditorScreen(fileId, vm, onBack, onSaved)

/**
 * Every library video except the current file; while no file is loaded, all videos pass. The list
 * is recomputed only when the library or the current file changes.
 */
@Composable
private fun otherVideos(vm: VideoEditorViewModel, mediaFile: State<app.model.MediaFile?>): State<List<app.model.MediaFile>> {
    val library = vm.allMediaFilesState.collectAsState()
    return remember(library.value, mediaFile.value) { mutableStateOf(library.value.filter { it.isVideo() && it.id != mediaFile.value?.id }) }
}

/**
 * Uses a two-argument function object as a LaunchedEffect block through an unchecked cast. The
 * object must really have the suspend block's shape, or the call fails at run time.
 */
@Suppress("UNCHECKED_CAST")
private fun Function2<*, *, *>.asBlock(): suspend CoroutineScope.() -> Unit = this as suspend CoroutineScope.() -> Unit

/** Timeline position: the clips before the playing item plus the position inside it. */
fun timelinePositionMs(clips: List<TimelineClip>, player: ExoPlayer): Long {
    // Clamped so take never gets a negative count.
    val index = player.currentMediaItemIndex.coerceIn(0, clips.size)
    // Clips before the current item count in full. For example, with durations 4000 and 3000 ms
    // and item 1 at 500 ms, the result is 4500.
    return clips.take(index).sumOf { it.durationMs } + player.currentPosition
}

/** Moves the clip player to timeline time positionMs and the music player to the same point of its range. */
fun seekPlayers(
    clips: List<TimelineClip>,
    player: ExoPlayer,
    durationMs: Long,
    musicPlayer: ExoPlayer?,
    musicStart: State<Long>,
    musicEnd: State<Long>,
    musicPath: State<*>,
    positionMs: Long
) {
    // Clamped to 0..duration, and a negative duration counts as 0.
    var rest = positionMs.coerceIn(0L, durationMs.coerceAtLeast(0L))
    var index = 0
    // Subtracts clip durations until the remainder fits inside a clip. The last clip takes any
    // leftover, so a position at or past the end lands in it. With durations 4000 and 3000 and
    // position 5000, the result is index 1 and rest 1000.
    while (index < clips.lastIndex && rest >= clips[index].durationMs) { rest -= clips[index].durationMs; index++ }
    // With no clips there is no item to seek to.
    if (clips.isNotEmpty()) player.seekTo(index, rest)
    // Uses the unclamped position minus the music start, clamped to the range length. For start
    // 2000 and end 8000, position 1000 seeks to 0 and position 9000 seeks to 6000.
    if (musicPath.value != null) musicPlayer?.seekTo((positionMs - musicStart.value).coerceIn(0L, (musicEnd.value - musicStart.value).coerceAtLeast(0L)))
}

/**
 * Each of these returns its state's value at the moment of the call.
 */
fun stateLongValue(state: State<Long>): Long = state.value
fun stateLongValueAlt(state: State<Long>): Long = state.value
fun stateBooleanValue(state: State<Boolean>): Boolean = state.value
fun mutableStateBooleanValue(state: MutableState<Boolean>): Boolean = state.value

/** The overlay layer in its older call shape, laid out in [modifier]'s box. */
@Composable
fun videoOverlayContainer(
    overlays: List<Overlay>, selectedId: String?, positionMs: Long, editable: Boolean, onSelect: (Overlay) -> Unit,
    onTransform: (String, Float, Float) -> Unit, onRemove: (Overlay) -> Unit, modifier: Modifier,
) = BoxWithConstraints(modifier) { OverlayContainer(overlays, positionMs, selectedId, editable, onSelect, onTransform, onRemove) }

/**
 * The timeline in its older call shape: the whole composition is in view (the viewport, the snap
 * switch and the clip selection are not used), [trimStartMs]..[trimEndMs] is the selection.
 */
@Composable
fun nleTimeline(
    totalDurationMs: Long, positionMs: Long, viewportStartMs: Long, viewportEndMs: Long, clips: List<TimelineClip>, snapEnabled: Boolean,
    overlays: List<Overlay>, selectedClipId: String?, selectedLayerId: String?, trimStartMs: Long, trimEndMs: Long, onScrub: () -> Unit,
    onSeek: (Long) -> Unit, onAudioDrag: (Long, Long) -> Unit, onLayerDrag: (Overlay, Long, Long) -> Unit, onSelectLayer: (Overlay) -> Unit,
    onMoveClip: (Int, Int) -> Unit, modifier: Modifier,
) = BoxWithConstraints(modifier) {
    // Music is passed as absent (null path, range 0..0) and unmuted. The callbacks are reordered
    // to NleTimeline's parameter order: onSeek comes before onScrub, and onSelectLayer before
    // onLayerDrag.
    NleTimeline(clips, positionMs, trimStartMs, trimEndMs, null, 0L, 0L, false, overlays, selectedLayerId, totalDurationMs, onSeek, onScrub, onMoveClip, onAudioDrag, onSelectLayer, onLayerDrag)
}
