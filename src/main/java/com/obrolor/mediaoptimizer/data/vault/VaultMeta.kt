/*
 * Holds a vault folder's name, Pictures path, id and format version.
 */
package com.obrolor.mediaoptimizer.data.vault

data class VaultMeta(
    val version: Int = VERSION,
    val folderName: String,
    val picturesPath: String,
    val folderId: String
) {
    companion object {
        const val FILE_NAME = "vault.meta.json"
        const val VERSION = 1
    }
}
