package app.gallery

/** Gallery tab and media type filter: ALL (images and videos), IMAGES, VIDEOS, or DOCUMENTS. */
enum class MediaFilter { ALL, IMAGES, VIDEOS, DOCUMENTS }
