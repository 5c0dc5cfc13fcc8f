/*
 * Four cell alignment values, with AUTO first at ordinal 0.
 */
package app.model

enum class CellAlignment { AUTO, LEFT, CENTER, RIGHT }
