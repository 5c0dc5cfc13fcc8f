/*
 * List item that marks a month group by its key string.
 */
package app.gallery

data class MonthHeader(val monthKey: String) : ListItem()
