/*
 * Draws the body of a document screen from one DocumentEditorUiState, picking one of five layouts:
 * a loading spinner, an error panel, a slide workspace, an editor or a read-only view. The class
 * keeps its inputs as constructor fields and is called like a function with the scaffold's
 * padding, so each recomposition reads uiState.value again and picks the branch again. Handlers
 * handed to child workspaces are built from the shared callbacks object inside remember blocks
 * keyed on callbacks, so they keep the same instances until callbacks changes. Branch order
 * decides conflicts: loading beats an error, an error beats isPpt, and isPpt beats isEditing.
 */
package app.viewer

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compression.model.AppColors
import app.model.DocumentType
import app.model.NoSelection
import app.model.PptSlideTextStyle
import app.model.ShapeId
import app.model.SlideTarget

/**
 * Holds every input the screen body needs. isPpt picks the slide workspace whatever the editing
 * state, while canEdit and fileType only choose layouts inside the editing and reading branches.
 */
internal class DocumentEditorContent2(
    val isPpt: Boolean,
    val canEdit: Boolean,
    val textStyles: ThemeColors2,
    val fileType: DocumentType?,
    val accentColor: Color,
    val callbacks: DocumentEditorViewModel,
    val uiState: State<DocumentEditorUiState>,
    val onRetry: () -> Unit,
    val context: Context,
    val fileOpener: kotlinx.coroutines.CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val pptCallbacks: PptWorkspaceCallbacks,
    val palette: AppColors,
    val defaultTitle: String
) {

    /**
     * Declared as operator invoke, so an instance can be called directly with the padding, and it
     * composes whatever the current state selects.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The padding sits on the outer Box, so every branch below gets the same inset.
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // Loading is checked first, so an error message or file still held in state stays
            // hidden while isLoading is true.
            if (uiState.value.isLoading) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(color = accentColor)
                    Text(
                        text = "Opening document...",
                        color = textStyles.secondaryText,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            } else if (uiState.value.errorMessage != null) {
                // The error panel is centred, with 32.dp padding around its column.
                Column(
                    modifier = Modifier.align(Alignment.Center).padding(32.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.ErrorOutline,
                        contentDescription = null,
                        modifier = Modifier.size(56.dp),
                        tint = accentColor
                    )
                    // errorMessage is read again from uiState.value rather than reused from the
                    // branch test, so Kotlin cannot smart-cast it and the elvis fallback is needed
                    // to get a non-null String.
                    val errorMessage: String = uiState.value.errorMessage ?: "Unable to open document"
                    Text(
                        text = errorMessage,
                        color = textStyles.primaryText,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // The open button appears only when the state carries a file. Retry below is
                    // shown either way.
                    val file = uiState.value.file
                    if (file != null) {
                        // Remembered with context, file and fileOpener as keys, so a new handler
                        // is built when any of them changes. snackbarHostState is not a key, so
                        // the first one captured is kept.
                        val onOpen = remember(context, file, fileOpener) {
                            SnackbarActionLambda(context, file, fileOpener, snackbarHostState, 0)
                        }
                        Button(
                            onClick = onOpen,
                            colors = ButtonDefaults.buttonColors(containerColor = accentColor)
                        ) {
                            ViewerComposableSingletons2.openButtonContent(this, currentComposer, 0)
                        }
                    }
                    // onRetry is passed through unwrapped. Its identity comes straight from the
                    // constructor.
                    OutlinedButton(onClick = onRetry) {
                        ViewerComposableSingletons2.retryButtonContent(this, currentComposer, 0)
                    }
                }
            } else if (isPpt) {
                // The banner takes its natural height first, and the workspace below gets the rest
                // through weight(1.0F).
                Column(modifier = Modifier.fillMaxSize()) {
                    val bannerMessage = uiState.value.bannerMessage
                    if (bannerMessage != null) {
                        Surface(
                            shape = RoundedCornerShape(0.dp),
                            color = palette.bannerBackground
                        ) {
                            PlainLabel(palette, bannerMessage)(currentComposer, 0)
                        }
                    }
                    val slides = uiState.value.pptSlides
                    val selectedSlideIndex = uiState.value.pptSelectedSlideIndex
                    val isEditing = uiState.value.isEditing
                    val showSpeakerNotes = uiState.value.showPptSpeakerNotesPane
                    val ribbonTab = uiState.value.pptRibbonTab
                    val isThumbnailStripExpanded = uiState.value.isPptThumbnailStripExpanded
                    val showFormatPanel = uiState.value.showPptFormatPanel
                    val value = uiState.value
                    // getOrNull returns null for an index outside the list, e.g. index 3 with
                    // three slides, and that leads to a default PptSlideTextStyle rather than an
                    // exception.
                    val slide = value.pptSlides.getOrNull(value.pptSelectedSlideIndex)
                    // Text style of whatever the active edit target points at on the selected slide
                    val activeTextStyle: PptSlideTextStyle = if (slide == null) {
                        PptSlideTextStyle()
                    } else {
                        // The toolbar style follows the edit target: SlideTarget shows the title
                        // style, NoSelection the body style, and a ShapeId the flags of that
                        // shape.
                        when (val target = value.pptActiveEditTarget) {
                            SlideTarget -> slide.titleStyle
                            NoSelection -> slide.bodyStyle
                            is ShapeId -> {
                                // firstOrNull takes the first shape with a matching id, so
                                // duplicate ids resolve to the earliest one. An id with no shape
                                // falls back to the body style.
                                val shape = slide.shapes.firstOrNull { it.shapeId == target.shapeId }
                                if (shape != null) {
                                    // Bold, italic and underline are passed by position and align
                                    // and color by name. Any other PptSlideTextStyle parameters
                                    // keep their defaults.
                                    PptSlideTextStyle(
                                        shape.isBold,
                                        shape.isItalic,
                                        shape.isUnderline,
                                        align = shape.alignment,
                                        color = shape.color
                                    )
                                } else {
                                    slide.bodyStyle
                                }
                            }
                        }
                    }
                    val selectedShapeId = uiState.value.pptSelectedShapeId
                    val zoomScale = uiState.value.zoomScale
                    val canUndo = uiState.value.pptCanUndo
                    val canRedo = uiState.value.pptCanRedo
                    // Every value read above is passed to the workspace positionally, so the
                    // argument order must match PptPowerPointWorkspace's parameter order.
                    PptPowerPointWorkspace(
                        slides,
                        selectedSlideIndex,
                        isEditing,
                        showSpeakerNotes,
                        ribbonTab,
                        isThumbnailStripExpanded,
                        showFormatPanel,
                        activeTextStyle,
                        selectedShapeId,
                        zoomScale,
                        canUndo,
                        canRedo,
                        pptCallbacks,
                        Modifier.weight(1.0F)
                    )
                }
            } else if (uiState.value.isEditing) {
                // A document in editing mode that canEdit rejects still gets the single plain text
                // field in the else branch, rather than the rich workspace.
                if (canEdit) {
                    val value = uiState.value
                    // Only TXT and OTHER count as plain text. A null fileType is not equal to
                    // either, so it yields false.
                    val isPlainText = fileType == DocumentType.TXT || fileType == DocumentType.OTHER
                    // Each handler is remembered with callbacks as its only key and is rebuilt
                    // only when callbacks changes. The integer arguments differ per handler and
                    // are passed through as written.
                    wordDocumentEditWorkspace(
                        value,
                        textStyles,
                        isPlainText,
                        accentColor,
                        remember(callbacks) { SlideEditHandler(callbacks, 3) },
                        remember(callbacks) { ElementEditLambda(callbacks, 2) },
                        remember(callbacks) { SlideActionHandler(callbacks, 3) },
                        remember(callbacks) { ClipDragHandler(callbacks, 23) },
                        remember(callbacks) { ClipDragHandler(callbacks, 24) },
                        remember(callbacks) { ClipDragHandler(callbacks, 25) },
                        remember(callbacks) { ClipDragHandler(callbacks, 26) },
                        remember(callbacks) { ClipDragHandler(callbacks, 27) },
                        remember(callbacks) { ClipDragHandler(callbacks, 28) },
                        remember(callbacks) { ClipDragHandler(callbacks, 29) },
                        remember(callbacks) { ActionInvoker(callbacks, 0) },
                        remember(callbacks) { ScrollToItemAction(callbacks, 22) }
                    )
                } else {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The tip depends only on fileType. The PPT tip can only show here when
                        // fileType is PPT but isPpt is false, since isPpt routes to the slide
                        // workspace first.
                        val tip = when (fileType) {
                            DocumentType.EXCEL -> "Tip: Separate cells with | and place each row on a new line."
                            DocumentType.PPT -> "Tip: Keep --- Slide N --- headers to separate slides."
                            else -> "Editing plain text. Auto-saved locally; tap Save File to update storage."
                        }
                        // The tip background is the accent colour at 8% alpha, so it tints the
                        // colour rather than hiding what lies beneath.
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = accentColor.copy(alpha = 0.08F)
                        ) {
                            HighlightLabel(palette, tip)(currentComposer, 0)
                        }
                        val currentText = uiState.value.currentText
                        // Only EXCEL and TXT get a monospace font. OTHER and a null fileType fall
                        // to the default font, even though OTHER counts as plain text elsewhere.
                        val fontFamily = if (fileType != DocumentType.EXCEL && fileType != DocumentType.TXT) {
                            FontFamily.Default
                        } else {
                            FontFamily.Monospace
                        }
                        val textStyle = MaterialTheme.typography.bodyMedium.copy(
                            color = palette.onSurface,
                            fontFamily = fontFamily,
                            lineHeight = 22.sp
                        )
                        // Focused and unfocused containers share palette.inputBackground, so focus
                        // shows only through the border switching from inputBorder to accentColor.
                        val colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = palette.inputBackground,
                            unfocusedContainerColor = palette.inputBackground,
                            focusedBorderColor = accentColor,
                            unfocusedBorderColor = palette.inputBorder
                        )
                        // Remembered with callbacks as its key, so every keystroke reuses the same
                        // handler instance.
                        val onTextChange = remember(callbacks) { ScrollToItemAction(callbacks, 23) }
                        // weight(1.0F) lets the field fill the height left below the tip inside
                        // the 12.dp padded column.
                        OutlinedTextField(
                            value = currentText,
                            onValueChange = onTextChange,
                            modifier = Modifier.fillMaxWidth().weight(1.0F),
                            textStyle = textStyle,
                            placeholder = { ViewerComposableSingletons2.editorPlaceholder(currentComposer, 0) },
                            colors = colors
                        )
                    }
                }
            } else {
                // In the read-only layout the optional control bar, the banner and the content
                // stack top to bottom.
                Column(modifier = Modifier.fillMaxSize()) {
                    // The control bar appears only when canEdit is true. Its four handlers are
                    // each remembered on callbacks.
                    if (canEdit) {
                        val value = uiState.value
                        wordReadControlBar(
                            value,
                            textStyles,
                            accentColor,
                            remember(callbacks) { ActionInvoker(callbacks, 1) },
                            remember(callbacks) { ActionInvoker(callbacks, 2) },
                            remember(callbacks) { ActionInvoker(callbacks, 3) },
                            remember(callbacks) { ActionInvoker(callbacks, 4) }
                        )
                    }
                    // This banner adds a 1.dp outline at 25% alpha, which the slide-workspace
                    // banner does not have.
                    val bannerMessage = uiState.value.bannerMessage
                    if (bannerMessage != null) {
                        Surface(
                            shape = RoundedCornerShape(0.dp),
                            color = palette.bannerBackground,
                            border = BorderStroke(1.dp, palette.outline.copy(alpha = 0.25F))
                        ) {
                            ParagraphLabel(palette, bannerMessage)(currentComposer, 0)
                        }
                    }
                    // Spreadsheets get their own vertical scroll, with a scroll state remembered
                    // in this branch, and currentText is handed to excelReadView as it is.
                    if (fileType == DocumentType.EXCEL) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = 12.dp, vertical = 12.dp)
                        ) {
                            excelReadView(uiState.value.currentText)
                        }
                    } else {
                        // The title uses the file path when a file is present and defaultTitle
                        // otherwise. The file name has its own fallback on the next line.
                        val title = uiState.value.file?.path ?: defaultTitle
                        val fileName = uiState.value.file?.name ?: ""
                        val currentText = uiState.value.currentText
                        val originalSpans = uiState.value.originalSpans
                        val pages = uiState.value.pages
                        val currentPageIndex = uiState.value.currentPageIndex
                        val currentPageScrollOffset = uiState.value.currentPageScrollOffset
                        val zoomScale = uiState.value.zoomScale
                        val isPageViewEnabled = uiState.value.isPageViewEnabled
                        // Same plain-text test as in the editing branch: TXT or OTHER, with null
                        // giving false.
                        val isPlainTextViewer = fileType == DocumentType.TXT || fileType == DocumentType.OTHER
                        // Both read-view handlers are remembered on callbacks, so page and text
                        // events keep stable handler identities across recompositions.
                        val onTextChange = remember(callbacks) { ScrollToItemAction(callbacks, 21) }
                        val onPageAction = remember(callbacks) { SlideActionHandler(callbacks, 2) }
                        // The arguments are positional and follow wordPageReadView's parameter
                        // order. The trailing weight modifier makes the page view fill the space
                        // left below the control bar and banner.
                        wordPageReadView(
                            title,
                            fileName,
                            currentText,
                            originalSpans,
                            pages,
                            currentPageIndex,
                            currentPageScrollOffset,
                            zoomScale,
                            isPageViewEnabled,
                            isPlainTextViewer,
                            textStyles,
                            onTextChange,
                            onPageAction,
                            Modifier.weight(1.0F)
                        )
                    }
                }
            }
        }
    }
}
