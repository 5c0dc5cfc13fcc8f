/*
 * A list item pairing a media file with a month key. Equality and hashCode both use file and
 * monthKey, so two instances with equal fields count as the same item.
 */
package app.gallery

import app.model.MediaFile

class MediaItem2(val file: MediaFile, val monthKey: String) : ListItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaItem2) return false
        if (file != other.file) return false
        if (monthKey != other.monthKey) return false
        return true
    }

    override fun hashCode(): Int {
        var result = file.hashCode()
        result = 31 * result + monthKey.hashCode()
        return result
    }

    override fun toString(): String = "Media(file=$file, monthKey=$monthKey)"
}
