package app.viewer

import app.model.RibbonTab
import app.model.ShapeType
import app.model.SlideLayout
import app.model.TextAlignment

/**
 * Each field is a function reference, so two instances are equal only when they hold the same
 * lambda objects. Creating fresh lambdas on every call yields unequal instances.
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
)
