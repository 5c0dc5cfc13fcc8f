package app.viewer

import com.obrolor.mediaoptimizer.data.document.DocumentPaginator

/**
 * Forwards unchanged to DocumentPaginator.paginate, and the return type follows it.
 */
suspend fun PaginateDocumentCoroutine(
  content: String,
  items: List<String>,
  enabled: Boolean
) = DocumentPaginator.paginate(content, items, enabled)
