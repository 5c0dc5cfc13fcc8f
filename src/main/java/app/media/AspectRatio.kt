package app.media

/** A width:height ratio, as picture-in-picture takes it. */
data class AspectRatio(val numerator: Int, val denominator: Int)

/** The picture-in-picture ratio used while the video size is unknown. */
val defaultPipAspectRatio = AspectRatio(16, 9)
