/*
 * One row of media details: its field kind, label and display text.
 */
package app.ui.components

data class MediaDetailItem(val field: DetailField, val label: String, val value: String)
