/*
 * Four fill directions, in order UP, DOWN, LEFT, RIGHT.
 */
package app.model

enum class FillDirection { UP, DOWN, LEFT, RIGHT }
