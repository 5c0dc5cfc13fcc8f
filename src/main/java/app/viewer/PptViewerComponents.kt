/*
 * Loads the file at a path into DocumentViewModel, collects its UI state and shows either a
 * full-screen presentation overlay or a scaffolded workspace with a top bar and a snackbar host.
 * Every workspace action goes through one remembered PptWorkspaceCallbacks object that forwards to
 * the view model. The more-menu and details flags live in remembered state here, are handed to the
 * top bar, and the details flag is read back below to show a details dialog. SlideEditDialog edits
 * local copies of a slide's title, body and notes and returns them through onSave. PptErrorState
 * renders a failure message with an optional retry button and a back button.
 */
package app.viewer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.model.NoSelection
import app.model.PptSlide
import app.model.TitleSelection
import app.ui.components.MediaDetailsDialog
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shows a lock icon when locked is true and an error icon otherwise. The retry button appears only
 * when onWrongPassword is non-null, while the back button is always shown, so a caller without a
 * retry path passes null.
 */
@Composable
fun PptErrorState(
    message: String,
    locked: Boolean,
    onWrongPassword: (() -> Unit)?,
    onBack: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = if (locked) Icons.Filled.Lock else Icons.Filled.ErrorOutline,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = PptWorkspaceUi.selectedTint,
        )
        Text(
            message,
            color = app.compression.model.LocalAppColors.current.textPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
        onWrongPassword?.let { retry ->
            Button(
                onClick = retry,
                colors = ButtonDefaults.buttonColors(containerColor = PptWorkspaceUi.selectedTint),
            ) { Text("Enter another password") }
        }
        OutlinedButton(onClick = onBack) { Text("Back to files") }
    }
}

