package app.editor

/** The image editor's tools, in the order of the bottom tabs. */
enum class EditMode {
    FILTERS,
    ADJUST,
    TRANSFORM,
    CROP,
    DOODLE
}
