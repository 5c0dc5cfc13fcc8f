/*
 * Draws the document viewer and editor in Jetpack Compose. The top-level screen collects the view
 * model's UI state and shows one body for the loaded file: a loading or error panel, a
 * sheet-by-sheet spreadsheet reader, a slide workspace, a rich-text editor, or a paged reader.
 * Full-screen presentation and the PDF export preview replace the whole scaffold instead. User
 * input goes back only as view model calls or editor actions; the composables keep just transient
 * UI state such as menu and dialog flags and the keyboard's composition range. Both paged modes
 * share WordPaginatedViewport, which stacks pages in a LazyColumn, adds pinch zoom and reports the
 * scroll position so the state can restore it.
 */
package app.viewer

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material.icons.filled.InsertPageBreak
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ViewAgenda
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.components.MediaDetailsDialog
import app.media.DocumentPrintPayload
import app.media.PageInfo
import app.media.PaperSize
import app.model.DocumentType
import com.obrolor.mediaoptimizer.data.document.DocumentPageSlice
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan
import theme.MediaOptoTheme
import app.gallery.ActionRunner
import app.compression.ui.UiActionRunner
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Maps each SaveStatus to a background, a text colour and a label. SAVED and IDLE share the same
 * green "Saved" look, so a document that was never edited also reads as saved. OFFLINE uses the
 * palette's neutral pill colours, PENDING and SAVING tint the passed accent at low alpha, and
 * ERROR uses fixed red shades labelled "Retry".
 */