@Composable
fun PptViewerScreen(
    path: String,
    viewModel: DocumentViewModel = viewModel(),
    onNavigateBack: () -> Unit
) {

    // Each new uiState value recomposes the whole screen, and every branch below reads from this
    // snapshot.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val showMoreMenu = remember { mutableStateOf(false) }
    val showDetails = remember { mutableStateOf(false) }

    // Keyed on path, so loadFile runs once per distinct path and not on every recomposition.
    LaunchedEffect(path) { viewModel.loadFile(path) }

    // showSnackbar suspends until the snackbar is dismissed, so clearError runs only afterwards.
    // If statusMessage changes while one is showing, the effect is cancelled and restarted with
    // the new text. A repeat of identical text triggers nothing unless the value changes in
    // between.
    LaunchedEffect(state.statusMessage) {
        state.statusMessage?.let {
            snackbarHostState.showSnackbar(message = it)
            viewModel.clearError()
        }
    }
    // Enabled only in presentation mode, so at other times back presses fall through to other back
    // handling such as navigation.
    BackHandler(enabled = state.isPresentationMode, onBack = DocumentViewerAction(viewModel, 0) as () -> Unit)

    // Remembered per view model, so the lambdas are built once and do not see later values of
    // state. The bold, italic, underline and bullet toggles therefore read viewModel.uiState.value
    // when clicked to get the current activeEditTarget. onSetEditTarget maps only the id "title"
    // to TitleSelection, and any other id to NoSelection. onMoveShape divides drag deltas by 100,
    // so a delta of 5 becomes 0.05. onResizeShape clamps the resized shape to the slide after each
    // step.
    val callbacks = remember(viewModel) {
        PptWorkspaceCallbacks(
            onSelectSlide = SlideEditActions(viewModel, 1),
            onSetEditMode = SlideEditActions(viewModel, 6),
            onSelectRibbonTab = SlideEditActions(viewModel, 12),
            onToggleThumbnailStrip = DocumentViewerAction(viewModel, 11) as () -> Unit,
            onToggleSpeakerNotes = DocumentViewerAction(viewModel, 12) as () -> Unit,
            onSetEditTarget = { id -> SlideEditActions(viewModel, 13).invoke(if (id == "title") TitleSelection else NoSelection) },
            onSelectShape = SlideEditActions(viewModel, 14),
            onUpdateSlideText = SlideEditCallback(viewModel, 1),
            onAddSlide = SlideEditActions(viewModel, 15),
            onDuplicateSlide = SlideEditActions(viewModel, 5),
            onDeleteSlide = SlideEditActions(viewModel, 10),
            onMoveSlide = SlideActions(viewModel, 1),
            onSetSlideLayout = SlideEditActions(viewModel, 16),
            onApplyTheme = SlideUpdateAction(viewModel),
            onToggleBold = { viewModel.updateCurrentSlide(SlideTransitionSelector(viewModel.uiState.value.activeEditTarget, 2)) },
            onToggleItalic = { viewModel.updateCurrentSlide(SlideTransitionSelector(viewModel.uiState.value.activeEditTarget, 3)) },
            onToggleUnderline = { viewModel.updateCurrentSlide(SlideTransitionSelector(viewModel.uiState.value.activeEditTarget, 1)) },
            onToggleBullets = { viewModel.updateCurrentSlide(SlideTransitionSelector(viewModel.uiState.value.activeEditTarget, 0)) },
            onSetAlignment = SlideEditActions(viewModel, 0),
            onAdjustFontSize = SlideEditActions(viewModel, 2),
            onAddShape = SlideEditActions(viewModel, 3),
            onUpdateShapeText = SlideActions(viewModel, 0),
            onMoveShape = { id, dx, dy -> SlideElementCommitAction(viewModel).invoke(id, dx / 100f, dy / 100f) },
            // Each grow or shrink step of the shape's inspector is a twentieth of the slide.
            onResizeShape = { id, dw, dh -> viewModel.updateCurrentSlide { pptedit.DbUtil.transformShape(it, id) { shape -> ShapeOffsetLambda(1, dw / 20f, dh / 20f)(shape).clampToSlide() } } },
            onUpdateShapeColors = SlideEditCallback(viewModel, 0),
            onDeleteShape = SlideEditActions(viewModel, 4),
            onUndo = DocumentViewerAction(viewModel, 1) as () -> Unit,
            onRedo = DocumentViewerAction(viewModel, 2) as () -> Unit,
            onZoomOut = DocumentViewerAction(viewModel, 3) as () -> Unit,
            onZoomIn = DocumentViewerAction(viewModel, 4) as () -> Unit,
            onResetZoom = DocumentViewerAction(viewModel, 5) as () -> Unit,
            onStartPresentation = viewModel::scrollToSlide,
            onOpenSlideEditDialog = viewModel::editSlide,
        )
    }

    // The overlay needs at least one slide. With an empty list the workspace is shown even while
    // isPresentationMode is true, and the back handler above still sends back presses to
    // clearSaveStatus.
    if (state.isPresentationMode && state.slides.isNotEmpty()) {
        // onNotesEdited is null, so the overlay gets no handler for editing notes. The slide
        // index, notes visibility, aspect ratio and width all come straight from the current
        // state.
        PresentationModeOverlay(
            title = state.file?.name.orEmpty(),
            slides = state.slides,
            currentIndex = state.currentPresentationSlideIndex,
            showSpeakerNotes = state.showSpeakerNotesInPresentation,
            onClose = DocumentViewerAction(viewModel, 9) as () -> Unit,
            onPrevious = DocumentViewerAction(viewModel, 6) as () -> Unit,
            onNext = DocumentViewerAction(viewModel, 7) as () -> Unit,
            onGoToSlide = viewModel::goToPresentationSlide,
            onNotesEdited = null,
            onToggleSpeakerNotes = DocumentViewerAction(viewModel, 8) as () -> Unit,
            slideAspectRatio = state.slideAspectRatio,
            slideWidthPt = state.slideWidthPt,
        )
    } else {
        // Read once here and used for the container colour and passed into the workspace, so both
        // follow the same light or dark setting.
        val appColors = app.compression.model.LocalAppColors.current
        // The top bar pads itself with the system bar and display cutout insets.
        // contentWindowInsets uses the same union, so innerPadding keeps the workspace clear of
        // those areas too.
        Scaffold(
            topBar = {
                val systemInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout)
                Column(
                    modifier = Modifier.windowInsetsPadding(systemInsets),
                ) {
            // Receives the remembered menu and details flags by reference, so setting showDetails
            // there opens the details dialog handled at the end of this screen.
            PptTopBar(
                state = state,
                onNavigateBack = onNavigateBack,
                viewModel = viewModel,
                onShare = { viewModel.shareFileUri(context) },
                context = context,
                scope = scope,
                snackbarHostState = snackbarHostState,
                menuExpanded = showMoreMenu,
                showDetails = showDetails,
            )
                }
            },
            snackbarHost = composableLambdaInstance(1369024513, true, dashboard.SnackbarHostContent(snackbarHostState, 7)) as @Composable () -> Unit,
            containerColor = if (appColors.isDark) Color(0xFF14171C) else PptWorkspaceUi.lightPrimary,
            contentWindowInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout),
        ) { innerPadding ->
            PptWorkspaceScreen(
                padding = innerPadding,
                onBack = onNavigateBack,
                callbacks = callbacks,
                state = state,
                appColors = appColors,
                context = context,
                snackbarHostState = snackbarHostState,
            )
        }
    }

    // editingSlideIndex may point past the end of the slide list, for example after slides are
    // removed. getOrNull then yields null and no dialog is shown.
    val editingIndex = state.editingSlideIndex
    val editingSlide = editingIndex?.let { state.slides.getOrNull(it) }
    if (editingIndex != null && editingSlide != null) {
        // onSave first writes the edited texts to editingIndex through the same callback the
        // workspace uses. It then runs the same action as onDismiss, so saving also closes the
        // dialog.
        SlideEditDialog(
            slide = editingSlide,
            onDismiss = DocumentViewerAction(viewModel, 10) as () -> Unit,
            onSave = { title, body, notes -> callbacks.onUpdateSlideText(editingIndex, title, body, notes); DocumentViewerAction(viewModel, 10).invoke() }
        )
    }

    // Shown only when a file is loaded. Dismissing it resets the local flag instead of calling the
    // view model.
    if (showDetails.value) {
        state.file?.let { file -> MediaDetailsDialog(file = file, onDismiss = { showDetails.value = false }, title = "Presentation Details") }
    }
}

