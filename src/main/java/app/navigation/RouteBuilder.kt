package app.navigation

import android.net.Uri

/** Routes built from a value; kind 6 opens the gallery on one folder. */
internal object RouteBuilder {
    fun build(kind: Int, value: String): String = when (kind) {
        6 -> "gallery?folderId=" + Uri.encode(value)
        else -> throw IllegalArgumentException("route kind $kind")
    }
}
