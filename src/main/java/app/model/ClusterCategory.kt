package app.model

/** Why media items were grouped into one cleanup cluster; clusters are listed by descending [priority]. */
enum class ClusterCategory(val priority: Int) {
    DUPLICATE(4),
    SIMILAR_CONTENT(3),
    SAME_SCENE(2),
    SCREENSHOTS(1),
}
