/*
 * Produces the filtered, sorted media groups for a filter mode and search query. Document mode
 * hands off to GalleryViewModel.filterGroups over categories. Other modes filter each groupedItems
 * bucket, merge buckets that share a normalized month key, then sort each list.
 */
package app.gallery

import app.media.groupComparator
import app.media.normalizeMonthKey
import app.model.MediaFile

internal class GroupedItemFilter(
    private val repository: GalleryViewModel,
    private val groupedItems: Map<String, List<MediaFile>>,
    private val categories: Map<String, List<MediaFile>>,
    private val mode: MediaFilter,
    private val criteria: DocumentFilter,
    private val sorter: SortOrder,
    private val query: String,
    private val keys: Set<String>,
) {
    fun filterItems(): Map<String, List<MediaFile>> {
        if (mode == MediaFilter.DOCUMENTS) {
            // criteria and keys are used only here, and groupedItems is ignored in this mode.
            return GalleryViewModel.filterGroups(categories, criteria, query, keys, sorter)
        }
        // Keys iterate in groupComparator order, and the final mapValues keeps that order.
        val result = sortedMapOf<String, MutableList<MediaFile>>(groupComparator)
        groupedItems.forEach { (bucket, items) ->
            val baseFiltered = when (mode) {
                MediaFilter.ALL -> items.filter { it.isImage() || it.isVideo() }
                MediaFilter.IMAGES -> items.filter { it.isImage() }
                MediaFilter.VIDEOS -> items.filter { it.isVideo() }
                MediaFilter.DOCUMENTS -> emptyList()
            }
            val finalFiltered = if (query.isNotEmpty()) {
                baseFiltered.filter { item ->
                    item.name.contains(query, ignoreCase = true) ||
                        item.path.contains(query, ignoreCase = true)
                }
            } else {
                baseFiltered
            }
            if (finalFiltered.isNotEmpty()) {
                val monthKey = bucket.normalizeMonthKey()
                // Several buckets can normalize to the same month, so their items are appended
                // into one shared list.
                result.getOrPut(monthKey) { mutableListOf() }.addAll(finalFiltered)
            }
        }
        return result.mapValues { (_, items) -> GalleryViewModel.sortItems(items, sorter) }
    }
}
