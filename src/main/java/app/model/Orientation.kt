package app.model

/** Axis of a spreadsheet header selection: a whole row or a whole column. */
enum class Orientation { ROW, COLUMN }
