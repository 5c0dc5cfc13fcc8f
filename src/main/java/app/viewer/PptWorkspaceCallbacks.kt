/*
 * Groups the slide workspace's event handlers as function-typed properties and adapts other call
 * shapes onto them. Alias getters and overloads let callers that use other names or extra
 * arguments reach the same handlers, and onEditorAction maps ribbon EditorAction values onto them.
 * The top-level factory builds an instance from the document editor's handlers and fills the ones
 * it has no counterpart for with empty lambdas or null. Several adapters drop arguments: slide
 * indices and keepRatio are not forwarded, and the factory's theme handler keeps only the
 * background.
 */
package app.viewer

import kotlin.math.roundToInt

import app.model.PptSlideThemePreset
import app.model.RibbonTab
import app.model.ShapeType
import app.model.SlideLayout
import app.model.TextAlignment

/**
 * Being a data class, equals, hashCode and copy work on the lambda references themselves, so copy
 * can swap one handler while keeping the rest.
 */
data class PptWorkspaceCallbacks(
    val onSelectSlide: (Int) -> Unit,
    val onSetEditMode: (Boolean) -> Unit,
    val onSelectRibbonTab: (RibbonTab) -> Unit,
    val onToggleThumbnailStrip: () -> Unit,
    val onToggleSpeakerNotes: () -> Unit,
    val onSetEditTarget: (String) -> Unit,
    val onSelectShape: (String?) -> Unit,
    val onUpdateSlideText: (Int, String?, String?, String?) -> Unit,
    val onAddSlide: (SlideLayout) -> Unit,
    val onDuplicateSlide: (Int) -> Unit,
    val onDeleteSlide: (Int) -> Unit,
    val onMoveSlide: (Int, Int) -> Unit,
    val onSetSlideLayout: (SlideLayout) -> Unit,
    val onApplyTheme: (String, String, Boolean) -> Unit,
    val onToggleBold: () -> Unit,
    val onToggleItalic: () -> Unit,
    val onToggleUnderline: () -> Unit,
    val onToggleBullets: () -> Unit,
    val onSetAlignment: (TextAlignment) -> Unit,
    val onAdjustFontSize: (Int) -> Unit,
    val onAddShape: (ShapeType) -> Unit,
    val onUpdateShapeText: (String, String) -> Unit,
    val onMoveShape: (String, Int, Int) -> Unit,
    val onResizeShape: (String, Int, Int) -> Unit,
    val onUpdateShapeColors: (String, String, String, String) -> Unit,
    val onDeleteShape: (String) -> Unit,
    val onUndo: () -> Unit,
    val onRedo: () -> Unit,
    val onZoomOut: () -> Unit,
    val onZoomIn: () -> Unit,
    val onResetZoom: () -> Unit,
    val onStartPresentation: (Int) -> Unit,
    val onOpenSlideEditDialog: ((Int) -> Unit)?
) {
    /** The older slide canvas's form of [onMoveShape]: the move in fractions of the slide (onMoveShape takes hundredths). */
    fun onShapeMoved(id: String, x: Float, y: Float) = onMoveShape(id, (x * 100).roundToInt(), (y * 100).roundToInt())

    // The older stage, ribbon and sidebar call these callbacks under their own names and shapes.
    val onJumpToSlide get() = onSelectSlide
    /**
     * These getters return the very same lambda instances as onSelectSlide and
     * onStartPresentation.
     */
    val onSlideSelected get() = onSelectSlide
    val onStartSlideShow get() = onStartPresentation
    /**
     * layoutIndex indexes SlideLayout.entries in declaration order: 0 picks the first layout, and
     * an index outside the entries throws IndexOutOfBoundsException.
     */
    fun onAddSlide(layoutIndex: Int) = onAddSlide.invoke(SlideLayout.entries[layoutIndex])
    /**
     * slideIndex is ignored here and in onDeleteShape below; only the type or id reaches the
     * handler.
     */
    fun onAddShape(slideIndex: Int, type: ShapeType) = onAddShape.invoke(type)
    fun onDeleteShape(slideIndex: Int, id: String) = onDeleteShape.invoke(id)
    /**
     * keepRatio is not forwarded; width and height pass through unchanged.
     */
    fun onResizeShape(id: String, width: Int, height: Int, keepRatio: Boolean) = onResizeShape.invoke(id, width, height)
    /**
     * Both hex strings of the preset go to onApplyTheme together with allSlides.
     */
    fun onThemeSelected(preset: PptSlideThemePreset, allSlides: Boolean) = onApplyTheme(preset.backgroundHex, preset.accentHex, allSlides)
    /**
     * Starting from the beginning is onStartPresentation with index 0.
     */
    fun onStartPresentationFromBeginning() = onStartPresentation(0)
    fun onStartPresentationFromSlideIndex(index: Int) = onStartPresentation(index)

    /** The ribbon's commands as editor actions. */
    fun onEditorAction(action: EditorAction) {
        // Commands not listed fall to the else branch and do nothing.
        when (action) {
            // Both new-slide commands add a TITLE_AND_CONTENT slide, and no slide position is
            // passed.
            EditorAction.NewSlideAfterCurrent, EditorAction.AddSlide -> onAddSlide.invoke(SlideLayout.TITLE_AND_CONTENT)
            is EditorAction.DuplicateSlide -> onDuplicateSlide(action.index)
            is EditorAction.DeleteSlide -> onDeleteSlide(action.index)
            is EditorAction.ApplyLayout -> onSetSlideLayout(action.layout)
            EditorAction.SetTextAlignmentStart -> onSetAlignment(TextAlignment.START)
            EditorAction.SetTextAlignmentCenter -> onSetAlignment(TextAlignment.CENTER)
            EditorAction.SetTextAlignmentEnd -> onSetAlignment(TextAlignment.END)
            // The handler receives a signed step of one, not a font size.
            EditorAction.DecreaseFontForSelection -> onAdjustFontSize(-1)
            EditorAction.IncreaseFontForSelection -> onAdjustFontSize(1)
            // Each insert command adds one shape type, with InsertText mapping to a TEXT_BOX
            // shape.
            EditorAction.InsertText -> onAddShape.invoke(ShapeType.TEXT_BOX)
            EditorAction.InsertRectangle -> onAddShape.invoke(ShapeType.RECTANGLE)
            EditorAction.InsertRoundedRect -> onAddShape.invoke(ShapeType.ROUNDED_RECTANGLE)
            EditorAction.InsertCallout -> onAddShape.invoke(ShapeType.CALLOUT)
            EditorAction.InsertBadge -> onAddShape.invoke(ShapeType.BADGE)
            else -> Unit
        }
    }
}

