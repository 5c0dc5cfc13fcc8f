/*
 * Three vertical anchor positions, from TOP through MIDDLE to BOTTOM.
 */
package app.model

enum class VerticalAnchor { TOP, MIDDLE, BOTTOM }
