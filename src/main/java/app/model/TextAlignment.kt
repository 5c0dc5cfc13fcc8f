/*
 * Three text alignment values: START, CENTER, END.
 */
package app.model

enum class TextAlignment { START, CENTER, END }
