package app.ui.components

/** The rows of the media details dialog, each with its own icon. */
enum class DetailField { NAME, TYPE, SIZE, RESOLUTION, DURATION, DATE, TIME, PATH }
