package app.viewer

/** State of a document's auto-save, shown as a badge in the editors. */
enum class SaveStatus { IDLE, PENDING, SAVING, SAVED, ERROR, OFFLINE }
