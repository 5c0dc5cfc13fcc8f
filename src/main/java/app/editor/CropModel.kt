package app.editor

import androidx.compose.ui.geometry.Rect

/** The pending crop: a rectangle in fractions (0..1) of the image, or null for none. */
typealias CropModel = Rect?