@Composable
fun AutoSaveBadge(
    saveStatus: SaveStatus,
    color: Color,
    palette: WordViewerPalette,
) {
    // The when is used as a value with no else branch, so adding a SaveStatus entry stops
    // compiling until it gets its own colour triple here.
    val (bgColor, textColor, label) = when (saveStatus) {
        SaveStatus.OFFLINE -> Triple(palette.pillBackground.color, palette.chromeSecondaryText.color, "Offline")
        SaveStatus.PENDING -> Triple(color.copy(alpha = 0.14f), color, "Pending")
        SaveStatus.SAVING -> Triple(color.copy(alpha = 0.16f), color, "Saving...")
        SaveStatus.SAVED, SaveStatus.IDLE -> Triple(
            if (palette.isDarkTheme) Color(0xFF1E3524) else Color(0xFFE8F5E9),
            if (palette.isDarkTheme) Color(0xFF81C784) else Color(0xFF2E7D32),
            "Saved"
        )
        SaveStatus.ERROR -> Triple(
            if (palette.isDarkTheme) Color(0xFF3E1C1E) else Color(0xFFFFEBEE),
            if (palette.isDarkTheme) Color(0xFFE57373) else Color(0xFFC62828),
            "Retry"
        )
    }

    Surface(
        shape = RoundedCornerShape(16.dp),
        color = bgColor,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Only SAVING adds a spinner. At 10dp with a thin stroke, it sits beside the label
            // without noticeably changing the pill's height.
            if (saveStatus == SaveStatus.SAVING) {
                CircularProgressIndicator(
                    modifier = Modifier.size(10.dp),
                    color = textColor,
                    strokeWidth = 1.5.dp,
                )
            }
            Text(
                text = label,
                color = textColor,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Picks the dark or light palette from the current Material background luminance, not from the
 * system setting. This way a screen forced into a dark theme still gets dark chrome. remember is
 * keyed on isDark alone, so the palette object is rebuilt only when the theme crosses the 0.5
 * threshold.
 */
@Composable
fun rememberWordViewerPalette(): WordViewerPalette {
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    return remember(isDark) {
        if (isDark) {
            // The constructor arguments are positional, so their order must match
            // WordViewerPalette's parameters exactly. Swapping two colours here still compiles and
            // just paints the wrong surface.
            WordViewerPalette(
                true,
                Color(0xFF14171C),
                Color(0xFF1E2229),
                Color(0xFFF1F3F4),
                Color(0xFFA0A8B0),
                Color(0xFF2F3540),
                Color(0xFF282D37),
                Color(0xFF3A414E),
                Color.White,
                Color(0xFF3A414E),
                8.dp,
                Color(0xFF1F2328),
                Color(0xFF6E7681),
                Color(0xFFE1E4E8),
                Color(0xFF9E9E9E),
            )
        } else {
            WordViewerPalette(
                false,
                Color(0xFFE6EAF0),
                Color.White,
                Color(0xFF212121),
                Color(0xFF757575),
                Color(0xFFE0E4EA),
                Color(0xFFF4F6F8),
                Color(0xFFE0E4EA),
                Color.White,
                Color(0xFFD0D7DE),
                5.dp,
                Color(0xFF1F2328),
                Color(0xFF6E7681),
                Color(0xFFE6E9EE),
                Color(0xFF9E9E9E),
            )
        }
    }
}

/**
 * Loads the document whenever documentId changes and turns status messages into snackbars. It
 * routes back presses through up to three exclusive handlers. It also chooses between three outer
 * layouts: a full-screen slide presentation, the PDF export preview, or the normal scaffold with a
 * top bar, a bottom bar and a body picked by file type and mode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DocumentEditorScreen(
    documentId: String,
    viewModel: DocumentEditorViewModel = hiltViewModel(),
    onNavigateBack: () -> Unit
) {
    // Keeps the State holder as well as the delegated value, because consumeMessageEffect receives
    // the holder object rather than a snapshot of uiState taken at launch.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // A single fixed accent is passed down to the badge, the toolbar buttons, the preview and the
    // dialogs, so changing it here recolours all of them.
    val accentColor = Color(0xFFFF6B35)
    var showMenu by remember { mutableStateOf(false) }
    var showDetails by remember { mutableStateOf(false) }
    var showExitDialog by remember { mutableStateOf(false) }

    // Handles the result of the export intent. exportPdf runs only when the result carries a data
    // URI, so backing out of the picker, which returns no data, does nothing.
    val pdfExportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.data?.let { uri -> viewModel.exportPdf(context, uri) }
    }
    // Below Android 10 "Save to Downloads" asks for the storage permission first; once granted it saves.
    val downloadsPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.exportDocument(context)
    }
    // Builds the intent at tap time from the view model, so it reflects the state current at that
    // moment, then starts the launcher above.
    val launchPdfExport: () -> Unit = {
        val intent: Intent = viewModel.createPdfExportIntent(context)
        pdfExportLauncher.launch(intent)
    }

    // Keyed on documentId, so the document loads once per id; ordinary recompositions with the
    // same id do not reload it.
    LaunchedEffect(documentId) {
        viewModel.load(documentId)
    }
    // Restarts each time statusMessage changes value. Setting the same message again without an
    // intermediate change does not re-run the effect.
    LaunchedEffect(uiState.statusMessage) { consumeMessageEffect(uiStateHolder, snackbarHostState, viewModel) }

    // Leaving with unsaved or failed changes asks for confirmation first.
    val handleBackNavigation: () -> Unit = {
        if (uiState.hasUnsavedChanges || uiState.saveStatus == SaveStatus.ERROR) {
            // With unsaved changes or a failed save, the user is asked first; the dialog further
            // down decides whether to save or discard.
            showExitDialog = true
        } else {
            onNavigateBack()
        }
    }

    // The three enable conditions are mutually exclusive, so at most one of these handlers is
    // active. The PDF preview closes first, then full-screen preview, then the unsaved-changes
    // prompt. When none is enabled, the system back goes to whatever handler lies below this
    // screen.
    BackHandler(enabled = uiState.isPdfPreviewVisible) {
        viewModel.onEditorAction(EditorAction.HIDE_PDF_PREVIEW)
    }
    BackHandler(enabled = !uiState.isPdfPreviewVisible && uiState.isFullscreenPreview) {
        viewModel.onEditorAction(EditorAction.ToggleFullscreenPreview)
    }
    // Enabled only while there is something to lose. Otherwise back press skips the dialog and
    // falls through to the enclosing navigation.
    BackHandler(
        enabled = !uiState.isPdfPreviewVisible && !uiState.isFullscreenPreview &&
            (uiState.hasUnsavedChanges || uiState.saveStatus == SaveStatus.ERROR)
    ) {
        handleBackNavigation()
    }

    // The file is null until loading finishes. documentType is then null and the label falls to
    // the else branch: the extension uppercased ("csv" becomes "CSV"), "DOC" for a blank
    // extension, and "Document" when there is no file at all.
    val currentFile = uiState.file
    val documentType = currentFile?.type
    val isPptDocument = documentType == DocumentType.PPT
    val fileTypeLabel = when (documentType) {
        DocumentType.WORD -> "Word"
        DocumentType.EXCEL -> "Excel"
        DocumentType.PPT -> "PowerPoint"
        DocumentType.TXT -> "Text"
        else -> currentFile?.extension?.uppercase()?.ifBlank { "DOC" } ?: "Document"
    }
    // WORD, TXT and OTHER share the rich-text editor. EXCEL and PPT have their own bodies, and a
    // null type matches none of the three.
    val usesWordEditor = documentType == DocumentType.WORD ||
        documentType == DocumentType.TXT ||
        documentType == DocumentType.OTHER

    val wordViewerPalette = rememberWordViewerPalette()
    val appColors = MediaOptoTheme.colors

    // Built once per view model, so the slide workspace gets the same lambda instances across
    // recompositions. Each one only wraps an EditorAction, and the viewport capture hook is left
    // null.
    val sharedPptCallbacks = remember(viewModel) {
        PptWorkspaceCallbacks(
            onFullscreenToggle = { viewModel.onEditorAction(EditorAction.ToggleFullscreenPreview) },
            onExportPdf = { viewModel.onEditorAction(EditorAction.ToggleExportBar) },
            onAddSlide = { viewModel.onEditorAction(EditorAction.AddSlide) },
            onPptPreview = { viewModel.onEditorAction(EditorAction.ToggleFullscreenPreview) },
            onSaveAs = { viewModel.onEditorAction(EditorAction.ShowSaveAsBar) },
            onSaveAsFormat = { viewModel.onEditorAction(EditorAction.SaveAsFormat(it)) },
            onSaveCurrentFormat = { viewModel.onEditorAction(EditorAction.SaveCurrentFormat) },
            onDuplicateSlide = { viewModel.onEditorAction(EditorAction.DuplicateSlide(it)) },
            onDeleteSlide = { viewModel.onEditorAction(EditorAction.DeleteSlide(it)) },
            onSelectSlide = { viewModel.onEditorAction(EditorAction.SelectSlide(it)) },
            onAddText = { viewModel.onEditorAction(EditorAction.AddElement(ElementType.TEXT)) },
            onAddImage = { viewModel.onEditorAction(EditorAction.AddElement(ElementType.IMAGE)) },
            onAddShape = { viewModel.onEditorAction(EditorAction.AddElement(ElementType.SHAPE)) },
            onOpenElementEditor = { id -> viewModel.onEditorAction(EditorAction.OpenElementEditorSheet(id)) },
            onEditTextElement = { id -> viewModel.onEditorAction(EditorAction.OpenElementEditorSheet(id)) },
            onSetMediaFit = { id, scale -> viewModel.onEditorAction(EditorAction.SetElementFitMode(id, scale)) },
            onCenterOnSlide = { id -> viewModel.onEditorAction(EditorAction.CenterElementOnSlide(id)) },
            onBringToFront = { id -> viewModel.onEditorAction(EditorAction.BringElementToFront(id)) },
            onSendToBack = { id -> viewModel.onEditorAction(EditorAction.SendElementToBack(id)) },
            onDeleteElement = { id -> viewModel.onEditorAction(EditorAction.DeleteElement(id)) },
            onPptNotesEdited = { note -> viewModel.onEditorAction(EditorAction.UpdatePptSlideNotes(note)) },
            onNextPptSlide = { viewModel.onEditorAction(EditorAction.NextPptSlide) },
            onTogglePptNotes = { viewModel.onEditorAction(EditorAction.TogglePptNotesInPresentation) },
            onNotesVisibilityChange = { viewModel.onEditorAction(EditorAction.SelectPptSlide(it)) },
            onSetSlideBackground = { color -> viewModel.onEditorAction(EditorAction.SetSlideBackground(color)) },
            onSetSlideLayout = { layout -> viewModel.onEditorAction(EditorAction.SetSlideLayout(layout)) },
            onMoveElement = { id, offset -> viewModel.onEditorAction(EditorAction.MoveElement(id, offset)) },
            onResizeElement = { id, size -> viewModel.onEditorAction(EditorAction.ResizeElement(id, size)) },
            onRotateElement = { id, degrees -> viewModel.onEditorAction(EditorAction.RotateElement(id, degrees)) },
            onUpdateElementText = { id, text -> viewModel.onEditorAction(EditorAction.UpdateElementText(id, text)) },
            onSetElementColor = { id, color -> viewModel.onEditorAction(EditorAction.SetElementColor(id, color)) },
            onMoveSlide = { from, to -> viewModel.onEditorAction(EditorAction.MoveSlide(from, to)) },
            onCapturePptViewport = null,
        )
    }

    // Full-screen presentation also needs at least one slide. With an empty slide list the flag is
    // ignored and the normal workspace stays visible.
    if (isPptDocument && uiState.isFullscreenPreview && uiState.pptSlides.isNotEmpty()) {
        // Passes null instead of a lambda when canEditPptNotes is false, so the overlay gets no
        // way to write notes back.
        val onNotesEdited: ((String) -> Unit)? = if (uiState.canEditPptNotes) {
            { note -> viewModel.onEditorAction(EditorAction.UpdatePptSlideNotes(note)) }
        } else {
            null
        }
        PresentationModeOverlay(
            fileName = uiState.file?.name.orEmpty(),
            slides = uiState.pptSlides,
            selectedSlideIndex = uiState.pptSelectedSlideIndex,
            showPptNotesInPresentation = uiState.pptPreviewShowNotes,
            onSelectSlide = { viewModel.onEditorAction(EditorAction.SelectPptSlide(it)) },
            onExit = { viewModel.onEditorAction(EditorAction.ToggleFullscreenPreview) },
            onPrevSlide = { viewModel.onEditorAction(EditorAction.PrevPptSlide) },
            onNextSlide = { viewModel.onEditorAction(EditorAction.NextPptSlide) },
            onNotesEdited = onNotesEdited,
            onToggleNotes = { viewModel.onEditorAction(EditorAction.TogglePptNotesInPresentation) }
        )
        // Returning here skips the scaffold, the exit dialog and the details dialog for as long as
        // the presentation is shown.
        return
    }

    // The preview needs both the flag and a payload. If the flag is set while the payload is still
    // null, the normal scaffold is drawn instead.
    if (!isPptDocument && uiState.isPdfPreviewVisible && uiState.pdfPreviewPayload != null) {
        // onShare reads pdfPreviewPayload again when tapped rather than capturing the value
        // checked above, so it shares whatever payload the state holds at that moment.
        PdfExportPreviewScreen(
            payload = uiState.pdfPreviewPayload!!,
            paperSize = uiState.pdfPaperSize,
            copies = uiState.pdfCopies,
            pages = uiState.pdfPreviewPages,
            pageIndex = uiState.pdfPreviewPageIndex,
            isLoading = uiState.isPdfPreviewLoading,
            isExporting = uiState.isPdfExporting,
            palette = wordViewerPalette,
            accentColor = accentColor,
            snackbarHostState = snackbarHostState,
            onSelect = { viewModel.setPdfPaperSize(it) },
            onCopiesChange = { viewModel.setPdfCopies(it) },
            onPageSelected = { viewModel.selectPdfPreviewPage(it) },
            onShare = { viewModel.sharePdf(context, uiState.pdfPreviewPayload) },
            onPrint = { viewModel.printCurrentDocument(context) },
            onSaveToDownloads = { UiActionRunner(context, downloadsPermissionLauncher, viewModel, 8)() },
            onBack = { viewModel.onEditorAction(EditorAction.HIDE_PDF_PREVIEW) },
            onExport = launchPdfExport,
        )
        // As with the presentation, the exit and details dialogs are not composed while the
        // preview is up.
        return
    }

    // Joins system bars and the display cutout, so the scaffold's content stays clear of both the
    // bars and a notch.
    val statusBarsPadding = WindowInsets.systemBars.union(WindowInsets.displayCutout)

    Scaffold(
        topBar = {
            TopAppBar(
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = wordViewerPalette.chromeSurface.color,
                    titleContentColor = wordViewerPalette.chromePrimaryText,
                    navigationIconContentColor = wordViewerPalette.chromePrimaryText,
                    actionIconContentColor = wordViewerPalette.chromePrimaryText,
                ),
                navigationIcon = {
                    IconButton(onClick = handleBackNavigation) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                title = {
                    Column {
                        // Before the file is known, the title shows the type label instead, which
                        // then appears twice: here and in the subtitle below.
                        Text(
                            text = uiState.file?.name ?: fileTypeLabel,
                            style = MaterialTheme.typography.titleMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            text = fileTypeLabel,
                            style = MaterialTheme.typography.labelSmall,
                            color = wordViewerPalette.chromeSecondaryText.color,
                        )
                    }
                },
                actions = {
                    if (usesWordEditor || isPptDocument) {
                        // Word-editor types and slides show the save badge; spreadsheets, which
                        // are only read here, do not.
                        AutoSaveBadge(
                            saveStatus = uiState.saveStatus,
                            color = accentColor,
                            palette = wordViewerPalette,
                        )
                    }
                    // Edit, then Save to file, as the editor's top bar actions offer them.
                    if (usesWordEditor && uiState.isEditable && uiState.error == null && !uiState.isLoading) {
                        // In edit mode only the save action is shown, disabled while isSaving is
                        // true. Out of edit mode, print and edit take its place.
                        if (uiState.isEditMode) {
                            IconButton(onClick = { viewModel.saveNow() }, enabled = !uiState.isSaving) {
                                SaveFileIcon(false, accentColor, appColors, rememberUpdatedState(uiState))
                            }
                        } else {
                            // Print opens the export preview.
                            IconButton(onClick = ActionRunner(1, viewModel, false, context)) {
                                PrintIconComposable(true, wordViewerPalette, appColors).asContent()()
                            }
                            IconButton(onClick = { viewModel.syncCurrentPage() }) {
                                EditIconComposable(wordViewerPalette.chromeText, false).asContent()()
                            }
                        }
                    }
                    Box {
                        // Each menu item clears showMenu before acting, so the menu closes even if
                        // the action opens something else.
                        IconButton(onClick = { showMenu = true }) {
                            Icon(Icons.Default.MoreVert, contentDescription = "More options")
                        }
                        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                            DropdownMenuItem(
                                text = { Text("Document Details") },
                                onClick = {
                                    showMenu = false
                                    showDetails = true
                                }
                            )
                            // showSnackbar is a suspend function and the saveCopy callback is a
                            // plain lambda, so the message is posted through the remembered
                            // coroutine scope. An absent file name is sent as an empty string.
                            DropdownMenuItem(
                                text = { Text("Save a copy") },
                                onClick = {
                                    showMenu = false
                                    viewModel.saveCopy(context, uiState.file?.name.orEmpty()) { _, msg ->
                                        scope.launch { snackbarHostState.showSnackbar(msg) }
                                    }
                                }
                            )
                        }
                    }
                },
            )
        },
        bottomBar = {
            if (usesWordEditor && !uiState.isEditMode) {
                // The read bar appears only outside edit mode. In edit mode the editing bar
                // replaces it, and other types get no bottom bar.
                WordReadControlBar(
                    uiState = uiState,
                    palette = wordViewerPalette,
                    accentColor = accentColor,
                    onTogglePageView = EditorActionLambda(viewModel, 27),
                    onZoomOut = { viewModel.zoomOut() },
                    onZoomIn = { viewModel.zoomIn() },
                    onZoomReset = EditorActionLambda(viewModel, 9),
                )
            } else if (usesWordEditor) {
                // Discard changes / Save File while editing.
                DocumentEditorBottomBar(viewModel, accentColor, rememberUpdatedState(uiState))()
            }
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = if (isPptDocument) {
            // Slides take their backdrop from the app theme's isDark flag rather than from the
            // word palette, so the two can differ.
            if (appColors.isDark) Color(0xFF14171C) else Color(0xFFE9EDF2)
        } else {
            wordViewerPalette.workspaceBackground.color
        },
        contentWindowInsets = statusBarsPadding
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // Branch order matters. The spinner shows only before any file exists, so a reload
            // with a file already present keeps the current body. The error panel appears only
            // when there is no original text, so an error after content has loaded leaves the
            // content visible.
            if (uiState.isLoading && uiState.file == null) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(color = accentColor)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        "Opening $fileTypeLabel document...",
                        color = wordViewerPalette.chromeSecondaryText.color,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            } else if (uiState.error != null && uiState.originalText.isEmpty()) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(Icons.Default.Warning, contentDescription = null, tint = wordViewerPalette.chromeSecondaryText.color, modifier = Modifier.size(48.dp))
                    Spacer(modifier = Modifier.height(12.dp))
                    Text("Error opening $fileTypeLabel", style = MaterialTheme.typography.titleMedium, color = wordViewerPalette.chromePrimaryText, fontWeight = FontWeight.SemiBold)
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(uiState.error.orEmpty(), color = wordViewerPalette.chromeSecondaryText.color, style = MaterialTheme.typography.bodySmall)
                }
            } else if (documentType == DocumentType.EXCEL) {
                // Spreadsheet text is laid out as stacked cards, so the whole column scrolls
                // vertically inside the scaffold.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(12.dp)
                ) {
                    ExcelReadView(uiState.currentText)
                }
            } else if (isPptDocument) {
                // The slide workspace receives the view model alongside the shared callbacks, so
                // it can call either one.
                PptWorkspace(
                    uiState = uiState,
                    palette = wordViewerPalette,
                    appColors = appColors,
                    viewModel = viewModel,
                    pptCallbacks = sharedPptCallbacks,
                )
            } else if (usesWordEditor && uiState.isEditMode) {
                // The editing workspace gets its text, page and formatting callbacks from wrapper
                // objects. Zoom in and out call the view model directly, and onZoomChange receives
                // the pinch-computed zoom from the viewport.
                WordDocumentEditWorkspace(
                    uiState = uiState,
                    palette = wordViewerPalette,
                    isDark = wordViewerPalette.isDarkTheme,
                    accentColor = accentColor,
                    onTextChange = SlideEditHandler(viewModel, 3),
                    onPageTextChange = ElementEditLambda(viewModel, 2),
                    onPageScroll = SlideActionHandler(viewModel, 3),
                    onTogglePageView = EditorActionLambda(viewModel, 27),
                    onToggleBold = EditorActionLambda(viewModel, 24),
                    onToggleItalic = EditorActionLambda(viewModel, 25),
                    onToggleUnderline = EditorActionLambda(viewModel, 26),
                    onZoomOut = { viewModel.zoomOut() },
                    onZoomIn = { viewModel.zoomIn() },
                    onZoomReset = EditorActionLambda(viewModel, 9),
                    onInsertPageBreak = EditorActionLambda(viewModel, 23),
                    onZoomChange = { viewModel.setZoom(it) },
                )
            } else {
                // The read view is given the saved page index and scroll offset so it reopens at
                // the same place, and reports scrolling back through onPageScroll to keep them
                // current.
                WordPageReadView(
                    fileName = documentId,
                    title = uiState.file?.name.orEmpty(),
                    content = uiState.currentText,
                    spans = uiState.currentSpans,
                    pages = uiState.pages,
                    pageIndex = uiState.currentPageIndex,
                    scrollOffset = uiState.currentPageScrollOffset,
                    zoom = uiState.zoomScale,
                    isPageView = uiState.isPageViewEnabled,
                    isDark = wordViewerPalette.isDarkTheme,
                    palette = wordViewerPalette,
                    onZoomChange = { viewModel.setZoom(it) },
                    onPageScroll = SlideActionHandler(viewModel, 3),
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    // Both buttons clear showExitDialog before acting. "Save and exit" calls saveNow and then
    // navigates back in the same tap.
    if (showExitDialog) {
        AlertDialog(
            onDismissRequest = { showExitDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showExitDialog = false
                    viewModel.saveNow()
                    onNavigateBack()
                }) {
                    Text("Save and exit", color = accentColor)
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showExitDialog = false
                    EditorActionLambda(viewModel, 21)()
                    onNavigateBack()
                }) {
                    Text("Discard")
                }
            },
            title = { Text("Unsaved changes") },
            text = {
                Text(
                    if (uiState.saveStatus == SaveStatus.ERROR) {
                        "The last save failed. Leave anyway?"
                    } else {
                        "Save your changes before leaving?"
                    }
                )
            },
        )
    }

    // The details dialog also needs a loaded file. While the file is null the flag can be true and
    // nothing is shown.
    if (showDetails) {
        uiState.file?.let {
            MediaDetailsDialog(
                file = it,
                onDismiss = { showDetails = false },
                title = "Document Details"
            )
        }
    }
}

/** The nav graph's name for the editor screen. */
@Composable
fun documentEditorScreen(documentId: String, viewModel: DocumentEditorViewModel, onNavigateBack: () -> Unit) =
    DocumentEditorScreen(documentId, viewModel, onNavigateBack)

/**
 * Turns a plain-text dump into per-sheet cards. A line such as "--- Sheet: Q1 ---" (any case,
 * spaces optional) starts a new section, and every other line becomes a row split on '|' or tab.
 * For example, "--- Sheet: Q1 ---", "a | b", "", "Total | 5" gives one section named Q1 with rows
 * [a, b], [""] and [Total, 5]. A blank line after the first row is kept as a one-cell empty row.
 */
@Composable
fun ExcelReadView(text: String) {
    // Blank input never reaches the parser; the plain view shows its empty-document placeholder
    // instead.
    if (text.isBlank()) {
        PlainOrWordReadView(text = "", isPlainText = true)
        return
    }

    val colors = MediaOptoTheme.colors
    // The name group is lazy and flanked by \s*, so spaces around the name are dropped. This regex
    // is built again on every recomposition.
    val markerRegex = Regex("^---\\s*Sheet:\\s*(.*?)\\s*---$", RegexOption.IGNORE_CASE)
    val rows = mutableListOf<List<String>>()
    val sections = mutableListOf<Pair<String?, List<List<String>>>>()
    var currentSheet: String? = null

    text.lines().forEach { line ->
        val match = markerRegex.matchEntire(line)
        if (match != null) {
            // The rows before the first marker are flushed only if there are any, so text that
            // starts with a marker gets no leading unnamed section. Two markers in a row still
            // produce an empty section for the first name, because currentSheet is set.
            if (currentSheet != null || rows.isNotEmpty()) {
                sections += currentSheet to rows.toList()
                rows.clear()
            }
            // A marker with nothing between "Sheet:" and the closing dashes yields an empty name,
            // which still shows as an empty header.
            currentSheet = match.groupValues[1]
            return@forEach
        }
        // Blank lines are skipped only before a section's first row, since rows is cleared at each
        // marker.
        if (line.isBlank() && rows.isEmpty()) return@forEach

        // '|' is checked before tab, so "a|b\tc" gives the cells "a" and "b\tc". The tab inside
        // stays, because trim only strips the ends.
        val cells = when {
            '|' in line -> line.split(*charArrayOf('|')).map { it.trim() }
            '\t' in line -> line.split(*charArrayOf('\t')).map { it.trim() }
            else -> listOf(line.trim())
        }
        rows += cells
    }
    // The last section is always added, even with no rows. Text without markers becomes one
    // unnamed section, and a trailing marker becomes an empty named card.
    sections += currentSheet to rows.toList()

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each section is one bordered card; an unnamed section skips the header and its divider.
        sections.forEach { (sheetName, sheetRows) ->
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = colors.surface,
                border = BorderStroke(1.dp, colors.border),
            ) {
                Column {
                    sheetName?.let {
                        Text(
                            text = it,
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                            color = colors.accent,
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.SemiBold
                        )
                        Divider(color = colors.border)
                    }
                    sheetRows.forEachIndexed { index, cells ->
                        val isTotal = cells.firstOrNull().orEmpty().contains("total", ignoreCase = true)
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .then(
                                    if (isTotal) Modifier.background(colors.accent.copy(alpha = 0.06f))
                                    else Modifier
                                )
                                .padding(horizontal = 12.dp, vertical = 10.dp)
                        ) {
                            // Row numbers restart at 1 in each section and include the empty rows
                            // kept from blank lines.
                            Text(
                                text = "Row ${index + 1}",
                                color = colors.textMuted,
                                style = MaterialTheme.typography.labelSmall
                            )
                            cells.forEachIndexed { columnIndex, cell ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = "Col ${columnIndex + 1}",
                                        modifier = Modifier.width(62.dp),
                                        color = colors.accent,
                                        style = MaterialTheme.typography.labelSmall,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                    Text(
                                        text = cell,
                                        color = colors.textPrimary,
                                        style = MaterialTheme.typography.bodyLarge,
                                        modifier = Modifier.weight(1f)
                                    )
                                }
                            }
                        }
                        // Dividers go only between rows, so the last row sits directly on the
                        // card's edge.
                        if (index != sheetRows.lastIndex) {
                            Divider(color = colors.border, modifier = Modifier.padding(horizontal = 12.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * A 36dp square toggle. When selected, the background, border and icon tint all switch to the
 * accent. The clip comes before clickable, so the press ripple stays inside the rounded corners.
 */
@Composable
fun FormattingToolbarButton(
    icon: ImageVector,
    label: String,
    selected: Boolean,
    accentColor: Color,
    palette: WordViewerPalette,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .size(36.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        color = if (selected) accentColor.copy(alpha = 0.16f) else palette.pillBackground.color,
        border = BorderStroke(
            1.dp,
            if (selected) accentColor.copy(alpha = 0.65f) else palette.pillBorder.color
        ),
    ) {
        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = if (selected) accentColor else palette.chromePrimaryText,
                modifier = Modifier.size(18.dp)
            )
        }
    }
}

/**
 * Keeps only the two menu flags itself; everything else comes from the caller and every change
 * goes out through a callback. The page list reports its first visible item through
 * onPageSelected, and all actions except Back and Cancel are disabled while the preview is loading
 * or exporting.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PdfExportPreviewScreen(
    payload: DocumentPrintPayload,
    paperSize: PaperSize,
    copies: Int,
    pages: List<PageInfo>,
    pageIndex: Int,
    isLoading: Boolean,
    isExporting: Boolean,
    palette: WordViewerPalette,
    accentColor: Color,
    snackbarHostState: SnackbarHostState,
    onSelect: (PaperSize) -> Unit,
    onCopiesChange: (Int) -> Unit,
    onPageSelected: (Int) -> Unit,
    onShare: () -> Unit,
    onBack: () -> Unit,
    onExport: () -> Unit,
    onPrint: () -> Unit = {},
    onSaveToDownloads: () -> Unit = {},
) {
    var paperMenuExpanded by remember { mutableStateOf(false) }
    var copiesMenuExpanded by remember { mutableStateOf(false) }

    // An empty page list is replaced with one placeholder page, so the list and the count always
    // have at least one entry. The save buttons still test the original pages list, so they stay
    // disabled for the placeholder.
    val effectivePages = if (pages.isEmpty()) listOf(
        PageInfo(
            "(Empty document)",
            emptyList(),
            1,
            1,
        )
    ) else pages

    val totalPages = effectivePages.size
    // Converts the 0-based index to a 1-based page within range: pageIndex 5 with three pages
    // gives 3, and -1 gives 1. It is used only for the list's initial position.
    val currentPage = (pageIndex + 1).coerceIn(1, totalPages)
    val windowInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout)

    Scaffold(
        topBar = {
            TopAppBar(
                windowInsets = windowInsets,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = palette.chromeSurface.color,
                    titleContentColor = palette.chromePrimaryText,
                    navigationIconContentColor = palette.chromePrimaryText,
                    actionIconContentColor = palette.chromePrimaryText,
                ),
                title = {
                    Column {
                        Text(
                            text = "PDF Export Preview",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                        )
                        // The subtitle counts effective pages, so an empty document shows 1.
                        Text(
                            text = "${payload.fileName.ifBlank { "Document" }} \u2022 $totalPages",
                            style = MaterialTheme.typography.labelSmall,
                            color = palette.chromeSecondaryText.color,
                            maxLines = 1,
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    Box {
                        TextButton(
                            onClick = { paperMenuExpanded = true },
                            enabled = !isLoading && !isExporting,
                        ) {
                            Text(paperSize.label, color = accentColor, style = MaterialTheme.typography.labelSmall)
                        }
                        DropdownMenu(expanded = paperMenuExpanded, onDismissRequest = { paperMenuExpanded = false }) {
                            // Every PaperSize entry is offered in declaration order. Picking one
                            // only calls onSelect, and the shown label follows once the caller
                            // passes the new size back.
                            PaperSize.entries.forEach { size ->
                                DropdownMenuItem(
                                    text = { Text(size.label) },
                                    onClick = {
                                        paperMenuExpanded = false
                                        onSelect(size)
                                    }
                                )
                            }
                        }
                    }
                    Box {
                        TextButton(
                            onClick = { copiesMenuExpanded = true },
                            enabled = !isLoading && !isExporting,
                        ) {
                            Text("Copies: $copies", style = MaterialTheme.typography.labelSmall)
                        }
                        DropdownMenu(expanded = copiesMenuExpanded, onDismissRequest = { copiesMenuExpanded = false }) {
                            // Sends copies plus or minus one without clamping; any lower or upper
                            // bound is left to onCopiesChange.
                            DropdownMenuItem(
                                text = { Text("Add copy") },
                                onClick = {
                                    copiesMenuExpanded = false
                                    onCopiesChange(copies + 1)
                                }
                            )
                            DropdownMenuItem(
                                text = { Text("Remove copy") },
                                onClick = {
                                    copiesMenuExpanded = false
                                    onCopiesChange(copies - 1)
                                }
                            )
                        }
                    }
                    IconButton(onClick = onShare, enabled = !isLoading && !isExporting) {
                        Icon(Icons.Default.Share, contentDescription = "Share")
                    }
                    IconButton(onClick = onPrint, enabled = !isLoading && !isExporting) { PdfPrintIcon(palette).asContent()() }
                },
            )
        },
        bottomBar = {
            Surface(color = palette.chromeSurface.color) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    OutlinedButton(
                        onClick = onBack,
                        modifier = Modifier.weight(1f),
                    ) {
                        Text("Cancel", color = palette.chromePrimaryText)
                    }
                    // Save to Downloads and Save PDF need a finished preview, no export in
                    // progress and at least one real page. Cancel stays enabled throughout.
                    OutlinedButton(onClick = onSaveToDownloads, enabled = !isExporting && !isLoading && pages.isNotEmpty(), modifier = Modifier.weight(1f)) {
                        Text("Save to Downloads", color = palette.chromePrimaryText)
                    }
                    Button(
                        onClick = onExport,
                        enabled = !isExporting && !isLoading && pages.isNotEmpty(),
                        colors = ButtonDefaults.buttonColors(containerColor = accentColor),
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(if (isExporting) "Working..." else "Save PDF")
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = palette.workspaceBackground.color,
        contentWindowInsets = windowInsets,
    ) { innerPadding ->
        val listState = rememberLazyListState(initialFirstVisibleItemIndex = currentPage - 1)
        // rememberLazyListState uses the initial index only once, so later pageIndex changes do
        // not scroll the list. The flow then sends each new first-visible index back, including
        // the initial one, for as long as this list state lives.
        LaunchedEffect(listState) {
            snapshotFlow { listState.firstVisibleItemIndex }.collect { onPageSelected(it) }
        }
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(palette.workspaceBackground.color),
        ) {
            // The 16dp content padding is taken off each side, and the height follows the paper's
            // aspect ratio. For example, a 360dp viewport gives a 328dp sheet, and a paper of 612
            // by 792 points makes it about 424dp tall.
            val sheetWidth = maxWidth - 32.dp
            val sheetHeight = sheetWidth * (paperSize.heightPt.toFloat() / paperSize.widthPt.toFloat())
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Footers are numbered from 1 against the effective page count, and every sheet
                // shares the file name or "Document" as its heading.
                itemsIndexed(effectivePages) { index, page ->
                    PdfPreviewPaperSheetCard(
                        title = payload.fileName.ifBlank { "Document" },
                        footer = "Page ${index + 1} / $totalPages",
                        page = page,
                        isLoading = isLoading,
                        sheetWidth = sheetWidth,
                        sheetMinHeight = sheetHeight,
                        horizontalPadding = 26.dp,
                        verticalPadding = 30.dp,
                        dividerThickness = 1.dp,
                        accentColor = accentColor,
                        progressColor = accentColor,
                        progressTrackColor = accentColor.copy(alpha = 0.2f),
                        isDark = palette.isDarkTheme,
                    )
                }
            }
        }
    }
}

/**
 * Draws one preview page as white paper with fixed dark text whatever the theme; only the outer
 * border follows isDark. The styled body is built from the page's title and lines and cached until
 * either changes. While loading, a progress bar takes the body's place.
 */
@Composable
fun PdfPreviewPaperSheetCard(
    title: String,
    footer: String,
    page: PageInfo,
    isLoading: Boolean,
    sheetWidth: Dp,
    sheetMinHeight: Dp,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    dividerThickness: Dp,
    accentColor: Color,
    progressColor: Color,
    progressTrackColor: Color,
    isDark: Boolean,
) {
    val bodyColor = Color(0xFF1F2328)
    val secondaryColor = Color(0xFF6E7681)
    val dividerColor = Color(0xFFDCE0E6)
    val paperBorderColor = Color(if (isDark) 0xFF3A414E else 0xFFD0D7DE)
    val styledText = remember(page.title, page.lines) {
        buildStyledText(page.title, page.lines)
    }

    Surface(
        modifier = Modifier
            .width(sheetWidth)
            .defaultMinSize(minHeight = sheetMinHeight),
        shape = RoundedCornerShape(4.dp),
        color = Color.White,
        shadowElevation = 6.dp,
        border = BorderStroke(1.dp, paperBorderColor),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.labelLarge,
                color = accentColor,
                fontWeight = FontWeight.Bold,
            )
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 10.dp),
                thickness = dividerThickness,
                color = dividerColor,
            )
            if (isLoading) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = progressColor,
                    trackColor = progressTrackColor,
                )
            } else {
                Text(
                    text = styledText,
                    color = bodyColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = footer,
                style = MaterialTheme.typography.labelSmall,
                color = secondaryColor,
            )
        }
    }
}

/**
 * Shows the text in a bordered card, or "(Empty document)" when it is blank. Monospace is used
 * only for plain text.
 */
@Composable
fun PlainOrWordReadView(text: String, isPlainText: Boolean) {
    val colors = MediaOptoTheme.colors
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = colors.surface,
        border = BorderStroke(1.dp, colors.border),
    ) {
        Text(
            text = text.ifBlank { "(Empty document)" },
            modifier = Modifier.padding(12.dp),
            color = colors.textMuted,
            fontFamily = if (isPlainText) FontFamily.Monospace else FontFamily.Default,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Lays a formatting toolbar over one of two editors. In continuous mode a single BasicTextField
 * edits the whole text. In page view each page is edited in its own slot inside the paginated
 * viewport. Text, selection and spans all come from uiState; edits go out through the callbacks,
 * and the new state comes back to redraw the field.
 */
@Composable
fun WordDocumentEditWorkspace(
    uiState: DocumentEditorUiState,
    palette: WordViewerPalette,
    isDark: Boolean,
    accentColor: Color,
    onTextChange: (String, Int, Int) -> Unit,
    onPageTextChange: (Int, String, Int, Int) -> Unit,
    onPageScroll: (Int, Int) -> Unit,
    onTogglePageView: () -> Unit,
    onToggleBold: () -> Unit,
    onToggleItalic: () -> Unit,
    onToggleUnderline: () -> Unit,
    onZoomOut: () -> Unit,
    onZoomIn: () -> Unit,
    onZoomReset: () -> Unit,
    onInsertPageBreak: () -> Unit,
    onZoomChange: (Float) -> Unit,
) {
    val textValue = uiState.currentText
    val textLength = textValue.length
    // Works out the bold, italic and underline state at the current selection, using the typing
    // style when nothing is selected. The three toolbar toggles are highlighted from this result.
    val style = DocumentRichTextHelper.resolveSelectionStyle(
        uiState.currentSpans,
        textLength,
        uiState.selectionStart,
        uiState.selectionEnd,
        uiState.typingStyle,
    )
    // Font size follows this animated value, so zoom steps ease in. The zoom pill still shows the
    // target value from uiState.
    val zoom by animateFloatAsState(
        targetValue = uiState.zoomScale,
        label = "editorZoom"
    )
    val fileId = uiState.file?.id

    // The keyboard's composition range is kept here rather than in uiState, and is cleared
    // whenever the file or the edit mode changes.
    var editorComposeSelection by remember(fileId, uiState.isEditMode) {
        mutableStateOf<TextRange?>(null)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(
            color = palette.chromeSurface.color,
            shadowElevation = 2.dp,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Bold, italic and underline highlights come from the resolved selection style.
                // Page view uses the state flag, and the page-break button never shows as
                // selected.
                FormattingToolbarButton(Icons.Default.FormatBold, "Bold", style.bold, accentColor, palette, onToggleBold)
                FormattingToolbarButton(Icons.Default.FormatItalic, "Italic", style.italic, accentColor, palette, onToggleItalic)
                FormattingToolbarButton(Icons.Default.FormatUnderlined, "Underline", style.underline, accentColor, palette, onToggleUnderline)
                FormattingToolbarButton(Icons.Default.ViewAgenda, "Page view", uiState.isPageViewEnabled, accentColor, palette, onTogglePageView)
                ZoomControlPill(uiState.zoomScale, palette, onZoomOut, onZoomIn, onZoomReset)
                FormattingToolbarButton(Icons.Default.InsertPageBreak, "Page break", false, accentColor, palette, onInsertPageBreak)
            }
        }
        if (!uiState.isPageViewEnabled) {
            val styledText = remember(textValue, uiState.currentSpans) {
                buildStyledText(textValue, uiState.currentSpans)
            }
            // Selection indexes from the state are clamped into the current text. For example,
            // with ten characters a selectionEnd of 15 becomes 10, so stale indexes after text
            // shrinks still form a valid range.
            val rawSelection = TextRange(
                uiState.selectionStart.coerceIn(0, textValue.length),
                uiState.selectionEnd.coerceIn(0, textValue.length),
            )
            // A stored composition is reused only if both of its ends still fall inside the text;
            // otherwise none is passed.
            val sanitizedCompose = editorComposeSelection?.takeIf { composeRange ->
                composeRange.start in 0..textValue.length && composeRange.end in 0..textValue.length
            }
            // Rebuilt on each recomposition from the state, so uiState holds the text and the
            // field only passes edits through.
            val fieldValue = TextFieldValue(
                annotatedString = styledText,
                selection = rawSelection,
                composition = sanitizedCompose,
            )
            // weight(1f) gives the editor all the height under the toolbar, and the field scrolls
            // inside this box.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .clipToBounds()
                    .verticalScroll(rememberScrollState()),
                contentAlignment = Alignment.TopStart,
            ) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 420.dp),
                    color = palette.sheetBackground.color,
                ) {
                    // Only the plain text and selection are sent on; styling inside newValue is
                    // dropped, and bold or italic come back as uiState.currentSpans. The font
                    // scales with zoom, so a 16sp body at zoom 1.5 is drawn at 24sp.
                    BasicTextField(
                        value = fieldValue,
                        onValueChange = { newValue ->
                            val editedText = newValue.text
                            editorComposeSelection = newValue.composition?.takeIf { composition ->
                                composition.start in 0..editedText.length &&
                                    composition.end in 0..editedText.length
                            }
                            onTextChange(editedText, newValue.selection.start, newValue.selection.end)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minHeight = 360.dp)
                            .padding(16.dp),
                        textStyle = MaterialTheme.typography.bodyLarge.copy(
                            color = palette.sheetText.color,
                            fontSize = (MaterialTheme.typography.bodyLarge.fontSize.value * zoom).sp,
                            lineHeight = (MaterialTheme.typography.bodyLarge.lineHeight.value * zoom).sp,
                        ),
                        cursorBrush = SolidColor(accentColor),
                    )
                }
            }
        } else {
            // An empty page list becomes one empty slice, so the clamps below always have a valid
            // last index.
            val pages = if (uiState.pages.isEmpty()) listOf(DocumentPageSlice.EMPTY) else uiState.pages
            val wordCount = remember(textValue) { countNonEmpty(textValue) }
            val pageIndex = uiState.currentPageIndex.coerceIn(0, pages.lastIndex)
            val pageScrollOffset = uiState.currentPageScrollOffset.coerceAtLeast(0)
            val listState = rememberLazyListState(
                initialFirstVisibleItemIndex = pageIndex,
                initialFirstVisibleItemScrollOffset = pageScrollOffset
            )
            // Each page's focus requester, and the composition of the page being edited.
            val focusRequesters = remember(fileId) { mutableMapOf<Int, FocusRequester>() }
            // Held per file, so switching documents starts with no composition and no saved focus
            // requesters.
            val pageComposition = remember(fileId) { mutableStateOf<TextRange?>(null) }

            // Reports both index and pixel offset on every scroll, and restarts when the page
            // count changes.
            LaunchedEffect(listState, pages.size) {
                snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
                    .collect { (index, offset) -> onPageScroll(index, offset) }
            }
            // Each new non-null nonce scrolls the list to the current page, even if the index is
            // unchanged; a null nonce does nothing.
            LaunchedEffect(uiState.pageFocusNonce) {
                if (uiState.pageFocusNonce != null) {
                    listState.scrollToItem(uiState.currentPageIndex.coerceIn(0, pages.lastIndex))
                }
            }

            // Uses the real page count with a floor of 1: with no pages, or with index 0, the
            // indicator reads page 1.
            val targetPage = (uiState.currentPageIndex + 1).coerceIn(1, uiState.pages.size.coerceAtLeast(1))

            // The page indicator is shown only when there is more than one page.
            WordPaginatedViewport(
                zoom = uiState.zoomScale,
                animatedZoom = zoom,
                listState = listState,
                pages = pages,
                currentPage = targetPage,
                showPageIndicator = pages.size > 1,
                palette = palette,
                onZoomChange = onZoomChange,
                modifier = Modifier.weight(1f),
            ) { page, dimensions ->
                // The page's text keeps its formatting, an empty page shows a placeholder; the slot
                // numbers pages from 0. The viewport draws the break after each page but the last, so the
                // slot is given this page alone.
                WordPageSlot(
                    page.pageNumber - 1, page, dimensions, fileId.orEmpty(), focusRequesters, uiState, wordCount, palette,
                    listOf(page), pageComposition, false, accentColor,
                    onPageTextChange,
                )
            }
        }
    }
}

