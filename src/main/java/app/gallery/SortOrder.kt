package app.gallery

/** Sort orders of the gallery's sort menu. */
enum class SortOrder { LAST_MODIFIED, LARGE_SIZE, SMALL_SIZE, A_TO_Z }
