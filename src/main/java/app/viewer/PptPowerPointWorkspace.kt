/*
 * Builds the slide-deck screens in Compose. These are the editing workspace with its ribbon and
 * stage, the viewer's top bar and screen wrapper, and the full-screen slideshow, plus a few
 * helpers. State comes in as plain values or a ui-state object, and edits and commands leave
 * through callbacks, view-model actions and small action objects. The state kept here is only
 * UI-local, such as the theme-to-all switch, the layout-menu flag and the slideshow controls'
 * visibility. The editor-facing overloads forward to the same composables with fixed defaults.
 */
package app.viewer

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.ViewModel
import app.compression.model.AppColors
import app.compression.ui.PdfActionRunner
import app.editor.ActionButtonContent
import app.editor.DialogResetAction
import cleanup.ui.UiActionRunnable
import kotlinx.coroutines.CoroutineScope
import app.model.PptSlide
import app.model.PptSlideTextStyle
import app.model.RibbonTab
import app.model.TextAlignment

/**
 * The PowerPoint workspace: the ribbon, then the empty deck's offer or the stage with its slide
 * strip and speaker notes. Edits go out through [callbacks].
 */
@Composable
fun PptPowerPointWorkspace(
    slides: List<PptSlide>,
    selectedSlideIndex: Int,
    isEditMode: Boolean,
    isEditTabVisible: Boolean,
    activeRibbonTab: RibbonTab,
    isThumbnailExpanded: Boolean,
    isSpeakerNotesVisible: Boolean,
    activeTextStyle: PptSlideTextStyle,
    selectedShapeId: String?,
    zoomScale: Float,
    canUndo: Boolean,
    canRedo: Boolean,
    callbacks: PptWorkspaceCallbacks,
    modifier: Modifier = Modifier,
    slideAspectRatio: Float = 16f / 9f,
    slideWidthPt: Float = 720f,
) {
    // The switch is kept with remember, not rememberSaveable. It starts true each time the
    // workspace enters composition and is flipped only by the lambda handed to the ribbon.
    var applyThemeToAll by remember { mutableStateOf(true) }
    // The switch is passed as a MutableState, not a value, so the ribbon can both open and close
    // the layout menu.
    val layoutMenuExpanded = remember { mutableStateOf(false) }
    Column(modifier.fillMaxSize()) {
        // getOrNull hands the ribbon null when the index is out of range. For example, an empty
        // deck with index 0 gives null instead of throwing.
        PptRibbonToolbar(PptChromePalette.Light, activeRibbonTab, callbacks, isEditMode, isEditTabVisible, canUndo, canRedo, slides.size, selectedSlideIndex,
            activeTextStyle, slides.getOrNull(selectedSlideIndex), isSpeakerNotesVisible, applyThemeToAll, { applyThemeToAll = !applyThemeToAll },
            isThumbnailExpanded, zoomScale, layoutMenuExpanded)
        // An empty deck shows the offer panel in place of the stage, so BoxWithConstraintsContent
        // never gets an empty slide list.
        if (slides.isEmpty()) {
            EmptySlidesContent(PptChromePalette.Light, isEditTabVisible, callbacks)
        } else {
            // weight(1f) gives the stage all the height left below the ribbon, and
            // BoxWithConstraints exposes that size to the content.
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
                // The content object is built on each recomposition and then invoked with this
                // constraints scope.
                BoxWithConstraintsContent(isThumbnailExpanded, slides, selectedSlideIndex, isEditMode, isEditTabVisible, slideAspectRatio, callbacks,
                    selectedShapeId, isSpeakerNotesVisible, zoomScale, slideWidthPt)(this)
            }
        }
    }
}

/** The workspace below the viewer's top bar: a spinner, the error panel or the slides. */
@Composable
fun PptWorkspaceScreen(
    padding: PaddingValues,
    onBack: () -> Unit,
    callbacks: PptWorkspaceCallbacks,
    state: PptViewerUiState,
    appColors: AppColors,
    context: Context,
    snackbarHostState: SnackbarHostState,
) {
    // Lambdas and effects inside the content that outlive this recomposition read the newest state
    // through this holder, not the state they first captured.
    val current = rememberUpdatedState(state)
    // The scope is tied to this composition, so work launched from the content's actions is
    // cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    // The content object is invoked with the Scaffold padding so it lays out below the top bar.
    PptViewerContent(onBack, callbacks, current, appColors, context, scope, snackbarHostState)(padding)
}

