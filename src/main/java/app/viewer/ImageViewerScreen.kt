@file:JvmName("ImageViewerScreenKt")

package app.viewer

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.model.MediaFile
import app.ui.components.MediaDetailsDialog
import cleanup.ui.ZoomPanGesture
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Reads an int state; the Java lambdas of the viewer call it. */
fun stateToInt(state: State<Int>): Int = state.value

/** Composable content held by a Java singleton holder, in the shape the Kotlin slots take. */
internal fun Function2<Composer, Int, Any?>.asContent(): @Composable () -> Unit = { this(currentComposer, 0) }

/** A Java coroutine body (a SuspendLambda of arity 2) in the shape the effect APIs take. */
@Suppress("UNCHECKED_CAST")
internal fun Function2<*, *, *>.asBlock(): suspend CoroutineScope.() -> Unit = this as suspend CoroutineScope.() -> Unit

/** Menu labels of the viewers' overflow menus. */
internal object SelectionHandler {
    @JvmField val selectionContent: @Composable () -> Unit = { Text("Delete") }
    @JvmField val selectionActionContent: @Composable () -> Unit = { Text("Details") }
}

/**
 * Full-screen pager over the month's media (or the vault session) holding [fileId]. A tap toggles
 * the overlay; the overflow menu deletes the shown file (with the system's consent where needed)
 * or shows its details; Edit hands the file id to [onEdit].
 */
@Composable
fun ImageViewerScreen(
    fileId: String,
    viewModel: ExcelViewerViewModel?,
    onBack: () -> Unit,
    onEdit: (String) -> Unit,
) {
    val vm = viewModel ?: hiltViewModel<ExcelViewerViewModel>()
    LaunchedEffect(fileId, block = ImageLoadCoroutine(vm, fileId, null).asBlock())
    val current = vm.selectedSheet.collectAsState()
    val files = vm.sheetNames.collectAsState()
    val index = vm.selectedIndex.collectAsState()
    val overlay = vm.sidebarVisible.collectAsState()
    val consent = vm.errorMessage.collectAsState()
    val showDetails = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
        ActivityResultCallback(vm, onBack, 0),
    )
    LaunchPendingIntentEffect(consent, launcher)
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        if (files.value.isNotEmpty()) {
            val pagerState = rememberPagerState(initialPage = index.value) { files.value.size }
            LaunchedEffect(pagerState.currentPage, block = PageChangeCoroutine(pagerState, vm, index, files, null).asBlock())
            LaunchedEffect(index.value, files.value.size, block = PagerScrollEffect(pagerState, files, index))
            val page = remember(pagerState, vm, files) { ImagePagerPage(pagerState, vm, files) }
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page(this, it) }
        }
        AnimatedVisibility(visible = overlay.value, modifier = Modifier.align(Alignment.TopCenter)) {
            ImageViewerTopBar(current, onBack, onEdit, vm, showDetails)(this)
        }
        AnimatedVisibility(
            visible = overlay.value && files.value.isNotEmpty(),
            modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding(),
        ) {
            Surface(color = Color.Black.copy(alpha = 0.6f), content = remember(index, files) { PageCounterText(index, files) }.asContent())
        }
    }
    val file = current.value
    if (showDetails.value && file != null) {
        MediaDetailsDialog(file, onDismiss = { showDetails.value = false })
    }
}

/**
 * One image of the pager: fitted to the screen, pinch and double-tap zoom (with the zoom shown for
 * a second), tap runs [onTap].
 */
@Composable
fun ImagePage(file: MediaFile, onTap: () -> Unit) {
    val scale = remember(file.id) { mutableFloatStateOf(1f) }
    val offset = remember(file.id) { mutableStateOf(Offset.Zero) }
    val hintVisible = remember(file.id) { mutableStateOf(false) }
    LaunchedEffect(scale.floatValue) { ZoomHintEffect(scale, hintVisible) }
    Box(Modifier.fillMaxSize()) {
        AsyncImage(
            model = File(file.path),
            contentDescription = file.name,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .fillMaxSize()
                .testTag("image_page")
                .pointerInput(file.id) { TapGestureHandler2(scale, offset, onTap).detect(this) }
                .pointerInput(file.id) {
                    // Two fingers zoom; a zoomed image pans. One finger on an unzoomed image is left to
                    // the pager, and taps (no movement) to the tap detector.
                    awaitEachGesture {
                        awaitFirstDown(requireUnconsumed = false)
                        // The pinch counts from the gesture's start, so a slow pinch passes the snap to 1×.
                        val startScale = scale.floatValue
                        var zoom = 1f
                        do {
                            val event = awaitPointerEvent()
                            val pan = event.calculatePan()
                            zoom *= event.calculateZoom()
                            if (event.changes.size > 1 || (scale.floatValue > 1f && pan != Offset.Zero)) {
                                ZoomPanGesture(scale, offset, 1)(Offset.Zero, pan, startScale * zoom / scale.floatValue, 0f)
                                event.changes.forEach { it.consume() }
                            }
                        } while (event.changes.any { it.pressed })
                    }
                }
                .graphicsLayer {
                    scaleX = scale.floatValue
                    scaleY = scale.floatValue
                    translationX = offset.value.x
                    translationY = offset.value.y
                },
        )
        AnimatedVisibility(visible = hintVisible.value, modifier = Modifier.align(Alignment.TopCenter).padding(top = 72.dp)) { ImageCardContent(scale) }
    }
}

/** A video among the images: its thumbnail with a play mark; a tap runs [onTap]. */
@Composable
fun VideoPageInViewer(file: MediaFile, isCurrent: Boolean, onTap: () -> Unit) {
    Box(
        Modifier.fillMaxSize().pointerInput(file.id) { detectTapGestures(onTap = { onTap() }) },
        contentAlignment = Alignment.Center,
    ) {
        AsyncImage(
            model = File(file.thumbnailPath ?: file.path),
            contentDescription = file.name,
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxWidth(),
        )
        if (isCurrent) {
            Icon(Icons.Default.PlayArrow, contentDescription = "Video", tint = Color.White, modifier = Modifier.size(40.dp))
        }
    }
}
