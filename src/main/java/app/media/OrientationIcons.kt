package app.media

/** Choices of the video player's speed menu. */
object OrientationIcons {
    val speeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
}
