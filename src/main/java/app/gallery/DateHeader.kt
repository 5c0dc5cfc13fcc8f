/*
 * A list item that holds a date key and its month key.
 */
package app.gallery

data class DateHeader(
    val dateKey: String,
    val monthKey: String,
) : ListItem()