/**
 * Labels the gap after a slice with the number of the page that follows. For a 1-based page 2 of 5
 * this reads "Page 3 / 5", or "Page Break • Page 3" when the slice ends with an explicit break.
 */
@Composable
fun WordPageBreakSeparator(
    slice: DocumentPageSlice,
    width: Dp,
    palette: WordViewerPalette,
) {
    Row(
        modifier = Modifier
            .width(width)
            .padding(top = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalDivider(modifier = Modifier.weight(1f), color = palette.chromeDivider.color)
        val label = if (slice.endsWithExplicitPageBreak) {
            "Page Break \u2022 Page " + (slice.pageNumber + 1)
        } else {
            "Page " + (slice.pageNumber + 1) + " / " + slice.totalPages
        }
        Text(
            text = label,
            color = palette.chromeSecondaryText.color,
            style = MaterialTheme.typography.labelSmall,
        )
        HorizontalDivider(modifier = Modifier.weight(1f), color = palette.chromeDivider.color)
    }
}

/**
 * In continuous mode, zoom is clamped to 0.85 to 1.25 for font size, so a zoom of 2.0 draws at
 * 1.25. Page view passes the unclamped zoom to the viewport. Word counts come from the full
 * content and appear on every sheet.
 */
@Composable
fun WordPageReadView(
    fileName: String,
    title: String,
    content: String,
    spans: List<DocumentTextSpan>,
    pages: List<DocumentPageSlice>,
    pageIndex: Int,
    scrollOffset: Int,
    zoom: Float,
    isPageView: Boolean,
    isDark: Boolean,
    palette: WordViewerPalette,
    onZoomChange: (Float) -> Unit,
    onPageScroll: (Int, Int) -> Unit,
    modifier: Modifier,
) {
    val animatedZoom = animateFloatAsState(
        targetValue = zoom,
        label = "readZoom",
    )

    if (!isPageView) {
        val zoomFactor = animatedZoom.value.coerceIn(0.85f, 1.25f)
        val readStyledText = remember(content, spans) {
            buildStyledText(content, spans)
        }

        Box(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The sheet fills the width up to 700dp and is centred on wider screens.
            Surface(
                modifier = Modifier
                    .widthIn(max = 700.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = palette.sheetBackground.color,
                shadowElevation = palette.sheetElevation,
                border = BorderStroke(1.dp, palette.sheetBorder.color),
            ) {
                Text(
                    text = readStyledText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    fontFamily = if (isDark) FontFamily.SansSerif else FontFamily.Serif,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = palette.sheetText.color,
                        fontSize = (MaterialTheme.typography.bodyLarge.fontSize.value * zoomFactor).sp,
                        lineHeight = (MaterialTheme.typography.bodyLarge.lineHeight.value * zoomFactor).sp,
                    ),
                )
            }
        }
        // Returning here means the page list state and scroll reporting below exist only in page
        // view.
        return
    }

    val effectivePages = if (pages.isEmpty()) listOf(DocumentPageSlice.EMPTY) else pages
    val totalWords = remember(content) { countNonEmpty(content) }
    // The incoming page index and offset are only used to place the list when it is first created.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = pageIndex.coerceIn(0, effectivePages.lastIndex),
        initialFirstVisibleItemScrollOffset = scrollOffset.coerceAtLeast(0),
    )

    LaunchedEffect(listState, effectivePages.size) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (index, offset) -> onPageScroll(index, offset) }
    }

    // The indicator follows pageIndex as passed in, not the list state, so it updates only after
    // onPageScroll has fed a new index back through the state.
    val activePageNum = (pageIndex + 1).coerceIn(1, effectivePages.size)

    WordPaginatedViewport(
        zoom = zoom,
        animatedZoom = animatedZoom.value,
        listState = listState,
        pages = effectivePages,
        currentPage = activePageNum,
        showPageIndicator = true,
        palette = palette,
        onZoomChange = onZoomChange,
        modifier = modifier,
    ) { page, dimensions ->
        WordSheetCard(
            windowTitle = title,
            page = page,
            typeLabel = "$totalWords words",
            dimensions = dimensions,
            palette = palette,
        ) {
            // Each sheet shows its own page's text with the sheet's colours, inside a card that
            // adds the title, word count and page footer.
            Text(
                text = page.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                color = palette.sheetText.color,
                fontFamily = if (isDark) FontFamily.SansSerif else FontFamily.Serif,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

/**
 * Stacks pages in a vertically scrolling list that can also pan sideways when zoomed sheets are
 * wider than the screen. It draws a separator between pages and an optional page indicator. A
 * two-finger pinch sends a new zoom through onZoomChange, and the caller decides whether to apply
 * it.
 */
@Composable
fun WordPaginatedViewport(
    zoom: Float,
    animatedZoom: Float,
    listState: LazyListState,
    pages: List<DocumentPageSlice>,
    currentPage: Int,
    showPageIndicator: Boolean,
    palette: WordViewerPalette,
    onZoomChange: (Float) -> Unit,
    modifier: Modifier,
    content: @Composable (DocumentPageSlice, WordSheetDimensions) -> Unit,
) {
    // The gesture block is started once with pointerInput(Unit), so it reads zoom through this
    // updated state. Without it, each pinch would multiply the first zoom value ever seen.
    val currentZoom by rememberUpdatedState(zoom)
    val horizontalScrollState = rememberScrollState()

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .background(palette.workspaceBackground.color)
            .pointerInput(Unit) {
                // Two-finger pinch changes the zoom; single-finger drags stay with the list.
                awaitEachGesture {
                    // Also sees touches the list has already consumed, so a pinch can start even
                    // while the list is taking the drag.
                    awaitFirstDown(requireUnconsumed = false)
                    do {
                        val event = awaitPointerEvent()
                        // Only events with two or more fingers down count. For example, at zoom
                        // 1.0 a spread ratio of 1.1 requests 1.1. The changes are consumed only
                        // when zoom really changed, so the list doesn't also scroll; the loop ends
                        // once every finger is lifted.
                        if (event.changes.count { it.pressed } > 1) {
                            val zoomChange = event.calculateZoom()
                            if (zoomChange != 1f) {
                                onZoomChange(currentZoom * zoomChange)
                                event.changes.forEach { it.consume() }
                            }
                        }
                    } while (event.changes.any { it.pressed })
                }
            },
    ) {
        // Sheet size is worked out from the available width and the animated zoom; the separators
        // use the same page width so they line up with the sheets.
        val dimensions = wordSheetDimensions(maxWidth, animatedZoom)
        val sheetWidth = dimensions.pageWidth
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .horizontalScroll(horizontalScrollState),
            contentPadding = PaddingValues(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            itemsIndexed(pages) { index, page ->
                content(page, dimensions)
                // Separators go after every page but the last.
                if (index < pages.lastIndex) {
                    WordPageBreakSeparator(page, sheetWidth, palette)
                }
            }
        }
        // The count comes from the pages list, while currentPage is whatever the caller passes in.
        if (showPageIndicator) {
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 12.dp),
                shape = RoundedCornerShape(20.dp),
                color = palette.pillBackground.color,
                border = BorderStroke(1.dp, palette.pillBorder.color),
            ) {
                Text(
                    text = "$currentPage / ${pages.size}",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                    color = palette.chromePrimaryText,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * The word count is cached until the text changes and takes the spare width. The zoom pill and
 * page-view toggle are the same controls as in the editing toolbar.
 */
@Composable
fun WordReadControlBar(
    uiState: DocumentEditorUiState,
    palette: WordViewerPalette,
    accentColor: Color,
    onTogglePageView: () -> Unit,
    onZoomOut: () -> Unit,
    onZoomIn: () -> Unit,
    onZoomReset: () -> Unit,
) {
    val wordCount = remember(uiState.currentText) { countNonEmpty(uiState.currentText) }

    Surface(
        color = palette.chromeSurface.color,
        shadowElevation = 2.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = "$wordCount words",
                color = palette.chromeSecondaryText.color,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.weight(1f),
            )
            ZoomControlPill(uiState.zoomScale, palette, onZoomOut, onZoomIn, onZoomReset)
            FormattingToolbarButton(
                Icons.Default.ViewAgenda,
                "Page view",
                uiState.isPageViewEnabled,
                accentColor,
                palette,
                onTogglePageView,
            )
        }
    }
}

/**
 * Surrounds a page's content with a header row (title on the left, typeLabel on the right) and a
 * footer that reads the page number and total from the slice itself, not from the list's size.
 */
@Composable
fun WordSheetCard(
    windowTitle: String,
    page: DocumentPageSlice,
    typeLabel: String,
    dimensions: WordSheetDimensions,
    palette: WordViewerPalette,
    content: @Composable () -> Unit,
) {
    WordSheetSurface(dimensions, palette) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = windowTitle,
                    modifier = Modifier.weight(1f),
                    color = palette.sheetSecondaryText.color,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = typeLabel,
                    color = palette.sheetSecondaryText.color,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Box(modifier = Modifier.fillMaxWidth()) {
                content()
            }
            Text(
                text = "${page.pageNumber} / ${page.totalPages}",
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = palette.sheetSecondaryText.color,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** The paper sheet at the metrics' width and minimum height, under both page views' pages. */
@Composable
fun WordSheetSurface(dimensions: WordSheetDimensions, palette: WordViewerPalette, content: @Composable () -> Unit) {
    // The metrics give a minimum height, not a fixed one, so a page with more content grows taller
    // than its sheet.
    Surface(
        modifier = Modifier
            .width(dimensions.scaledPageWidthDp.dp)
            .defaultMinSize(minHeight = dimensions.scaledPageHeightDp.dp),
        shape = RoundedCornerShape(3.dp),
        color = palette.sheetBackground.color,
        shadowElevation = palette.sheetElevation,
        border = BorderStroke(1.dp, palette.sheetBorder.color),
        content = content,
    )
}

@Composable
fun ZoomControlPill(
    zoom: Float,
    palette: WordViewerPalette,
    onZoomOut: () -> Unit,
    onZoomIn: () -> Unit,
    onZoomReset: () -> Unit,
) {
    // Shows zoom as a rounded percentage: 0.875 becomes 87.5 and rounds to 88. Tapping the
    // percentage resets zoom.
    val zoomValue = (100f * zoom).roundToInt()

    Surface(
        shape = RoundedCornerShape(20.dp),
        color = palette.pillBackground.color,
        border = BorderStroke(1.dp, palette.pillBorder.color),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp)
        ) {
            IconButton(onClick = onZoomOut) {
                Text("-", color = palette.chromePrimaryText)
            }
            TextButton(onClick = onZoomReset) {
                Text(
                    text = "${zoomValue}%",
                    color = palette.chromePrimaryText,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            IconButton(onClick = onZoomIn) {
                Text("+", color = palette.chromePrimaryText)
            }
        }
    }
}

/**
 * Appends the whole text, then adds one style per span. Each span is clamped to the text length
 * and skipped if it is empty, inverted or carries no style. Overlapping spans stack, and unset
 * properties stay null so they don't override the others. For example, "Hello" with a bold span
 * from 3 to 10 bolds only "lo".
 */
fun buildStyledText(content: String, spans: List<DocumentTextSpan>): AnnotatedString {
    return androidx.compose.ui.text.buildAnnotatedString {
        append(content)
        spans.forEach { span ->
            val start = span.start.coerceIn(0, content.length)
            val end = span.end.coerceIn(0, content.length)
            if (start < end && (span.bold || span.italic || span.underline)) {
                addStyle(
                    style = SpanStyle(
                        fontWeight = if (span.bold) FontWeight.Bold else null,
                        fontStyle = if (span.italic) FontStyle.Italic else null,
                        textDecoration = if (span.underline) TextDecoration.Underline else null,
                    ),
                    start = start,
                    end = end,
                )
            }
        }
    }
}

/**
 * Counts runs of non-whitespace after trimming. "  a  b\n c " gives 3, and blank text returns 0
 * before any split.
 */
fun countNonEmpty(text: String): Int {
    if (text.isBlank()) return 0
    return text.trim().split(Regex("\\s+")).count { it.isNotEmpty() }
}

/** Sets a dialog or menu flag; the merged click lambdas call it before their action. */
fun setFlagValue(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** The formatting button with its accent as a packed colour, as the toolbar and its restart lambda call it. */
@Composable
fun formattingToolbarButton(icon: ImageVector, label: String, selected: Boolean, accentColor: Long, palette: WordViewerPalette, onClick: () -> Unit) =
    FormattingToolbarButton(icon, label, selected, accentColor.color, palette, onClick)

/** The zoom pill under the formatting toolbar's names: zoom out, zoom in, reset. */
@Composable
fun zoomControlPill(scale: Float, palette: WordViewerPalette, onActionClick: () -> Unit, onPositionChange: () -> Unit, onVoiceModeClick: () -> Unit) =
    ZoomControlPill(scale, palette, onActionClick, onPositionChange, onVoiceModeClick)
