package app.model

import java.util.Locale

/**
 * Kind of media a folder or item holds; the raw form is the string stored in the database
 * ("image", "video", "document", "all").
 */
enum class MediaType {
    IMAGE, VIDEO, DOCUMENT, ALL;

    companion object {
        fun fromRaw(raw: String?): MediaType = when (raw?.lowercase(Locale.ROOT)) {
            "image" -> IMAGE
            "video" -> VIDEO
            "document" -> DOCUMENT
            else -> ALL
        }
    }
}