/**
 * The viewer's top bar: the title over the deck's details and save state, Presentation Mode, the
 * Reading/Editing mode toggle, the save icon while there are unsaved edits and the overflow menu.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PptTopBar(
    state: PptViewerUiState,
    onNavigateBack: () -> Unit,
    viewModel: DocumentViewModel,
    onShare: () -> Unit,
    context: Context,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    menuExpanded: MutableState<Boolean>,
    showDetails: MutableState<Boolean>,
) {
    // This is passed to the action and icon objects below, so a click or redraw sees the latest
    // state and not the one from when the bar was built.
    val current = rememberUpdatedState(state)
    // Unsaved edits: the slides changed since the file was read or saved, or a local draft stands over the file.
    val modified = state.presentation != state.originalPresentation || state.isRestoredFromLocalSave
    // Actions are laid out in order, and the overflow menu's Box always comes last, whatever the
    // loading state.
    TopAppBar(
        title = { PptHeaderContent(current)() },
        navigationIcon = { ActionButtonContent(9, onNavigateBack).invoke(currentComposer, 0) },
        actions = {
            if (state.slides.isNotEmpty() && !state.isLoading && state.errorMessage == null) {
                // The action icons appear only when slides are loaded, nothing is loading and
                // there is no error. The runnable is created per click and reads the state through
                // current.
                IconButton({ UiActionRunnable(19, viewModel, current).invoke() }, content = PreviewComposables.singleton02)
                // The cast changes only the static type. The action object must already implement
                // a zero-argument function at run time, or the cast throws.
                IconButton(DocumentViewerAction(viewModel, 17) as () -> Unit) { ModeIconComposable(current).invoke(currentComposer, 0) }
                // Both conditions must hold. A null presentation makes canSaveToOriginalFile count
                // as false, so the save icon stays hidden until a presentation exists.
                if (state.presentation?.canSaveToOriginalFile == true && modified) {
                    // The icon is disabled while isSavingToFile is true, so a second save cannot
                    // start during the first.
                    IconButton(DocumentViewerAction(viewModel, 18) as () -> Unit, enabled = !state.isSavingToFile) { SaveButtonComposable(current).invoke(currentComposer, 0) }
                }
            }
            Box {
                // The button and the menu's dismiss handler are separate StateToggleAction objects
                // on the same menuExpanded state, told apart by their number.
                IconButton(StateToggleAction(menuExpanded, 23), content = PreviewComposables.singleton03)
                DropdownMenu(menuExpanded.value, StateToggleAction(menuExpanded, 24)) {
                    // The first two entries depend only on the slides and the edit state, so they
                    // appear even when no file is attached.
                    if (state.slides.isNotEmpty()) DropdownMenuItem(PreviewComposables.singleton04, ToggleAndRunAction(viewModel, menuExpanded, 0) as () -> Unit, leadingIcon = PreviewComposables.singleton05)
                    if (modified) DropdownMenuItem(PreviewComposables.singleton06, ToggleAndRunAction(viewModel, menuExpanded, 1) as () -> Unit, leadingIcon = PreviewComposables.singleton07)
                    // When file is null, this returns from the menu's content lambda. The entries
                    // above stay, but none of the file-based entries below are shown.
                    val file = state.file ?: return@DropdownMenu
                    // This entry appears only with a presentation loaded. The runner is built per
                    // click with the menu state, so it can close the menu itself.
                    state.presentation?.let { DropdownMenuItem(PreviewComposables.singleton08, { PdfActionRunner(file, it, context, menuExpanded, scope, snackbarHostState, 3)() }, leadingIcon = PreviewComposables.singleton09) }
                    // The menu is closed before onShare runs, so the menu is already closing when
                    // the share flow starts.
                    DropdownMenuItem({ Text("Share") }, { menuExpanded.value = false; onShare() })
                    DropdownMenuItem(PreviewComposables.singleton10, DocumentActionRunnable(context, file, menuExpanded, scope, snackbarHostState, 4), leadingIcon = PreviewComposables.singleton11)
                    // DialogResetAction receives both states, which lets one click close the menu
                    // and drive showDetails.
                    DropdownMenuItem(PreviewComposables.singleton12, DialogResetAction(menuExpanded, showDetails, 8) as () -> Unit, leadingIcon = PreviewComposables.singleton13)
                }
            }
        },
        windowInsets = DocumentSafeArea.getTopBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = PptWorkspaceUi.selectedTint, titleContentColor = Color.White),
    )
}

/**
 * A full-width outlined field whose label is rendered as plain Text. It is single-line unless the
 * caller passes singleLine = false.
 */
@Composable
fun PptTextField(value: String, onValueChange: (String) -> Unit, label: String, singleLine: Boolean = true, minLines: Int = 1) {
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = singleLine, minLines = minLines)
}

