package app.model

/** Why media items were grouped into one cleanup cluster. */
enum class ClusterCategory { DUPLICATE, SIMILAR_CONTENT, SAME_SCENE, SCREENSHOTS }
