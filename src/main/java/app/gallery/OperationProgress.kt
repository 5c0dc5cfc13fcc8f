/*
 * Progress snapshot whose counts default to zero and flags to false.
 */
package app.gallery

data class OperationProgress(
    val title: String,
    val message: String,
    val current: Int = 0,
    val total: Int = 0,
    val isIndeterminate: Boolean = false,
    val isCompleted: Boolean = false,
)
