package app.gallery

/** Document type filter of the Documents tab. */
enum class DocumentFilter { ALL, PDF, WORD, EXCEL, PPT, TXT }