@Composable
fun SlideEditDialog(
    slide: PptSlide,
    onDismiss: () -> Unit,
    onSave: (title: String, body: String, notes: String) -> Unit,
) {
    // The same LocalAppColors palette that the viewer screen uses styles the surface, heading and
    // cancel text.
    val colors = app.compression.model.LocalAppColors.current
    // Re-key on slide identity so reopening for a different slide resets all three
    // text fields.
    var title by remember(slide.slideNumber, slide.title) { mutableStateOf(slide.title) }
    var body by remember(slide.slideNumber, slide.body) { mutableStateOf(slide.body) }
    var notes by remember(slide.slideNumber, slide.notes) { mutableStateOf(slide.notes) }

    // usePlatformDefaultWidth is false, so the platform's default dialog width does not apply and
    // the Surface's fillMaxWidth sets the width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The background modifier sits under the rounded Surface, which paints cardBackground in
        // its shape on top.
        Surface(modifier = Modifier.fillMaxWidth().background(colors.background), shape = RoundedCornerShape(28.dp), color = colors.cardBackground) {
            Column(Modifier.padding(22.dp)) {
                Text("Edit slide ${slide.slideNumber}", color = colors.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(16.dp))
                PptTextField(title, { title = it }, "Title")
                Spacer(Modifier.height(12.dp))
                // The body and notes fields are multi-line with minimum heights of six and four
                // lines, while the title stays single-line.
                PptTextField(body, { body = it }, "Slide text", singleLine = false, minLines = 6)
                Spacer(Modifier.height(12.dp))
                PptTextField(notes, { notes = it }, "Speaker notes", singleLine = false, minLines = 4)
                Spacer(Modifier.height(18.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Edits live only in this composable's remembered state, so cancelling drops
                    // them without calling onSave.
                    TextButton(onClick = onDismiss) { Text("Cancel", color = colors.textSecondary, fontWeight = FontWeight.Bold) }
                    // Passes the current field values but does not close the dialog itself.
                    // Closing is left to the caller's onSave.
                    Button(onClick = { onSave(title, body, notes) }) { Text("Save") }
                }
            }
        }
    }
}
