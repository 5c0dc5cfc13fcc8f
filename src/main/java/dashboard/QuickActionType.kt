package dashboard

/** What a dashboard quick action opens: the gallery, or the gallery's document search. */
enum class QuickActionType { GALLERY, DOCUMENT_SEARCH }
