package app.viewer

/**
 * Forwards an edited slide text to the update callback; [kind] 0 is the title,
 * 1 the body and anything else the speaker notes.
 */
class SlideFieldUpdater(
    val presenter: PptWorkspaceCallbacks,
    val slideIndex: Int,
    val kind: Int
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Exactly one of the three text arguments is non-null: the field chosen by kind.
        when (kind) {
            0 -> presenter.onUpdateSlideText(slideIndex, value, null, null)
            1 -> presenter.onUpdateSlideText(slideIndex, null, value, null)
            else -> presenter.onUpdateSlideText(slideIndex, null, null, value)
        }
    }
}
