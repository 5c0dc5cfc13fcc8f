/*
 * Routes slide-editor events to a DocumentViewModel. The integer kind picks a branch, which casts
 * the untyped argument to the type that branch expects, so a wrong type throws ClassCastException.
 * Some branches call owner methods directly. Others read the current slides and selection from
 * owner.uiState.value, compute new slides and pass them to updateSlides with addToHistory true and
 * autoSave false. Selection and tab changes rewrite uiState in place with update. Each branch acts
 * on the state read at the moment it runs.
 */
package app.viewer

import kotlinx.coroutines.flow.update
import pptedit.DbUtil
import app.model.EditTarget
import app.model.PptSlide
import app.model.NoSelection
import app.model.RibbonTab
import app.model.ShapeId
import app.model.ShapeType
import app.model.SlideLayout
import app.model.TextAlignment

// Slide editor callback; [kind] selects which editor action the argument is applied to.
class SlideEditActions(
    private val owner: DocumentViewModel,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(pressed: Any?) {
        when (kind) {
            0 -> {
                val button = pressed as TextAlignment
                // The edit target is read once, when the event fires, and passed into the slide
                // update.
                owner.updateCurrentSlide(
                    SlideTransitionSelector2(owner.uiState.value.activeEditTarget, button, 1)
                )
            }

            1 -> {
                owner.selectSlide(pressed as Int)
            }

            2 -> {
                val which = pressed as Int
                // Unlike kind 0, the edit target is read inside the lambda, when
                // updateCurrentSlide runs it. The result must be a PptSlide or the cast throws.
                owner.updateCurrentSlide { SlideCallback(owner.uiState.value.activeEditTarget, which, 1).invoke(it) as PptSlide }
            }

            3 -> {
                val nextFillHex = pressed as ShapeType
                val currentIndex = owner.uiState.value.selectedSlideIndex
                val slides = owner.uiState.value.slides.toMutableList()
                // getOrNull makes an invalid selection, such as -1 or any index past the end, a
                // silent no-op.
                val current = slides.getOrNull(currentIndex)
                if (current != null) {
                    val (shape, newHex) = DbUtil.g(current, nextFillHex)
                    slides[currentIndex] = shape
                    // The pair's second value supplies the shape id that becomes both
                    // selectedShapeId and the active edit target, so the added shape starts
                    // selected.
                    owner.updateSlides(
                        slides = slides,
                        index = currentIndex,
                        addToHistory = true,
                        autoSave = false,
                        selectedShapeId = newHex.shapeId,
                        activeEditTarget = ShapeId(newHex.shapeId),
                        statusMessage = "Added " + nextFillHex.label,
                    )
                }
            }

            4 -> {
                val newAccent = pressed as String
                val currentIndex = owner.uiState.value.selectedSlideIndex
                val slides = owner.uiState.value.slides.toMutableList()
                val current = slides.getOrNull(currentIndex)
                if (current != null) {
                    // Removes every shape whose id equals the argument; updateSlides runs even
                    // when none matched.
                    val shapes =
                        current.shapes.filterNot { newHex -> newHex.shapeId == newAccent }
                    slides[currentIndex] = current.copy(shapes = shapes)
                    owner.updateSlides(
                        slides = slides,
                        index = currentIndex,
                        addToHistory = true,
                        autoSave = false,
                        activeEditTarget = NoSelection,
                        statusMessage = "Shape removed",
                    )
                }
            }

            5 -> {
                val index = pressed as Int
                val slides = owner.uiState.value.slides
                // Out-of-range indexes are ignored. The status text is 1-based, so index 2 reports
                // "Duplicated Slide 3".
                if (index in slides.indices) {
                    val (updated, newIndex) = DbUtil.x(slides, index)
                    owner.updateSlides(
                        slides = updated,
                        index = newIndex,
                        addToHistory = true,
                        autoSave = false,
                        statusMessage = "Duplicated Slide ${index + 1}",
                    )
                }
            }

            6 -> {
                owner.setSlideshow(pressed as Boolean)
            }

            7 -> {
                owner.scrollToSlide(pressed as Int)
            }

            8 -> {
                val index = pressed as Int
                // The presentation and selection indexes are set together so both point at the
                // same slide.
                if (index in owner.uiState.value.slides.indices) {
                    owner.uiState.update { state ->
                        state.copy(currentPresentationSlideIndex = index, selectedSlideIndex = index)
                    }
                }
            }

            9 -> {
                val index = pressed as Int
                val slides = owner.uiState.value.slides
                if (slides.isNotEmpty()) {
                    // Clamps rather than rejects: with 5 slides, 12 becomes 4 and -3 becomes 0.
                    val safeIndex = index.coerceIn(0, slides.lastIndex)
                    // The state is rewritten only if either index differs from the clamped one.
                    if (safeIndex != owner.uiState.value.currentPresentationSlideIndex ||
                        safeIndex != owner.uiState.value.selectedSlideIndex
                    ) {
                        owner.uiState.update { current ->
                            current.copy(
                                selectedSlideIndex = safeIndex,
                                currentPresentationSlideIndex = safeIndex,
                            )
                        }
                    }
                }
            }

            10 -> {
                val which = pressed as Int
                val slides = owner.uiState.value.slides
                if (which in slides.indices) {
                    val (updated, newIndex) = DbUtil.v(slides, which)
                    // The message depends on the size before the change. A one-slide deck reports
                    // "Cleared Slide 1"; otherwise a which of 3 gives "Deleted Slide 4".
                    owner.updateSlides(
                        slides = updated,
                        index = newIndex,
                        addToHistory = true,
                        autoSave = false,
                        statusMessage = if (slides.size == 1) "Cleared Slide 1" else "Deleted Slide ${which + 1}",
                    )
                }
            }

            11 -> {
                val index = pressed as Int
                // Clears the save status and selects the slide before turning the slideshow on.
                owner.clearSaveStatus()
                owner.selectSlide(index)
                owner.setSlideshow(true)
            }

            12 -> {
                val tab = pressed as RibbonTab
                owner.uiState.update { state -> state.copy(activeRibbonTab = tab) }
            }

            13 -> {
                val target = pressed as EditTarget
                // Only a ShapeId target carries a shape id; any other target sets selectedShapeId
                // to null.
                owner.uiState.update { state ->
                    state.copy(
                        activeEditTarget = target,
                        selectedShapeId = (target as? ShapeId)?.shapeId,
                    )
                }
            }

            14 -> {
                // This is the reverse mapping: a null id becomes NoSelection, and any other id
                // becomes a ShapeId.
                val shapeId = pressed as String?
                owner.uiState.update { state ->
                    state.copy(
                        activeEditTarget = if (shapeId != null) ShapeId(shapeId) else NoSelection,
                        selectedShapeId = shapeId,
                    )
                }
            }

            15 -> {
                val layout = pressed as SlideLayout
                // The returned index becomes the selection and, plus one, the status number, so 4
                // gives "Added Slide 5".
                val (slides, newIndex) = DbUtil.h(
                    slides = owner.uiState.value.slides,
                    index = owner.uiState.value.selectedSlideIndex,
                    layout = layout,
                )
                owner.updateSlides(
                    slides = slides,
                    index = newIndex,
                    addToHistory = true,
                    autoSave = false,
                    statusMessage = "Added Slide ${newIndex + 1}",
                )
            }

            else -> {
                // Any kind not matched above ends here and also expects a SlideLayout, which is
                // applied to the selected slide.
                val layout = pressed as SlideLayout
                owner.updateSlideAt(
                    owner.uiState.value.selectedSlideIndex,
                    true,
                    false,
                    StateTransformer(layout, 1),
                )
            }
        }
    }
}