/** Full-screen slideshow: swipe or use the bars to move; a tap shows or hides the bars. */
@Composable
fun PresentationModeOverlay(
    title: String,
    slides: List<PptSlide>,
    currentIndex: Int,
    showSpeakerNotes: Boolean,
    onGoToSlide: (Int) -> Unit,
    onClose: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onNotesEdited: ((String) -> Unit)?,
    onToggleSpeakerNotes: () -> Unit,
    slideAspectRatio: Float = 16f / 9f,
    slideWidthPt: Float = 720f,
) {
    // The slide list must not be empty: with lastIndex at -1, coerceIn(0, -1) throws. An
    // out-of-range start is clamped, so currentIndex 7 with 5 slides opens on page 4.
    val pagerState = rememberPagerState(currentIndex.coerceIn(0, slides.lastIndex)) { slides.size }
    // The bars start visible each time the slideshow opens and are not kept across recreation.
    var showControls by remember { mutableStateOf(true) }
    // Outside index changes, such as the bars' previous and next buttons, scroll the pager. The
    // check avoids scrolling to the page already shown.
    LaunchedEffect(currentIndex) { if (pagerState.currentPage != currentIndex) pagerState.animateScrollToPage(currentIndex) }
    // A swipe reports the page only once it settles. Skipping a page equal to currentIndex keeps
    // this effect and the one above from triggering each other in a loop.
    LaunchedEffect(pagerState.settledPage) { if (pagerState.settledPage != currentIndex) onGoToSlide(pagerState.settledPage) }
    // currentPage changes during a swipe, so the bars follow the page in view. The clamp keeps the
    // lookup in range while the pager's page count catches up with a shorter list.
    val slide = slides[pagerState.currentPage.coerceIn(0, slides.lastIndex)]
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // A tap anywhere on the pager toggles both bars together, since they share showControls.
        HorizontalPager(pagerState, Modifier.fillMaxSize().clickable { showControls = !showControls }) { page ->
            HorizontalPagerLambda(slides, pagerState, slideAspectRatio, slideWidthPt)(this, page)
        }
        // The top overlay gets the pager state and the jump callback, so it can move to a chosen
        // slide.
        AnimatedVisibility(showControls, Modifier.align(Alignment.TopCenter)) {
            PresentationOverlay(onClose, title, pagerState, slides, slide, onToggleSpeakerNotes, onGoToSlide, showSpeakerNotes)(this)
        }
        // The bottom bar gets the same pager state as the top overlay, so both show the same
        // current slide.
        AnimatedVisibility(showControls, Modifier.align(Alignment.BottomCenter)) {
            PresentationPageBar(showSpeakerNotes, slide, pagerState, slides, onPrevious, onNext)(this)
        }
    }
}

/** The document editor's slideshow, in the editor's words. */
@Composable
fun PresentationModeOverlay(
    fileName: String,
    slides: List<PptSlide>,
    selectedSlideIndex: Int,
    showPptNotesInPresentation: Boolean,
    onSelectSlide: (Int) -> Unit,
    onExit: () -> Unit,
    onPrevSlide: () -> Unit,
    onNextSlide: () -> Unit,
    onNotesEdited: ((String) -> Unit)?,
    onToggleNotes: () -> Unit,
) = PresentationModeOverlay(fileName, slides, selectedSlideIndex, showPptNotesInPresentation, onSelectSlide, onExit, onPrevSlide, onNextSlide, onNotesEdited, onToggleNotes, 16f / 9f, 720f)

/** The document editor's slide workspace over its own state. */
@Composable
fun PptWorkspace(uiState: DocumentEditorUiState, palette: Any?, appColors: AppColors, viewModel: ViewModel, pptCallbacks: PptWorkspaceCallbacks) {
    // The editor's zoom is clamped into 0.75 to 1.6 before it reaches the stage, so 2.0 arrives as
    // 1.6. The text style is always a fresh default PptSlideTextStyle.
    PptPowerPointWorkspace(
        slides = uiState.pptSlides,
        selectedSlideIndex = uiState.pptSelectedSlideIndex,
        isEditMode = uiState.isEditMode,
        isEditTabVisible = uiState.isEditable,
        activeRibbonTab = uiState.pptRibbonTab,
        isThumbnailExpanded = uiState.isPptThumbnailStripExpanded,
        isSpeakerNotesVisible = uiState.showPptSpeakerNotesPane,
        activeTextStyle = PptSlideTextStyle(),
        selectedShapeId = uiState.pptSelectedShapeId,
        zoomScale = uiState.zoomScale.coerceIn(0.75f, 1.6f),
        canUndo = uiState.pptCanUndo,
        canRedo = uiState.pptCanRedo,
        callbacks = pptCallbacks,
    )
}

/**
 * The mapping is one-to-one, and the when has no else branch, so a new TextAlignment value fails
 * to compile until it is mapped here.
 */
internal fun TextAlignment.toTextAlign(): TextAlign = when (this) {
    TextAlignment.START -> TextAlign.Start
    TextAlignment.CENTER -> TextAlign.Center
    TextAlignment.END -> TextAlign.End
}
