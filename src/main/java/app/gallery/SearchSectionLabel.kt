package app.gallery

/** Fast-scroller entry that stands for the label between media and the documents a search found. */
class SearchSectionLabel : ListItem()
