/*
 * Runs one document search for a query over the gallery's current filtered groups. After a 200 ms
 * pause it narrows the candidates by the active document type, selects the files whose name or
 * path already contains the query, and refreshes the groups. It then passes the candidates to
 * documentSearchManager for a search inside the documents, with progress and match updates going
 * to GalleryCallback instances.
 */
package app.gallery

import app.model.DocumentType
import com.obrolor.mediaoptimizer.data.document.DocumentSearchProgress
import kotlinx.coroutines.delay

class DocumentSearchRunner(private val owner: GalleryViewModel, private val query: String) {
    suspend operator fun invoke() {
        // delay can be cancelled, so a coroutine cancelled during this pause runs none of the
        // steps below.
        delay(200)

        var filesToSearch = owner.lastFilteredGroups.values.flatten()

        // The type filter applies only in the documents view with a specific type chosen, so the
        // ALL branch below is never reached from here.
        if (owner.filterTypeState.value == MediaFilter.DOCUMENTS && owner.sortFilterState.value != DocumentFilter.ALL) {
            filesToSearch = filesToSearch.filter { file ->
                when (owner.sortFilterState.value) {
                    DocumentFilter.ALL -> true
                    DocumentFilter.PDF -> file.createPreview() == DocumentType.PDF
                    DocumentFilter.WORD -> file.createPreview() == DocumentType.WORD
                    DocumentFilter.EXCEL -> file.createPreview() == DocumentType.EXCEL
                    DocumentFilter.PPT -> file.createPreview() == DocumentType.PPT
                    DocumentFilter.TXT -> file.createPreview() == DocumentType.TXT
                }
            }
        }

        // With no candidates, progress is reset and the current selection is left unchanged.
        if (filesToSearch.isEmpty()) {
            owner.searchProgressState.value = DocumentSearchProgress()
            return
        }

        // Matching ignores case, so "inv" matches "Invoice.pdf". An empty query matches every
        // candidate.
        val docsToSearch = filesToSearch.filter {
            it.name.contains(query, ignoreCase = true) ||
            it.path.contains(query, ignoreCase = true)
        }

        // Files already matching by name or path are selected right away
        val matchingIds = docsToSearch.map { it.id }.toSet()
        // This replaces the selection rather than adding to it, and the refresh shows the new
        // selection before the slower search starts.
        owner.selectedFileIdsState.value = matchingIds
        owner.refreshGroups()

        // All filtered candidates go in, not only the name and path matches, and those matches are
        // passed in as the starting set.
        owner.documentSearchManager.searchWithinDocuments(
            query = query,
            candidates = filesToSearch,
            initialMatchedIds = matchingIds,
            onProgress = GalleryCallback(owner, 13),
            onMatchesUpdated = GalleryCallback(owner, 14)
        )
    }
}
