package app.gallery

/** An entry of the flattened gallery list the fast scroller walks: month, date, file or search label. */
sealed class ListItem
