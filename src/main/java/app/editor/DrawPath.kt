/*
 * Immutable record of one drawn stroke, including whether it erases.
 */
package app.editor

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

data class DrawPath(val points: List<Offset>, val color: Color, val strokeWidth: Float, val isEraser: Boolean)
