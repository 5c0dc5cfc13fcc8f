/*
 * Holds a folder's file count, size, media type and protection details.
 */
package app.model

data class MediaFolder(
    val id: String,
    val name: String,
    val path: String,
    val fileCount: Int = 0,
    val totalSize: Long = 0L,
    val mediaType: MediaType = MediaType.ALL,
    val isHidden: Boolean = false,
    val password: String? = null,
    val hasVaultInventory: Boolean = false,
) {
    /**
     * Either a password or a vault inventory makes it protected.
     */
    val isProtected: Boolean
        get() = password != null || hasVaultInventory
}
