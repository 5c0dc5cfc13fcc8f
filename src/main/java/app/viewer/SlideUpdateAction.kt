/*
 * Three handlers the slide editor calls as plain functions. Each reads the selected index and the
 * slide list from the view model's current state, builds a new list, and writes it back through
 * updateSlides. The two element actions differ only in the third ElementTransform argument and in
 * whether the change goes to history or to autosave.
 */
package app.viewer

import pptedit.DbUtil

/** Updates an element of the selected slide, marking the document dirty without recording history. */
class SlideElementLiveUpdateAction(
  private val editor: DocumentViewModel,
) : Function3<String, Float, Float, Unit> {
  override fun invoke(id: String, horizontal: Float, vertical: Float) {
                val idx = editor.uiState.value.selectedSlideIndex
                val current = editor.uiState.value.slides
                // A selection outside the list makes no change.
                val slide = current.getOrNull(idx) ?: return
                val changed = DbUtil.updateElement(slide, id, ElementTransform(horizontal, vertical, 3))
                // An unchanged slide skips updateSlides, so nothing is saved.
                if (changed != slide) {
                  // A new list is built so the list held in the current state is not changed in
                  // place.
                  val updated = current.toMutableList()
                  updated[idx] = changed
                  editor.updateSlides(updated, idx, addToHistory = false, autoSave = true)
                }
  }
}

/** Updates an element of the selected slide and records the change in history. */
class SlideElementCommitAction(
  private val editor: DocumentViewModel,
) : Function3<String, Float, Float, Unit> {
  override fun invoke(id: String, horizontal: Float, vertical: Float) {
                val idx = editor.uiState.value.selectedSlideIndex
                val current = editor.uiState.value.slides
                val slide = current.getOrNull(idx) ?: return
                val changed = DbUtil.updateElement(slide, id, ElementTransform(horizontal, vertical, 2))
                if (changed != slide) {
                  val updated = current.toMutableList()
                  updated[idx] = changed
                  editor.updateSlides(updated, idx, addToHistory = true, autoSave = false)
                }
  }
}

class SlideUpdateAction(
  private val editor: DocumentViewModel,
) : Function3<String, String, Boolean, Unit> {
  override fun invoke(bg: String, accent: String, applyAll: Boolean) {
                val idx = editor.uiState.value.selectedSlideIndex
                val current = editor.uiState.value.slides
                // An empty list returns early, because coerceIn(0, -1) below would throw.
                if (current.isEmpty()) return
                val updated =
                    if (applyAll) {
                      current.map { it.copy(backgroundHex = bg, accentHex = accent) }
                    } else {
                      // If idx is out of range, no slide is recolored, but a history entry is
                      // still recorded.
                      current.mapIndexed { i, s ->
                        if (i == idx) s.copy(backgroundHex = bg, accentHex = accent) else s
                      }
                    }
                // For example, an index of 7 with 5 slides is clamped to 4.
                editor.updateSlides(
                    updated,
                    idx.coerceIn(0, updated.lastIndex),
                    addToHistory = true,
                    autoSave = false,
                    statusMessage =
                        if (applyAll) "Applied theme to all slides" else "Updated slide theme",
                )
  }
}
