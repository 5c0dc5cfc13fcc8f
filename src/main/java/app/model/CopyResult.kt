package app.model

/** Outcome of copying files into a folder: how many were copied, and whether the copy ran. */
data class CopyResult(
    val copiedCount: Int = 0,
    val success: Boolean = true,
)
