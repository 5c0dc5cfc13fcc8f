package app.ui.components

/** The rows a media details dialog can show. */
enum class DetailField { NAME, TYPE, SIZE, RESOLUTION, DURATION, DATE, TIME, PATH }
