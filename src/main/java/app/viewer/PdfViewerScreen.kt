/*
 * Shows a PDF as a scrolling list of page cards inside a scaffold with a top bar, a snackbar host
 * and an optional details dialog. All display state comes from the view model's readonlyUiState
 * flow, and the document load is requested from the view model whenever the path changes. Effects
 * keyed on the toast message, the snackbar message, the first visible list item and the page count
 * run through helper objects that share the same state holder. PdfPageCard renders one page
 * through a suspend callback and shows a spinner until the bitmap arrives.
 */
@file:JvmName("PdfViewerScreenKt")
@file:JvmMultifileClass

package app.viewer

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.components.MediaDetailsDialog
import theme.MediaOptoTheme

@Composable
fun PdfViewerScreen(
    path: String,
    viewModel: ViewerViewModel = viewModel(),
    onNavigateBack: () -> Unit
) {
    // The State holder itself is passed to the effect and content helpers, not just its value, so
    // they can read the current value when they run rather than a snapshot from an earlier
    // composition.
    val uiStateHolder = viewModel.readonlyUiState.collectAsState()
    val uiState by uiStateHolder
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val colors = MediaOptoTheme.colors
    val accentColor = colors.primary
    // Both dialog flags are kept as MutableState objects so the top bar can toggle them, and
    // showDetails delegates to the same state for local reads.
    val showMenu = remember { mutableStateOf(false) }
    val showDetailsState = remember { mutableStateOf(false) }
    var showDetails by showDetailsState

    // The list state is shared between the content and the page clamp effect, which watches
    // scrolling through it.
    val listState = rememberLazyListState()

    // Keyed on path, so this runs on first composition and again only when the path changes;
    // recompositions with the same path do not reload.
    LaunchedEffect(path) { viewModel.setSheetCoroutine(path) }
    // The effect restarts on every change of toastMessage, including a change to null.
    LaunchedEffect(uiState.toastMessage, block = ShowToastEffect(uiStateHolder, context, viewModel, null).asBlock())
    LaunchedEffect(uiState.snackbarMessage) { ShowSnackbarAction(uiStateHolder, snackbarHostState, viewModel)() }

    // Wrapping the index in derivedStateOf means readers are notified only when the index changes:
    // scrolling within page 3 does not, but reaching page 4 does.
    val firstVisibleIndex = remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // The effect restarts when either key changes, for example when the page count drops after a
    // new document loads while the list is scrolled far down.
    LaunchedEffect(firstVisibleIndex.value, uiState.pageCount, block = PageClampEffect(viewModel, uiStateHolder, firstVisibleIndex, null).asBlock())

    Scaffold(
        // Title with the page, back, zoom out / in and the file actions' menu.
        topBar = rememberComposableLambda(1826347881, true, TopBarContent(
            colors, uiStateHolder, onNavigateBack, viewModel, showMenu, context, coroutineScope,
            viewModel::loadDocument, snackbarHostState, showDetailsState,
        )) as @Composable () -> Unit,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = if (colors.isDark) colors.background else Color(0xFFF3F4F6),
        contentWindowInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout)
    ) { paddingValues ->
        // Loading, the error (password-protected included) or the zoomable pages.
        PdfViewerContent2(
            path, uiStateHolder, accentColor, colors, { viewModel.setSheetCoroutine(path) },
            context, coroutineScope, snackbarHostState, viewModel, listState,
        )(paddingValues)
    }

    // The dialog needs both the flag and a known file; while uiState.file is null nothing is
    // shown, even though showDetails stays true.
    if (showDetails) {
        uiState.file?.let {
            MediaDetailsDialog(file = it, onDismiss = { showDetails = false }, title = "Document Details")
        }
    }
}
@Composable
fun PdfPageCard(
    pageIndex: Int,
    pageCount: Int,
    version: Int,
    renderPage: suspend (Int, Int) -> Bitmap?
) {
    // The producer restarts when pageIndex or version changes, and a null result from renderPage
    // keeps the spinner branch showing.
    val bitmap by produceState<Bitmap?>(initialValue = null, pageIndex, version) {
        value = renderPage(pageIndex, version)
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = Color.White,
        shadowElevation = 2.dp
    ) {
        if (bitmap != null) {
            // The aspect ratio follows the rendered bitmap, so a 1200×1600 page gives 0.75, and
            // the card's height is its width divided by 0.75.
            Image(
                bitmap = bitmap!!.asImageBitmap(),
                contentDescription = "Page ${pageIndex + 1} of $pageCount",
                modifier = Modifier.fillMaxWidth().aspectRatio(bitmap!!.width.toFloat() / bitmap!!.height.toFloat()),
                contentScale = ContentScale.FillWidth
            )
        } else {
            // The placeholder reserves a portrait box with a width-to-height ratio of about 0.707,
            // so a 360dp-wide card takes about 509dp of height before the page loads.
            Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f / 1.414f)) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}
