/*
 * Orders gallery entries by an integer sortKey. Key 0 compares FolderChoice names, and keys 1 to
 * 3, like every other value, compare MediaFile values. Names are lowercased on both sides, so the
 * ordering ignores case. Descending orders come from swapping the arguments passed to
 * compareValues. An entry of the wrong type for the key fails its cast with ClassCastException, so
 * each list must hold only one kind of entry.
 */
package app.gallery

import app.model.MediaFile
import kotlin.math.max

class FileSortComparator(
    private val sortKey: Int
) : Comparator<Any> {
    override fun compare(first: Any, second: Any): Int {
        when (sortKey) {
            0 -> {
                // Sort folders by name
                val aName = (first as FolderChoice).name.lowercase()
                val bName = (second as FolderChoice).name.lowercase()
                return compareValues(aName, bName)
            }

            1 -> {
                // Sort files by size (ascending)
                val aSize = (first as MediaFile).size
                val bSize = (second as MediaFile).size
                return compareValues(aSize, bSize)
            }

            2 -> {
                // Sort files by name
                val aName = (first as MediaFile).name.lowercase()
                val bName = (second as MediaFile).name.lowercase()
                return compareValues(aName, bName)
            }

            3 -> { // Sort files by date (descending - newest first)
                val aFile = first as MediaFile
                val bFile = second as MediaFile
                // The later of the two timestamps counts, so a file with dateModified 100 and
                // dateAdded 200 sorts as 200.
                val aDate = max(aFile.dateModified, aFile.dateAdded)
                val bDate = max(bFile.dateModified, bFile.dateAdded)
                // With the arguments swapped, a larger timestamp sorts first.
                return compareValues(bDate, aDate)
            }

            else -> {
                // Sort files by size (descending)
                val aSize = (first as MediaFile).size
                // Every key outside 0 to 3, such as 4 or -1, lands here. The swapped arguments put
                // larger files first.
                val bSize = (second as MediaFile).size
                return compareValues(bSize, aSize)
            }
        }
    }
}
