/*
 * Runs a full-screen video player over the view model's media list. The screen collects the view
 * model's current item, file list, index, overlay flag and pending request. It keeps one ExoPlayer
 * per context and copies the player's playing flag, position and duration into Compose state.
 * Pointer input on the root box gets the tap and seek counters and the brightness and volume
 * state, and keyed effects turn those counters into overlay toggles and short-lived feedback. What
 * is drawn over the pager depends on controlsShown: the overlay flag, forced off while in
 * picture-in-picture.
 */
@file:JvmName("VideoPlayerScreenKt")
@file:JvmMultifileClass

package app.viewer

import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Brightness6
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.exoplayer.ExoPlayer
import app.compression.ui.UiActionRunner
import app.editor.ColorOrLongCallback
import app.editor.ViewModelActionLambda
import app.media.OrientationIcons
import app.media.PhysicalOrientationListener
import app.media.VideoOrientationCornerButton
import app.media.findActivity
import app.media.rememberLandscapeFullscreenController
import app.media.rememberPhysicalOrientation
import app.model.MediaFile
import app.ui.components.MediaDetailsDialog
import cleanup.ui.ZoomPanGesture
import kotlinx.coroutines.delay

/**
 * Full-screen player for the video [fileId], paging through the month's media (or the vault
 * session). Drag on the left half sets the window brightness, on the right half the music volume;
 * a double tap seeks by ten seconds; a tap toggles the overlay.
 */
