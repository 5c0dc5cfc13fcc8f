/*
 * Tests the gallery's pure helpers and the selection state of its view model without any UI.
 * Sorting and filtering are called as static functions on GalleryViewModel with hand-built
 * MediaFile lists, and name checking goes through CreateDocumentUseCase. The selection test builds
 * a real view model whose repository and store are proxies that answer every call with null. The
 * file helper fixes every MediaFile field except id, name, size, dates and MIME type, so each test
 * varies only what it checks.
 */
package app.gallery

import app.model.MediaFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GalleryGroupsTest {
    /**
     * Both date arguments take the same modified value, and the path is built from the name under
     * one fixed folder.
     */
    private fun file(id: String, name: String, size: Long, modified: Long, mime: String = "image/jpeg") =
        MediaFile(id, "/sdcard/Pictures/$name", name, size, mime, modified, modified, null, null, null, "f", "2024-05", null, false)

    @Test
    fun eachSortOrderSortsAsItsNameSays() {
        // Sizes, times and names are set so each order gives its own sequence: a is 300 bytes at
        // time 10 named b.jpg, b is 100 at 30 named c.jpg, and c is 200 at 20 named a.jpg.
        val files = listOf(file("a", "b.jpg", 300, 10), file("b", "c.jpg", 100, 30), file("c", "a.jpg", 200, 20))
        fun ids(order: SortOrder) = GalleryViewModel.sortItems(files, order).map { it.id }
        // Newest first gives b (30), then c (20), then a (10).
        assertEquals(listOf("b", "c", "a"), ids(SortOrder.LAST_MODIFIED))
        assertEquals(listOf("a", "c", "b"), ids(SortOrder.LARGE_SIZE))
        // SMALL_SIZE also gives b, c, a here, because ascending size (100, 200, 300) happens to
        // match descending time.
        assertEquals(listOf("b", "c", "a"), ids(SortOrder.SMALL_SIZE))
        // A_TO_Z sorts by display name, not by id, so c comes first because its name is a.jpg.
        assertEquals(listOf("c", "a", "b"), ids(SortOrder.A_TO_Z))
    }

    @Test
    fun documentsFilterByTypeAndMatchNamePathOrContent() {
        val docs = mapOf(
            StringResources.App.DOCUMENTS_GROUP_NAME to listOf(
                file("p", "report.pdf", 1, 1, "application/pdf"),
                file("t", "notes.txt", 1, 2, "text/plain"),
                file("w", "letter.docx", 1, 3, "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
            ),
        )
        // Flattening the result's values collects every file left in any group, whatever the group
        // keys are.
        val pdfs = GalleryViewModel.filterGroups(docs, DocumentFilter.PDF, "", emptySet(), SortOrder.A_TO_Z).values.flatten()
        assertEquals(listOf("p"), pdfs.map { it.id })
        // "budget" is in no name or path; the text search found it inside the letter.
        val found = GalleryViewModel.filterGroups(docs, DocumentFilter.ALL, "budget", setOf("w"), SortOrder.A_TO_Z).values.flatten()
        assertEquals(listOf("w"), found.map { it.id })
    }

    @Test
    fun newDocumentNameMustNotBeBlankOrHoldAPathSeparator() {
        // Whitespace alone counts as blank. A non-null result is an error message, and null means
        // the name is accepted.
        assertNotNull(CreateDocumentUseCase.checkDocumentName("  ", app.model.DocumentFormat.TXT))
        assertNotNull(CreateDocumentUseCase.checkDocumentName("a/b", app.model.DocumentFormat.TXT))
        assertNull(CreateDocumentUseCase.checkDocumentName("Notes", app.model.DocumentFormat.TXT))
    }

    /**
     * Builds a dynamic proxy for interface T whose every method returns null. It works only for
     * interfaces, and a call to a method with a primitive return type would throw when that null
     * is unboxed.
     */
    private inline fun <reified T> none(): T =
        java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun selectionTogglesAndClears() {
        val ctx = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val repo = none<app.compression.core.MediaRepository>()
        val store = none<app.compression.core.DocumentStore>()
        val search = com.obrolor.mediaoptimizer.data.document.DocumentSearchManager(
            store, none(), none(),
            com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor(ctx, ctx.contentResolver),
            com.obrolor.mediaoptimizer.data.local.preferences.DocumentCachePreferences(ctx),
        )
        // Only construction has to succeed here; the assertions read nothing but the two selection
        // state flows.
        val vm = GalleryViewModel(
            app.formula.FolderSecurityOperations(repo, 4), app.formula.MediaSyncManager(repo, store), app.formula.FolderSecurityOperations(repo, 0),
            app.formula.FolderMediaOperations(repo, 1), app.formula.FolderSecurityOperations(repo, 5), repo, store, search, ctx,
            androidx.lifecycle.SavedStateHandle(),
        )
        val a = file("a", "a.jpg", 1, 1)
        val b = file("b", "b.jpg", 1, 2)
        // Toggling adds a file that is not in the set and removes one that is, so toggling a twice
        // leaves only b.
        vm.toggleSelection(a)
        vm.toggleSelection(b)
        vm.toggleSelection(a)
        assertEquals(setOf(b), vm.selectedItemsState.value)
        // hasSelectionState is true while the set is non-empty and false after clearSelection
        // empties it.
        assertTrue(vm.hasSelectionState.value)
        vm.clearSelection()
        assertEquals(emptySet<MediaFile>(), vm.selectedItemsState.value)
        assertFalse(vm.hasSelectionState.value)
    }
}
