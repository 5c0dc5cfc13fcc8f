package pptedit

import app.model.EditTarget
import app.model.NoSelection
import app.model.PptSlide
import app.model.PptSlideShape
import app.model.PptSlideTextStyle
import app.model.ShapeId
import app.model.ShapeType
import app.model.SlideLayout
import app.model.TextAlignment
import app.model.TitleSelection
import app.model.ValueMapper
import java.util.UUID

/**
 * Slide edits of the PowerPoint editor: each takes slides and returns the edited copy, never
 * changing its input. List edits return the new list and the index to select.
 */
object DbUtil {

    /** Applies [update] to the text style that [target] names: the title, the body or one shape. */
    fun updateSlide(slide: PptSlide, target: EditTarget, update: (PptSlideTextStyle) -> PptSlideTextStyle): PptSlide =
        when (target) {
            TitleSelection -> slide.copy(titleStyle = update(slide.titleStyle))
            is ShapeId -> transformShape(slide, target.shapeId, ValueMapper(update as (Any?) -> Any?, 0) as (PptSlideShape) -> PptSlideShape)
            else -> slide.copy(bodyStyle = update(slide.bodyStyle))
        }

    fun applyEdit(slide: PptSlide, target: EditTarget, update: (PptSlideTextStyle) -> PptSlideTextStyle): PptSlide =
        updateSlide(slide, target, update)

    /** [applyEdit] with a style edit typed as the merged lambdas are (a style in, the edited style out). */
    @JvmName("applyStyleEdit")
    fun applyEdit(slide: PptSlide, target: EditTarget, update: (PptSlideTextStyle) -> Any?): PptSlide =
        updateSlide(slide, target) { update(it) as PptSlideTextStyle }

    fun adjustTextSize(slide: PptSlide, target: EditTarget, update: (PptSlideTextStyle) -> PptSlideTextStyle): PptSlide =
        updateSlide(slide, if (target is ShapeId) NoSelection else target, update)

    /** Adds a shape of [type] in the middle of the slide; returns the slide and the new shape. */
    fun g(slide: PptSlide, type: ShapeType): Pair<PptSlide, PptSlideShape> {
        val shape = PptSlideShape(
            "shape_" + UUID.randomUUID().toString().take(8), type, type.label, 0.3f, 0.35f, 0.4f, 0.25f,
            if (type == ShapeType.TEXT_BOX) "#00000000" else slide.accentHex, slide.accentHex, "#202124",
            false, false, false, TextAlignment.CENTER,
        ).clampToSlide()
        return slide.copy(shapes = slide.shapes + shape) to shape
    }

    /** Duplicates the slide at [index] right after it and selects the copy. */
    fun x(slides: List<PptSlide>, index: Int): Pair<List<PptSlide>, Int> {
        val copy = slides[index].copy(id = newId(), entryPath = "")
        return renumber(slides.toMutableList().apply { add(index + 1, copy) }) to index + 1
    }

    /** Deletes the slide at [index]; deleting the last one leaves the deck empty. */
    fun v(slides: List<PptSlide>, index: Int): Pair<List<PptSlide>, Int> =
        renumber(slides.toMutableList().apply { removeAt(index) }) to index.coerceAtMost(slides.size - 2).coerceAtLeast(0)

    /** Inserts a blank slide of [layout] after [index] and selects it. */
    fun h(slides: List<PptSlide>, index: Int, layout: SlideLayout): Pair<List<PptSlide>, Int> {
        val at = (index + 1).coerceIn(0, slides.size)
        return renumber(slides.toMutableList().apply { add(at, blank(at + 1, layout)) }) to at
    }

    fun moveSlide(slides: List<PptSlide>, from: Int, to: Int): Pair<List<PptSlide>, Int> =
        renumber(slides.toMutableList().apply { add(to, removeAt(from)) }) to to

    /** Replaces the shape [slideId] by what [patch] makes of it. */
    fun updateElement(slide: PptSlide, slideId: String, patch: (Any?) -> Any?): PptSlide =
        transformShape(slide, slideId) { patch(it) as PptSlideShape }

    /** Edits the slide's "title", "body" or "notes", or else the text of the shape with the id [field]. */
    fun updateSlideField(slide: PptSlide, field: String, value: (String) -> String): PptSlide = when (field) {
        "title" -> slide.copy(title = value(slide.title))
        "body" -> slide.copy(body = value(slide.body))
        "notes" -> slide.copy(notes = value(slide.notes))
        else -> transformShape(slide, field) { it.copy(text = value(it.text)) }
    }

    fun transformShape(slide: PptSlide, id: String, transform: (PptSlideShape) -> PptSlideShape): PptSlide =
        slide.copy(shapes = slide.shapes.map { if (it.id == id) transform(it) else it })

    /** Sets the title, body and notes; a null keeps the old text. */
    fun updateSlideText(slide: PptSlide, title: String?, body: String?, notes: String?): PptSlide =
        slide.copy(title = title ?: slide.title, body = body ?: slide.body, notes = notes ?: slide.notes)

    private fun blank(number: Int, layout: SlideLayout) = PptSlide(number, "", "", id = newId(), layout = layout, entryPath = "")

    private fun newId() = "slide_" + UUID.randomUUID().toString().take(8)

    private fun renumber(slides: List<PptSlide>) = slides.mapIndexed { i, s -> if (s.slideNumber == i + 1) s else s.copy(slideNumber = i + 1) }
}