@Composable
fun videoPlayerScreen(
    fileId: String,
    viewModel: ExcelViewerViewModel?,
    onBack: () -> Unit,
    onEdit: (String) -> Unit,
) {
    // A passed view model wins; otherwise Hilt supplies one from the nearest ViewModelStoreOwner.
    val vm = viewModel ?: hiltViewModel<ExcelViewerViewModel>()
    val context = LocalContext.current
    // The result is nullable: the brightness read, the picture-in-picture listener and the PiP
    // button each check it before use.
    val activity = remember(context) { context.findActivity() }
    // Keyed on fileId alone, so a new id relaunches the effect and a recomposition with the same
    // id does not.
    LaunchedEffect(fileId, block = ImageLoadCoroutine(vm, fileId, null).asBlock())
    val current = vm.selectedSheet.collectAsState()
    val files = vm.sheetNames.collectAsState()
    val index = vm.selectedIndex.collectAsState()
    val overlay = vm.sidebarVisible.collectAsState()
    // The value of this errorMessage flow is what LaunchPendingIntentOnce reads to start the
    // launcher below.
    val consent = vm.errorMessage.collectAsState()
    val showDetails = remember { mutableStateOf(false) }
    // Starts an IntentSender and hands its result to ActivityResultCallback together with the view
    // model and onBack.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
        ActivityResultCallback(vm, onBack, 1),
    )
    LaunchPendingIntentOnce(consent, launcher)

    // Keyed on context: a new context builds a new player, and the player-keyed DisposableEffect
    // below gets the replaced one when its key changes or the screen leaves.
    val player = remember(context) { ExoPlayer.Builder(context).build() }
    DisposableEffect(player) { PlayerDisposable(player, 0) }
    val isPlaying = remember { mutableStateOf(false) }
    // The listener is added and removed under the same player key, so a replaced player does not
    // keep writing into isPlaying.
    DisposableEffect(player) {
        val listener = PlaybackStateListener(isPlaying)
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    val position = remember { mutableLongStateOf(0L) }
    val duration = remember { mutableLongStateOf(0L) }
    val speed = remember { mutableFloatStateOf(1f) }
    // The poller runs in this effect's coroutine and is cancelled when the player changes or the
    // screen leaves.
    LaunchedEffect(player) { PlayerPositionPoller(player, position, duration)(this) }
    // Keyed on the current item's id, not on the state object, so switching pages restarts it; a
    // null id (nothing selected yet) is a key value too.
    LaunchedEffect(current.value?.id, block = MediaPlaybackStarter(current, context, player, null).asBlock())

    // The window brightness the screen found is put back when it leaves.
    DisposableEffect(activity) {
        // Captures the brightness at the moment the effect starts; -1f, the window value for no
        // override, stands in when there is no activity or window.
        BrightnessRestorer(activity, activity?.window?.attributes?.screenBrightness ?: -1f)
    }
    val audioManager = remember(context) { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    // Counts taps from the gesture handler; the overlay effect below is keyed on it.
    val tapCount = remember { mutableIntStateOf(0) }
    // Each change restarts the auto-clear effect, which cancels the previous run.
    val seekCount = remember { mutableIntStateOf(0) }
    // Declared as Any? but holds a GestureFeedback or null; both readers cast it.
    val feedback = remember { mutableStateOf<Any?>(null) }
    val brightness = remember { mutableFloatStateOf(0.5f) }
    val maxVolume = remember { mutableIntStateOf(0) }
    val currentVolume = remember { mutableIntStateOf(0) }
    // A single tap toggles the overlay once no second tap has followed it (a double tap resets
    // the count, which cancels this wait).
    LaunchedEffect(tapCount.intValue) {
        if (tapCount.intValue > 0) {
            // Example: a tap sets the count to 1 and the wait starts; if a second tap changes the
            // count within 300 ms, the key changes and this delay is cancelled before the toggle.
            delay(DOUBLE_TAP_WINDOW_MS)
            vm.toggleSidebar()
        }
    }
    LaunchedEffect(seekCount.intValue) {
        // The cast is unchecked because generic types are erased at runtime; only GestureFeedback
        // values or null may be written to feedback.
        @Suppress("UNCHECKED_CAST")
        AutoClearPendingEffect(seekCount, feedback as MutableState<GestureFeedback?>).run()
    }
    val orientationLock = rememberLandscapeFullscreenController()
    // A landscape lock keeps the controls shown.
    LaunchedEffect(orientationLock.isLocked, block = CheckAndNotifyCoroutine(orientationLock, vm, null).asBlock())
    val physicalOrientation = rememberPhysicalOrientation()
    // In picture-in-picture the window shows the video alone.
    val inPictureInPicture = remember { mutableStateOf<Boolean?>(false) }
    // With no ComponentActivity nothing registers and inPictureInPicture stays at its initial
    // false.
    DisposableEffect(activity) {
        val listener = PhysicalOrientationListener(inPictureInPicture)
        (activity as? ComponentActivity)?.addOnPictureInPictureModeChangedListener(listener)
        onDispose { (activity as? ComponentActivity)?.removeOnPictureInPictureModeChangedListener(listener) }
    }
    // Only an explicit true hides the controls, so a null PiP flag counts as not in PiP.
    val controlsShown = overlay.value && inPictureInPicture.value != true

    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("video_player")
            .pointerInput(player) {
                // Rebuilt only when the player key changes; it gets the state holders themselves,
                // not their values, so later reads see current values without restarting the input
                // scope.
                GestureInputLambda(
                    audioManager, tapCount, player, position, feedback, seekCount, activity,
                    brightness, maxVolume, currentVolume,
                )(this)
            },
    ) {
        // rememberPagerState uses index.value only as the first page; later index changes reach
        // the pager through the scroll effect.
        if (files.value.isNotEmpty()) {
            val pagerState = rememberPagerState(initialPage = index.value) { files.value.size }
            // Pager to view model: each settled page change is reported, while the next effect
            // carries index or size changes back into the pager.
            LaunchedEffect(pagerState.currentPage, block = PagerPageChangeEffect(pagerState, vm, index, files, null).asBlock())
            LaunchedEffect(index.value, files.value.size, block = PagerScrollEffect(pagerState, files, index))
            // Remembered so the pager keeps one page content object until one of these four keys
            // changes.
            val page = remember(pagerState, player, vm, files) { VideoPagerPage(pagerState, player, vm, files) }
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { with(page) { invoke(it) } }
        }
        gestureFeedbackOverlay(feedback.value as GestureFeedback?, Modifier.align(Alignment.Center))
        AnimatedVisibility(visible = controlsShown, modifier = Modifier.align(Alignment.TopCenter)) {
            VideoTopBarContent(current, orientationLock, onBack, onEdit, vm, showDetails)(this)
        }
        // The centre control appears only while paused and only for video items.
        AnimatedVisibility(
            visible = controlsShown && !isPlaying.value && current.value?.isVideo() == true,
            modifier = Modifier.align(Alignment.Center),
        ) {
            VideoPlayerOverlayContent(player, isPlaying)(this)
        }
        AnimatedVisibility(
            visible = controlsShown && current.value?.isVideo() == true,
            modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding(),
        ) {
            VideoControlsOverlay(player, isPlaying, duration, position, speed)(this)
        }
        if (controlsShown) {
            VideoOrientationCornerButton(
                isLocked = orientationLock.isLocked,
                physicalOrientation = physicalOrientation.value,
                isLandscapeLocked = orientationLock.isLocked,
                onEnterLandscape = ViewModelActionLambda(orientationLock, 0)::invoke,
                onExitPortrait = ViewModelActionLambda(orientationLock, 1)::invoke,
                modifier = Modifier.align(Alignment.TopEnd).padding(top = 56.dp),
                onPictureInPicture = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity != null) {
                    { UiActionRunner(orientationLock, player, activity, 17)() }
                } else {
                    null
                },
            )
        }
    }
    // Copied to a local so the null check smart-casts for the dialog call.
    val file = current.value
    if (showDetails.value && file != null) {
        MediaDetailsDialog(file, onDismiss = { showDetails.value = false })
    }
}

