/*
 * Loads one sheet by id into the view model, then fills in the list of sibling sheets and the
 * position of the chosen sheet in that list. The siblings come from the sheet's vault session when
 * that session holds the sheet, and otherwise from the sheet's month.
 */
package app.viewer

internal suspend fun ExcelViewerViewModel.loadSelectedFile(sheetId: String) {
    val sheet = mediaRepository.getMediaFileById(sheetId)
    selectedSheet.value = sheet
    // If no sheet matches the id, selectedSheet becomes null, but sheetNames and selectedIndex
    // keep their old values.
    if (sheet != null) {
        val vaultFiles = mediaRepository.getVaultSessionFiles(sheet.folderId)
        val visibleSheets = if (!vaultFiles.isNullOrEmpty() && vaultFiles.any { it.id == sheetId }) {
            vaultFiles.sortedWith(SESSION_FILE_COMPARATOR)
        } else {
            mediaRepository.getMediaByMonthKey(sheet.monthKey).sortedWith(MONTH_FILE_COMPARATOR)
        }
        sheetNames.value = visibleSheets
        val index = visibleSheets.indexOfFirst { it.id == sheetId }
        // If the id is missing from the month list, the selection falls back to the first entry.
        selectedIndex.value = if (index >= 0) index else 0
    }
}

/** Vault session files, newest first. */
private val SESSION_FILE_COMPARATOR = ItemComparator(0)

/** Files of one month, newest first. */
private val MONTH_FILE_COMPARATOR = ItemComparator(1)