/**
 * The callbacks under the names the document editor passes; the ones it has no handler for do
 * nothing there.
 */
fun PptWorkspaceCallbacks(
    onFullscreenToggle: () -> Unit, onExportPdf: () -> Unit, onAddSlide: () -> Unit, onPptPreview: () -> Unit,
    onSaveAs: () -> Unit, onSaveAsFormat: (String) -> Unit, onSaveCurrentFormat: () -> Unit,
    onDuplicateSlide: (Int) -> Unit, onDeleteSlide: (Int) -> Unit, onSelectSlide: (Int) -> Unit,
    onAddText: () -> Unit, onAddImage: () -> Unit, onAddShape: () -> Unit,
    onOpenElementEditor: (String) -> Unit, onEditTextElement: (String) -> Unit, onSetMediaFit: (String, Boolean) -> Unit,
    onCenterOnSlide: (String) -> Unit, onBringToFront: (String) -> Unit, onSendToBack: (String) -> Unit,
    onDeleteElement: (String) -> Unit, onPptNotesEdited: (String) -> Unit, onNextPptSlide: () -> Unit,
    onTogglePptNotes: () -> Unit, onNotesVisibilityChange: (Int) -> Unit, onSetSlideBackground: (String) -> Unit,
    onSetSlideLayout: (SlideLayout) -> Unit, onMoveElement: (String, Pair<Float, Float>) -> Unit,
    onResizeElement: (String, Pair<Float, Float>) -> Unit, onRotateElement: (String, Float) -> Unit,
    onUpdateElementText: (String, String) -> Unit, onSetElementColor: (String, String) -> Unit,
    onMoveSlide: (Int, Int) -> Unit, onCapturePptViewport: (() -> Unit)? = null,
): PptWorkspaceCallbacks = PptWorkspaceCallbacks(
    onSelectSlide = onSelectSlide, onSetEditMode = {}, onSelectRibbonTab = {}, onToggleThumbnailStrip = {},
    onToggleSpeakerNotes = onTogglePptNotes, onSetEditTarget = onOpenElementEditor, onSelectShape = { it?.let(onOpenElementEditor) },
    onUpdateSlideText = { _, _, _, notes -> notes?.let(onPptNotesEdited) }, onAddSlide = { onAddSlide() },
    onDuplicateSlide = onDuplicateSlide, onDeleteSlide = onDeleteSlide, onMoveSlide = onMoveSlide,
    onSetSlideLayout = onSetSlideLayout, onApplyTheme = { background, _, _ -> onSetSlideBackground(background) },
    onToggleBold = {}, onToggleItalic = {}, onToggleUnderline = {}, onToggleBullets = {}, onSetAlignment = {},
    onAdjustFontSize = {}, onAddShape = { onAddShape() }, onUpdateShapeText = onUpdateElementText,
    onMoveShape = { _, _, _ -> }, onResizeShape = { _, _, _ -> },
    onUpdateShapeColors = { id, fill, _, _ -> onSetElementColor(id, fill) }, onDeleteShape = onDeleteElement,
    onUndo = {}, onRedo = {}, onZoomOut = {}, onZoomIn = {}, onResetZoom = {},
    onStartPresentation = { onPptPreview() }, onOpenSlideEditDialog = null,
)
