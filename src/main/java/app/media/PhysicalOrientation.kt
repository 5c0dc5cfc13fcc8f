package app.media

/** How the device is held, from its orientation sensor. */
enum class PhysicalOrientation { Unknown, Portrait, Landscape }
