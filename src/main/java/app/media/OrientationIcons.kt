package app.media

/** Choices of the video player's speed menu, in menu order. */
object OrientationIcons {
    val speeds: List<Float> = listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
}