/**
 * Play/pause, ±10 s, a seek bar with the times, and the speed menu. [isPlaying], [durationMs],
 * [positionMs] and [speed] are snapshots; the callbacks act on the player.
 */
@Composable
fun videoControls(
    isPlaying: Boolean,
    durationMs: Long,
    positionMs: Long,
    speed: Float,
    onPlayPause: () -> Any?,
    onSeek: (Long) -> Any?,
    onSpeedChange: (Float) -> Any?,
) {
    val speedMenu = remember { mutableStateOf(false) }
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.Black.copy(alpha = 0.6f))
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // Example: position 70 000 ms with duration 60 000 ms shows 60 000; duration 0 shows 0 on
        // a range of 0..1, which keeps the range non-empty.
        Slider(
            value = if (durationMs > 0) positionMs.coerceIn(0L, durationMs).toFloat() else 0f,
            onValueChange = { onSeek(it.toLong()) },
            valueRange = 0f..durationMs.coerceAtLeast(1L).toFloat(),
            modifier = Modifier.testTag("video_seek"),
        )
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The time is measured last, in the width the buttons leave, so the speed label keeps its line.
            Text("${formatPlayerTime(positionMs)} / ${formatPlayerTime(durationMs)}", color = Color.White, modifier = Modifier.weight(1f, fill = false))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Built from this recomposition's positionMs, so the callback uses the position
                // shown when it was created.
                IconButton(onClick = ColorOrLongCallback(positionMs, 1, onSeek)::invoke) { RewindIconLambda() }
                IconButton(onClick = { onPlayPause() }, modifier = Modifier.testTag("video_play_pause")) {
                    PlayPauseIcon(isPlaying)
                }
                // Gets both position and duration from the same snapshot as the labels.
                IconButton(onClick = SeekForwardAction(onSeek, positionMs, durationMs)::invoke) { Forward10IconComposable() }
            }
            Box {
                // The label carries its own padding (14 by 8 dp).
                TextButton(onClick = { speedMenu.value = true }, contentPadding = PaddingValues(0.dp), content = { ZoomFactorLabel(speed).asContent()() })
                DropdownMenu(expanded = speedMenu.value, onDismissRequest = { speedMenu.value = false }) {
                    // The menu's open state is passed in, so a picked entry can close it as well
                    // as report the speed.
                    VideoSpeedMenuContent({ onSpeedChange(it) }, speed, Color.White, speedMenu).run { invoke() }
                }
            }
        }
    }
}

