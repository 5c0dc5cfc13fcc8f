package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.PptSlide
import app.model.MediaType
import app.model.PptSlideMedia
import app.model.PptSlideShape
import app.model.ShapeType
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import coil.compose.SubcomposeAsyncImage
import java.io.File

/** Shared look and parts of the PowerPoint workspace. */
object PptWorkspaceUi {
    /** The shape inspector under the call shape of its Java restart holder (dashboard/DialogSectionContent). */
    @JvmStatic @Composable
    fun ShapeInspectorBar(state: app.model.PptSlideShape, onLabelChange: (String) -> Unit, resizeContent: (Int, Int) -> Unit,
        onColorPick: (String, String, String) -> Unit, onDelete: () -> Unit) =
        app.viewer.ShapeInspectorBar(state, resizeContent, onDelete, onLabelChange, onColorPick)

    /** The ribbon under the call shape of its Java restart holder (ImageViewerContent): light chrome, its own layout menu. */
    @JvmStatic @Composable
    fun RibbonToolbar(tab: app.model.RibbonTab, canUndo: Boolean, canRedo: Boolean, slideIndex: Int, slideCount: Int, slide: PptSlide?, textStyle: app.model.PptSlideTextStyle,
        editing: Boolean, showNotes: Boolean, zoom: Float, showGrid: Boolean, showRuler: Boolean, presenting: Boolean, onToggleThemeScope: () -> Unit, callbacks: PptWorkspaceCallbacks) =
        PptRibbonToolbar(PptChromePalette.Light, tab, callbacks, editing, !presenting, canUndo, canRedo, slideCount, slideIndex, textStyle, slide, showNotes, false,
            onToggleThemeScope, showGrid, zoom, androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) })

    /** Read by the Java lambdas only to load this class. */
    const val flagNone = 0

    val selectedTint = Color(0xFFD24726)
    val accentColor = selectedTint
    val lightPrimary = Color(0xFFF3F2F1)
    val lightBackground = Color(0xFFFAF9F8)
    val lightSurface = Color(0xFFFFFFFF)

    /** "#RRGGBB" or "#AARRGGBB"; anything else gives [fallback]. */
    fun parseHexColor(hex: String?, fallback: Color): Color =
        runCatching { Color(android.graphics.Color.parseColor(hex!!.trim())) }.getOrDefault(fallback)

    /** One slide at [width] x [height], drawn by [SlideCanvas] by its layout against a slide [designWidth] points wide. */
    @Composable
    fun SlideCanvasCard(
        slide: PptSlide,
        slideCount: Int,
        editable: Boolean,
        showControls: Boolean,
        selectedShapeId: String?,
        width: Dp,
        height: Dp,
        designWidth: Float,
        onSelectShape: (String?) -> Unit = {},
        onMoveShape: (String, Int, Int) -> Unit = { _, _, _ -> },
        onUpdateShapeText: (String, String) -> Unit = { _, _ -> },
        onTitleChange: (String) -> Unit = {},
        onBodyChange: (String) -> Unit = {},
    ) {
        val accent = parseHexColor(slide.accentHex, selectedTint)
        // A drag comes in small fractions of the slide; each shape's move is sent once it reaches a hundredth.
        val dragRest = remember { mutableMapOf<String, Pair<Float, Float>>() }
        val drag = { shape: PptSlideShape, dx: Float, dy: Float ->
            val (x, y) = (dragRest[shape.shapeId] ?: (0f to 0f)).let { (x, y) -> x + dx * 100 to y + dy * 100 }
            dragRest[shape.shapeId] = x - x.toInt() to y - y.toInt()
            if (x.toInt() != 0 || y.toInt() != 0) onMoveShape(shape.shapeId, x.toInt(), y.toInt())
        }
        BoxWithConstraints(Modifier.size(width, height).background(parseHexColor(slide.backgroundHex, Color.White)).border(1.dp, Color(0x33000000))) {
            SlideCanvas(designWidth, slide, editable, accent, slideCount, Color(0xFF605E5C), showControls, false, parseHexColor(slide.titleStyle.textColorHex, accent),
                parseHexColor(slide.bodyStyle.textColorHex, Color(0xFF202124)), {}, onTitleChange, onBodyChange, selectedShapeId, { onSelectShape(it.shapeId) },
                drag, { shape, text -> onUpdateShapeText(shape.shapeId, text) },
            ).Content(this)
        }
    }

    // ---- Parts the older stage, ribbon, sidebar and slide media call (their bodies were absent). ----

    val tabActiveColor = selectedTint

    fun parseRgb(hex: String?): Color = parseHexColor(hex, Color.Gray)

    /** The largest [aspectRatio] (width / height) size that fits in [maxWidth] x [maxHeight]. */
    fun fitSize(maxWidth: Float, maxHeight: Float, aspectRatio: Float): Pair<Float, Float> {
        val ratio = if (aspectRatio > 0f) aspectRatio else 16f / 9f
        return if (maxWidth / ratio <= maxHeight) maxWidth to maxWidth / ratio else maxHeight * ratio to maxHeight
    }

    fun fitSize(maxWidth: Dp, maxHeight: Dp, aspectRatio: Float): Pair<Float, Float> = fitSize(maxWidth.value, maxHeight.value, aspectRatio)

    /** The editable stage's card: shape adds, deletes and resizes go to the inspector, so the card itself selects, moves and edits text. */
    @Composable
    fun SlideCanvasCard(
        slide: PptSlide, slideCount: Int, editable: Boolean, showControls: Boolean, selectedShapeId: String?, width: Dp, height: Dp, designWidth: Float,
        onSelectShape: (String?) -> Unit, onMoveShape: (String, Int, Int) -> Unit, onAddShape: (ShapeType) -> Unit, onDeleteShape: (String) -> Unit,
        onResizeShape: (String, Int, Int) -> Unit, onUpdateShapeText: (String, String) -> Unit, onTitleChange: (String) -> Unit, onBodyChange: (String) -> Unit,
    ) = SlideCanvasCard(slide, slideCount, editable, showControls, selectedShapeId, width, height, designWidth, onSelectShape, onMoveShape, onUpdateShapeText, onTitleChange, onBodyChange)

    /** The read-only previews' card (pager pages): a move comes in fractions of the slide. */
    @Composable
    fun SlideCanvasCard(
        slide: PptSlide, slideCount: Int, editable: Boolean, showControls: Boolean, selectedShapeId: String?, width: Dp, height: Dp, designWidth: Float,
        onSelectShape: (Any) -> Any, onTitleChange: (Any) -> Any, onBodyChange: (Any) -> Any, onNotesChange: (Any) -> Any,
        onShapeTextChange: (String, String) -> Unit, onShapeMoved: (String, Float, Float) -> Unit,
    ) = SlideCanvasCard(slide, slideCount, editable, showControls, selectedShapeId, width, height, designWidth,
        onSelectShape = { id -> id?.let(onSelectShape) }, onMoveShape = { id, dx, dy -> onShapeMoved(id, dx / 100f, dy / 100f) })

    /** The compact stage's bar for the selected shape: text, size steps, colours and delete. */
    @Composable
    fun shapeInspectorBar(shape: PptSlideShape, onTextChange: (String) -> Unit, onMove: (Int, Int) -> Unit, onResize: (Int, Int, Boolean) -> Unit, onDismiss: () -> Unit,
        onDelete: () -> Unit, onColorPick: (String, String, String) -> Unit) =
        app.viewer.ShapeInspectorBar(shape, { w, h -> onResize(w, h, true) }, onDelete, onTextChange, onColorPick)

    /**
     * The tablet layout's slide list beside the stage: its list follows the slide on stage. With [showAddSlide] (edit mode) the selected
     * slide's arrows and bin move and delete it and a close button hides the list; slides are added by the ribbon's New Slide, so [onAddSlide]
     * has no entry here.
     */
    @JvmStatic @Composable
    fun TabletThumbnailSidebar(
        items: List<PptSlide>, selectedIndex: Int, showAddSlide: Boolean, dragOffset: Float, onSlideSelected: (Int) -> Unit,
        onAddSlide: () -> Unit, onDeleteSlide: (Int) -> Unit, onMoveSlide: (Int, Int) -> Unit, onCloseStrip: () -> Unit,
    ) {
        val listState = rememberLazyListState()
        LaunchedEffect(selectedIndex) { if (selectedIndex in items.indices) listState.scrollToItem(selectedIndex) }
        Box(Modifier.width(200.dp)) {
            ThumbnailSidebarContent(PptChromePalette.Light, listState, items, selectedIndex, (156f / dragOffset).dp, onSlideSelected, showAddSlide,
                onMoveSlide, onDeleteSlide, onCloseStrip, onCloseStrip).ThumbnailSidebarContent()
        }
    }

    /** The phone layout's slide strip under the stage: its list follows the slide on stage. */
    @JvmStatic @Composable
    fun ThumbnailStripContainer(
        pages: List<*>, currentPage: Int, visible: Boolean, showControls: Boolean, progress: Float,
        onToggleThumbnails: () -> Unit, onSelectSlide: (Int) -> Unit, onAddSlide: () -> Unit, onMoveSlide: (Int, Int) -> Unit,
    ) {
        val listState = rememberLazyListState()
        LaunchedEffect(currentPage, visible) { if (visible && currentPage in pages.indices) listState.scrollToItem(currentPage) }
        PptThumbnailStripContent(PptChromePalette.Light, onToggleThumbnails, visible, showControls, pages.filterIsInstance<PptSlide>(), currentPage, onMoveSlide,
            onAddSlide, listState, progress, onSelectSlide)
    }

    /** The stage in the older workspace's words: the slide at [currentPage] laid out by [app.viewer.PptMainStageArea]. */
    @JvmStatic @Composable
    fun PptMainStageArea(
        pages: List<*>, currentPage: Int, showControls: Boolean, enabled: Boolean, title: String?, interactive: Boolean,
        minHeight: Float, thumbnailStripVisible: Boolean, thumbnailProgress: Float, stageScale: Float, state: PptWorkspaceCallbacks,
    ) {
        val slide = pages.getOrNull(currentPage) as? PptSlide ?: return
        BoxWithConstraints(Modifier.fillMaxSize()) {
            app.viewer.PptMainStageArea(
                isCompact = maxWidth < 600.dp, showOverlay = interactive, aspectRatio = thumbnailProgress, zoomLevel = minHeight,
                currentPage = currentPage, pages = pages, viewerActions = state, selectedSlideId = title, isReadOnly = !enabled,
                slideStyle = PptChromePalette.Light, presentation = slide, spacing = stageScale,
            )(this)
        }
    }

    /** A ribbon command: its icon over its label, tinted when selected. */
    @JvmStatic @Composable
    fun RibbonCommandChip(icon: ImageVector, label: String, selected: Boolean = false, enabled: Boolean = true, compact: Boolean = false, onClick: () -> Unit) {
        Column(
            Modifier.clickable(enabled = enabled, onClick = onClick).background(if (selected) selectedTint.copy(alpha = 0.12f) else Color.Transparent)
                .padding(horizontal = if (compact) 4.dp else 8.dp, vertical = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val tint = if (!enabled) Color.Gray else if (selected) selectedTint else Color(0xFF4A5058)
            Icon(icon, contentDescription = label, tint = tint, modifier = Modifier.size(20.dp))
            Text(label, color = tint, style = MaterialTheme.typography.labelSmall, maxLines = 1)
        }
    }

    /** A slide picture from its extracted file, with a spinner while it loads. */
    @JvmStatic @Composable
    fun SlideImageBox(state: PptSlideMedia, strokeWidth: Float, modifier: Modifier) {
        val path = state.localFilePath
        if (path == null || state.isMissingOrCorrupt) return MediaPlaceholder(false, state.contentDescription, 0f, modifier)
        SubcomposeAsyncImage(File(path), state.contentDescription, modifier, loading = { CircularProgressIndicator(strokeWidth = strokeWidth.dp) })
    }

    /** Stands where a slide's media cannot be shown: an icon and [label]. */
    @JvmStatic @Composable
    fun MediaPlaceholder(isVideo: Boolean, label: String, height: Float, modifier: Modifier) {
        Column(modifier.then(if (height > 0f) Modifier.height(height.dp) else Modifier).background(Color(0xFFEDEBE9)).padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(if (isVideo) Icons.Filled.PlayArrow else Icons.Filled.Image, contentDescription = null, tint = Color.Gray)
            Text(label, style = MaterialTheme.typography.labelSmall, color = Color.Gray, maxLines = 2)
        }
    }

    /** A slide video: its poster with a play mark. */
    @JvmStatic @Composable
    fun SlideVideoBox(state: PptSlideMedia, enabled: Boolean, height: Float, modifier: Modifier) {
        val poster = state.posterLocalFilePath
        if (poster == null || state.isMissingOrCorrupt) return MediaPlaceholder(true, state.contentDescription, height, modifier)
        Box(modifier, contentAlignment = Alignment.Center) {
            SubcomposeAsyncImage(File(poster), state.contentDescription, Modifier.fillMaxSize())
            Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = if (enabled) Color.White else Color.Gray, modifier = Modifier.size(32.dp))
        }
    }

    /** A slide's picture or video. */
    @JvmStatic @Composable
    fun SlideMediaBox(state: PptSlideMedia, enabled: Boolean, height: Float, modifier: Modifier) =
        if (state.type == MediaType.VIDEO) SlideVideoBox(state, enabled, height, modifier) else SlideImageBox(state, 2f, modifier)
}
