/*
 * Maps one UI callback argument to a view-model action chosen by a fixed case number, so one
 * function type can serve many controls. Each case casts its argument to the type it expects,
 * which throws ClassCastException on a wrong type. It then either writes a new state snapshot with
 * update or calls a view-model method such as applySlides, selectSlide or setZoom. Slide edits
 * build a new slide list and pass it to applySlides with the index to select. The paper-size case
 * starts a coroutine and stores it in loadJob, so a later request can cancel it.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import app.media.PaperSize
import app.model.EditTarget
import app.model.NoSelection
import app.model.RibbonTab
import app.model.ShapeId
import app.media.DocumentPrinter
import pptedit.DbUtil
import app.model.ShapeType
import app.model.SlideLayout
import app.model.TextAlignment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Single-argument UI callback that forwards to [DocumentEditorViewModel];
 * [caseIndex] selects which action is performed.
 */
class ViewModelActionHandler<T>(
    private val viewModel: DocumentEditorViewModel,
    private val caseIndex: Int,
) : (T) -> Unit {

    override fun invoke(p1: T) {
        when (caseIndex) {
            0 -> {
                val alignment = p1 as TextAlignment
                // The edit target is read once, before the update, so the lambda changes the block
                // that was active when the callback fired.
                val displayTarget = viewModel._state.value.pptActiveEditTarget
                viewModel.updateCurrentSlide { slide ->
                    slide.updateTextBlock(displayTarget) { block -> block.copy(alignment = alignment) }
                }
            }
            1 -> {
                val sizeSp = p1 as Int
                val displayTarget = viewModel._state.value.pptActiveEditTarget
                viewModel.updateCurrentSlide { it.updateTextBlock(displayTarget) { block -> block.copy(fontSizeSp = sizeSp) } }
            }
            2 -> {
                val type = p1 as ShapeType
                val index = viewModel._state.value.pptSelectedSlideIndex
                val slides = viewModel._state.value.pptSlides
                // getOrNull makes an out-of-range selected index a no-op instead of an exception.
                val slide = slides.getOrNull(index)
                if (slide != null) {
                    val (newSlide, addedShape) = DbUtil.g(slide, type)
                    val newSlides = slides.toMutableList().apply { set(index, newSlide) }
                    val shapeId = addedShape.shapeId
                    // The new shape's id is passed both as a raw string and wrapped in ShapeId, so
                    // the added shape becomes the selection.
                    viewModel.applySlides(newSlides, index, true, shapeId, ShapeId(shapeId))
                }
            }
            3 -> {
                val shapeId = p1 as String
                val index = viewModel._state.value.pptSelectedSlideIndex
                val slides = viewModel._state.value.pptSlides
                val slide = slides.getOrNull(index)
                if (slide != null) {
                    // Every shape with the given id is dropped; if none matches, an unchanged copy
                    // is still applied and the selection is still cleared.
                    val newSlide = slide.copy(shapes = slide.shapes.filter { it.shapeId != shapeId })
                    val newSlides = slides.toMutableList().apply { set(index, newSlide) }
                    viewModel.applySlides(newSlides, index, true, null, NoSelection)
                }
            }
            4 -> {
                val selected = p1 as EditTarget
                viewModel._state.update {
                    // The selected shape id is set only when the target is a ShapeId; any other
                    // target clears it to null.
                    it.copy(
                        pptActiveEditTarget = selected,
                        pptSelectedShapeId = (selected as? ShapeId)?.shapeId,
                    )
                }
            }
            5 -> viewModel.selectPage(p1 as Int)
            6 -> viewModel.selectSlide(p1 as Int)
            7 -> {
                // The order is fixed: reset state, then select the slide, then sync the current
                // page.
                val index = p1 as Int
                viewModel.resetState()
                viewModel.selectSlide(index)
                viewModel.syncCurrentPage()
            }
            8 -> {
                val paperSize = p1 as PaperSize
                val current = viewModel._state.value
                val payload = current.pdfPreviewPayload
                // Work starts only when a preview payload exists and the size changed or no pages
                // exist yet. For example, choosing the current size again with pages present does
                // nothing.
                if (payload != null && (current.pdfPreviewPaperSize != paperSize || current.pdfPreviewPages.isEmpty())) {
                    // Cancelling the previous job keeps a slower, older pagination from
                    // overwriting the pages for the newly chosen size.
                    viewModel.loadJob?.cancel()
                    viewModel._state.update {
                        it.copy(
                            pdfPreviewPaperSize = paperSize,
                            isPdfPreviewLoading = true,
                            pdfPreviewCurrentPageIndex = 0,
                            pdfPreviewFailed = false,
                        )
                    }
                    // The page index resets to 0 and the failure flag clears before the job
                    // starts, so the UI shows loading from the first page.
                    viewModel.loadJob = viewModel.viewModelScope.launch {
                        runCatching {
                            DocumentPrinter.paginate(
                                payload.text,
                                payload.spans,
                                paperSize,
                                payload.isMonospace,
                            )
                        }.onSuccess { pages ->
                            viewModel._state.update { it.copy(isPdfPreviewLoading = false, pdfPreviewPages = pages) }
                        }.onFailure { e ->
                            if (e is CancellationException) throw e
                            // Any other exception from rendering ends loading and sets the failure flag;
                            // the old pages stay in state.
                            viewModel._state.update { it.copy(isPdfPreviewLoading = false, pdfPreviewFailed = true) }
                        }
                    }
                }
            }
            9 -> {
                val shapeId = p1 as String?
                viewModel._state.update {
                    // A null id maps to NoSelection, so a tap outside any shape clears both
                    // selection fields together.
                    val target = if (shapeId != null) ShapeId(shapeId) else NoSelection
                    it.copy(pptActiveEditTarget = target, pptSelectedShapeId = shapeId)
                }
            }
            10 -> {
                // The copy count is held to 1..99; for example, 0 becomes 1 and 150 becomes 99.
                val copies = (p1 as Int).coerceIn(1, 99)
                viewModel._state.update { it.copy(pdfPreviewCopies = copies) }
            }
            11 -> {
                val pageIndex = p1 as Int
                val state = viewModel._state
                val current = state.value
                val lastPage = current.pdfPreviewPages.size - 1
                // With no pages, lastPage is -1 and the range falls back to 0..0, so any request
                // gives 0. With 3 pages, a request for 5 gives 2.
                val clamped = pageIndex.coerceIn(0, if (lastPage < 0) 0 else lastPage)
                // The update is skipped when the clamped index equals the current one, so the
                // state flow does not emit a new snapshot.
                if (clamped != current.pdfPreviewCurrentPageIndex) {
                    state.update { it.copy(pdfPreviewCurrentPageIndex = clamped) }
                }
            }
            12 -> viewModel.selectSlide(p1 as Int)
            13 -> {
                // True syncs the current page; false calls exitEditMode with false.
                if (p1 as Boolean) {
                    viewModel.syncCurrentPage()
                } else {
                    viewModel.exitEditMode(false)
                }
            }
            14 -> {
                val pptSelectedTab = p1 as RibbonTab
                viewModel._state.update { it.copy(pptRibbonTab = pptSelectedTab) }
            }
            15 -> viewModel.setError(p1 as String)
            16 -> {
                val layout = p1 as SlideLayout
                val index = viewModel._state.value.pptSelectedSlideIndex
                // The selected index is passed as read; the returned pair gives the new list and
                // the index to select.
                val (newSlides, newIndex) = DbUtil.h(viewModel._state.value.pptSlides, index, layout)
                viewModel.applySlides(newSlides, newIndex, true)
            }
            17 -> {
                val index = p1 as Int
                val slides = viewModel._state.value.pptSlides
                // Out-of-range indices are ignored instead of being passed to DbUtil.
                if (index >= 0 && index < slides.size) {
                    val (newSlides, newIndex) = DbUtil.x(slides, index)
                    viewModel.applySlides(newSlides, newIndex, true)
                }
            }
            18 -> {
                val index = p1 as Int
                val slides = viewModel._state.value.pptSlides
                if (index >= 0 && index < slides.size) {
                    val (newSlides, newIndex) = DbUtil.v(slides, index)
                    viewModel.applySlides(newSlides, newIndex, true)
                }
            }
            19 -> {
                val layout = p1 as SlideLayout
                // Only the selected slide is changed, and its placeholders are rebuilt for the
                // chosen layout.
                viewModel.updateSlide(viewModel._state.value.pptSelectedSlideIndex, true) { slide ->
                    slide.updatePlaceholders(layout)
                }
            }
            20 -> viewModel.setError(p1 as String)
            21 -> viewModel.setZoom(p1 as Float)
            22 -> viewModel.setZoom(p1 as Float)
            else -> {
                val text = p1 as String
                // The text's length is passed for both of the first two arguments; for example,
                // "abc" gives onTextChanged(3, 3, "abc").
                val length = text.length
                viewModel.onTextChanged(length, length, text)
            }
        }
    }
}