/** The feedback of the running gesture in the middle of the player, or nothing. */
@Composable
fun gestureFeedbackOverlay(feedback: GestureFeedback?, modifier: Modifier) {
    // A null or any other subtype draws nothing.
    when (feedback) {
        is Brightness -> gestureLevelChip(Icons.Default.Brightness6, feedback.percent, modifier)
        is Volume -> gestureLevelChip(Icons.Default.VolumeUp, feedback.level, modifier)
        is SeekAction -> Surface(
            modifier = modifier,
            shape = CircleShape,
            color = Color.Black.copy(alpha = 0.55f),
            content = GestureIconContent(
                if (feedback.side == SeekDirection.Left) Icons.Default.FastRewind else Icons.Default.FastForward,
            ).asContent(),
        )
        else -> Unit
    }
}

/** An icon with a level in percent, on a dark rounded chip. */
@Composable
fun gestureLevelChip(icon: ImageVector, level: Int, modifier: Modifier) {
    // The percent comes straight from the caller; the chip does no clamping.
    Surface(modifier = modifier, shape = RoundedCornerShape(16.dp), color = Color.Black.copy(alpha = 0.6f)) { GestureLevelChipBody(icon, level)() }
}

/** An image among the videos: pinch or double tap zooms it, with the zoom shown in percent. */
@Composable
fun imagePageInPlayer(file: MediaFile, onTap: () -> Unit) {
    // Keyed on file.id, so each new image starts at 1× with no offset and no pill.
    val zoom = remember(file.id) { mutableFloatStateOf(1f) }
    val offset = remember(file.id) { mutableStateOf(Offset.Zero) }
    val showZoom = remember(file.id) { mutableStateOf(false) }
    // Keyed on the zoom value, so every zoom change relaunches it.
    LaunchedEffect(zoom.floatValue) { AutoHideFlag(zoom, showZoom) }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        coil.compose.AsyncImage(
            model = java.io.File(file.path),
            contentDescription = file.name,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(file.id) { TapGestureHandler(zoom, offset, onTap)(this) }
                .pointerInput(file.id) {
                    awaitEachGesture {
                        // requireUnconsumed = false lets the pinch start even when the tap handler
                        // has already consumed the down event.
                        awaitFirstDown(requireUnconsumed = false)
                        // The pinch counts from the gesture's start, so a slow pinch passes the snap to 1×.
                        val startZoom = zoom.floatValue
                        // Product of the per-event zoom factors since the first finger went down.
                        var pinch = 1f
                        do {
                            val event = awaitPointerEvent()
                            pinch *= event.calculateZoom()
                            if (event.changes.size > 1) {
                                // The ratio argument is the target zoom over the current one:
                                // start 2, pinch 1.32 and current zoom 2.2 give 1.2.
                                ZoomPanGesture(zoom, offset, 2)(Offset.Zero, event.calculatePan(), startZoom * pinch / zoom.floatValue, 0f)
                                // Only multi-pointer events are consumed; single-finger moves stay
                                // available to the tap handler.
                                event.changes.forEach { it.consume() }
                            }
                        } while (event.changes.any { it.pressed })
                    }
                }
                .graphicsLayer {
                    // Read inside the graphicsLayer block, so zoom and offset changes update the
                    // layer without recomposing the image.
                    scaleX = zoom.floatValue
                    scaleY = zoom.floatValue
                    translationX = offset.value.x
                    translationY = offset.value.y
                },
        )
        // Shown only while showZoom is true.
        AnimatedVisibility(visible = showZoom.value, modifier = Modifier.align(Alignment.TopCenter).padding(top = 56.dp)) { PillVisibilityContent(zoom) }
    }
}

private fun formatPlayerTime(ms: Long): String {
    // Negative times clamp to 0; the rest are whole seconds rounded down.
    val total = ms.coerceAtLeast(0L) / 1000
    // Minutes are not wrapped into hours: 75 500 ms gives 1:15 and 3 725 000 ms gives 62:05.
    return "%d:%02d".format(total / 60, total % 60)
}

/**
 * How long a single tap waits for a second one before the overlay toggles.
 */
private const val DOUBLE_TAP_WINDOW_MS = 300L
