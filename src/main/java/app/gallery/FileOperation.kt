package app.gallery

/** What a folder dialog does with the selected files. */
enum class FileOperation { COPY, MOVE }
