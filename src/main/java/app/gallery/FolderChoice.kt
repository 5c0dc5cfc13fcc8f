/*
 * Holds a folder's display name, which is used for sorting, and its path, which is passed on when
 * the folder is chosen.
 */
package app.gallery

data class FolderChoice(val name: String, val path: String)
