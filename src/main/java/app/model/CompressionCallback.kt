package app.model

/** Where a compressed file goes: over the original, or saved as a copy. */
enum class CompressionCallback { REPLACE, COPY }
