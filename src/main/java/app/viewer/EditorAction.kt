/*
 * Declares the closed set of document-editor actions and the element kinds that AddElement
 * carries. Because EditorAction is sealed, a when over it can cover every case without an else
 * branch. Actions with no arguments are singleton objects, compared by identity. Actions with
 * arguments are data classes that carry slide indices, shape ids, slide fractions, degrees or hex
 * colour strings, so two actions with equal arguments are equal.
 */
package app.viewer

import app.model.SlideLayout

/** Kind of element the PowerPoint workspace adds to the current slide. */
enum class ElementType { TEXT, IMAGE, SHAPE }

/**
 * One user action of the document editor, run by [DocumentEditorViewModel.onEditorAction].
 * Element ids are shape ids; offsets and sizes are fractions of the slide.
 */
sealed class EditorAction {
    object HIDE_PDF_PREVIEW : EditorAction()
    object ToggleFullscreenPreview : EditorAction()
    object ToggleExportBar : EditorAction()
    object ShowSaveAsBar : EditorAction()
    object SaveCurrentFormat : EditorAction()
    data class SaveAsFormat(val extension: String) : EditorAction()
    object AddSlide : EditorAction()
    object NewSlideAfterCurrent : EditorAction()
    /**
     * The index is a position in the slide list. Its range is not checked here.
     */
    data class DuplicateSlide(val index: Int) : EditorAction()
    data class DeleteSlide(val index: Int) : EditorAction()
    data class SelectSlide(val index: Int) : EditorAction()
    data class SelectPptSlide(val index: Int) : EditorAction()
    /**
     * Both positions are slide-list indices, from before the move and to after it.
     */
    data class MoveSlide(val from: Int, val to: Int) : EditorAction()
    data class SetSlideLayout(val layout: SlideLayout) : EditorAction()
    data class ApplyLayout(val layout: SlideLayout) : EditorAction()
    data class SetSlideBackground(val colorHex: String) : EditorAction()
    object NextPptSlide : EditorAction()
    object PrevPptSlide : EditorAction()
    object TogglePptNotesInPresentation : EditorAction()
    data class UpdatePptSlideNotes(val notes: String) : EditorAction()
    data class AddElement(val type: ElementType) : EditorAction()
    data class OpenElementEditorSheet(val id: String) : EditorAction()
    /**
     * The flag picks between two fit modes: true for fill and false for the other.
     */
    data class SetElementFitMode(val id: String, val fill: Boolean) : EditorAction()
    data class CenterElementOnSlide(val id: String) : EditorAction()
    data class BringElementToFront(val id: String) : EditorAction()
    data class SendElementToBack(val id: String) : EditorAction()
    data class DeleteElement(val id: String) : EditorAction()
    /**
     * dx and dy are added to the shape's current position, so they are relative offsets, not
     * absolute ones.
     */
    data class MoveElement(val id: String, val dx: Float, val dy: Float) : EditorAction() {
        // Takes the offset as a pair, first for x and second for y. MoveElement(id, 0.1f to
        // -0.05f) equals MoveElement(id, 0.1f, -0.05f).
        constructor(id: String, offset: Pair<Float, Float>) : this(id, offset.first, offset.second)
    }
    data class ResizeElement(val id: String, val width: Float, val height: Float) : EditorAction() {
        /**
         * Takes the size as a pair, with width first and height second, in the same way as
         * MoveElement's pair constructor.
         */
        constructor(id: String, size: Pair<Float, Float>) : this(id, size.first, size.second)
    }
    data class RotateElement(val id: String, val degrees: Float) : EditorAction()
    data class UpdateElementText(val id: String, val text: String) : EditorAction()
    data class SetElementColor(val id: String, val colorHex: String) : EditorAction()
    object SetTextAlignmentStart : EditorAction()
    object SetTextAlignmentCenter : EditorAction()
    object SetTextAlignmentEnd : EditorAction()
    object DecreaseFontForSelection : EditorAction()
    object IncreaseFontForSelection : EditorAction()
    object InsertText : EditorAction()
    object InsertRectangle : EditorAction()
    object InsertRoundedRect : EditorAction()
    object InsertCallout : EditorAction()
    object InsertBadge : EditorAction()
}
