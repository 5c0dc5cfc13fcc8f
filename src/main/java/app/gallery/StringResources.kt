package app.gallery

/** Fixed names the gallery shows. */
object StringResources {
    object App {
        /** Name of the one group that holds the loaded documents. */
        const val DOCUMENTS_GROUP_NAME = "Documents"
    }
}
