/*
 * Suspending wrapper that passes its three arguments straight to DocumentPaginator.paginate and
 * returns its result.
 */
package app.viewer

import com.obrolor.mediaoptimizer.data.document.DocumentPaginator
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan

suspend fun PaginateDocumentCoroutine(
  content: String,
  items: List<DocumentTextSpan>,
  enabled: Boolean
) = DocumentPaginator.paginate(content, items, enabled)
