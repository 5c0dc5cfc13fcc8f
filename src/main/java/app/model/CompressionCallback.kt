package app.model

/** What a compression does with its result: save a copy, or replace the original. */
enum class CompressionCallback {
    COPY,
    REPLACE,
}
