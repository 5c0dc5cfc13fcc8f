/*
 * Pairs a destination path with whether the pending transfer is a move rather than a copy.
 */
package app.gallery

data class PendingVaultCopy(
    val destinationPath: String,
    val isMove: Boolean,
)
