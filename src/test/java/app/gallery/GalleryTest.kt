/*
 * Drives the whole app under Robolectric through its Compose UI to check gallery jobs: browsing,
 * searching, opening viewers, selecting, deleting, sharing, copying, moving, PDF generation,
 * document creation, vault moves and compression. Before every test the device is reset and a
 * fixed library of two camera images and two documents is written. Each test then reaches the
 * gallery through gallery() before acting. Steps the test cannot tap, such as delete consent,
 * share choosers and outside viewers, are checked and answered through Robolectric's shadows of
 * the activity and the application. Waits poll the semantics tree with timeouts, because loading
 * and file work finish on other threads after the click that starts them.
 */
package app.gallery

import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onLast
import java.time.Duration
import java.util.concurrent.Semaphore
import kotlin.math.abs
import android.content.Intent
import android.media.MediaFormat
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasContentDescription
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.colorsIn
import com.obrolor.mediaoptimizer.AppStart.destination
import com.obrolor.mediaoptimizer.AppStart.grantConsent
import com.obrolor.mediaoptimizer.AppStart.image
import com.obrolor.mediaoptimizer.AppStart.libraryFile
import com.obrolor.mediaoptimizer.AppStart.openGallery
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForDescription
import com.obrolor.mediaoptimizer.AppStart.waitForText
import androidx.compose.ui.unit.dp
import app.media.formatFileSize
import com.tom_roush.pdfbox.pdmodel.PDDocument
import stubs.pdf.ShadowPdfDocument
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/** Gallery jobs from the app's start: dashboard → gallery → select → action. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var small: File
    private lateinit var big: File

    /**
     * Runs before every test, in this order. The device reset comes first. Then the PDF write hook
     * and the disk executor return to their defaults, so a test that changed them leaves no trace.
     * The library files are written last.
     */
    @Before
    fun library() {
        AppStart.device()
        // A hook that does nothing, so writing is never blocked; only the PDF test replaces it
        // with one that waits.
        ShadowPdfDocument.beforeWrite = {}
        // A null delegate puts the architecture task executor back to its default, which undoes
        // the executor that the document-creation test installs to hold work.
        ArchTaskExecutor.getInstance().setDelegate(null)
        // On a device the public folders (Pictures, Downloads) lie inside the external storage root; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        // The a_ and b_ prefixes fix the A-to-Z order. The big image is ten times the small one in
        // each side (400x300 against 40x30), so Large Size puts it first.
        small = libraryFile("DCIM/Camera", "a_small.jpg", "image/jpeg", image(40, 30))
        big = libraryFile("DCIM/Camera", "b_big.jpg", "image/jpeg", image(400, 300, seed = 3))
        libraryFile("Documents", "report.pdf", "application/pdf", "%PDF-1.4\n%%EOF\n".toByteArray())
        // The word "budget" appears only in this file's text, so the search test can tell a match
        // in the content from a match in a name or path.
        libraryFile("Documents", "notes.txt", "text/plain", "the budget for May".toByteArray())
    }

    /**
     * Returns the scenario from startToDashboard, but only once the small image's thumbnail is
     * present, so every test begins with the library loaded.
     */
    private fun gallery() = compose.startToDashboard().also {
        compose.openGallery()
        compose.waitForDescription("a_small.jpg")
    }

    /**
     * The left edge in root coordinates is used to compare the order of two thumbnails that share
     * a row of the grid.
     */
    private fun left(description: String) =
        compose.onNodeWithContentDescription(description).fetchSemanticsNode().boundsInRoot.left

    private fun longPress(description: String) = compose.onNodeWithContentDescription(description).performTouchInput { longClick() }

    /**
     * True while at least one node shows the exact text; unlike assertExists, it does not fail
     * when none does.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun browsesByMonthAndDateWithTabsFiltersAndSortOrders() {
        val scenario = gallery()
        // The seeded files are dated now, so both the month header and the day header carry
        // today's date in the default locale.
        compose.onNodeWithText(SimpleDateFormat("MMMM, yyyy", Locale.getDefault()).format(Date())).assertExists()
        compose.onNodeWithText(SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(Date())).assertExists()
        // The thumbnail draws the picture (noise), not the flat grey placeholder.
        compose.waitUntil(20_000) { compose.colorsIn(scenario, "b_big.jpg").size > 1 }
        compose.onNodeWithContentDescription("Sort").performClick()
        compose.onNodeWithText("A to Z").performClick()
        // A new sort applies after recomposition, so the test waits for the left-to-right order
        // instead of checking it once.
        compose.waitUntil(10_000) { left("a_small.jpg") < left("b_big.jpg") }
        compose.onNodeWithContentDescription("Sort").performClick()
        compose.onNodeWithText("Large Size").performClick()
        compose.waitUntil(10_000) { left("b_big.jpg") < left("a_small.jpg") }

        compose.onNodeWithText("Videos").performClick()
        // This library holds no video, so the Videos tab is checked only by the image thumbnail
        // disappearing.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("a_small.jpg").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Images").performClick()
        compose.waitForDescription("a_small.jpg")

        compose.onNodeWithText("Documents").performClick()
        compose.waitForText("notes.txt")
        compose.onNodeWithText("report.pdf").assertExists()
        compose.onNodeWithText("PDF").performClick()
        // The PDF chip keeps report.pdf and drops notes.txt, and the TXT chip below does the
        // reverse.
        compose.waitUntil(10_000) { !shown("notes.txt") }
        compose.onNodeWithText("report.pdf").assertExists()
        // The type chips pass the edge of the 320 dp screen: the row scrolls to the last one.
        compose.onNodeWithText("TXT").performScrollTo().performClick()
        compose.waitUntil(10_000) { !shown("report.pdf") }
        compose.onNodeWithText("notes.txt").assertExists()
    }

    @Test
    fun searchFindsNamesPathsAndTextInsideDocuments() {
        gallery()
        compose.onNodeWithText("Documents").performClick()
        compose.waitForText("notes.txt")
        compose.onNodeWithText("All").performClick()
        compose.onNodeWithContentDescription("Search").performClick()
        // Opening search puts the focus in its field and shows the keyboard.
        compose.onNode(hasSetTextAction()).assertIsFocused()
        // Robolectric's input method shadow reports whether the soft keyboard was requested.
        assertTrue(shadowOf(AppStart.app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        compose.onNode(hasSetTextAction()).performTextInput("report")
        compose.waitForText("report.pdf")
        // "report" matches only the PDF's name, so the image thumbnails leave the results.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("a_small.jpg").fetchSemanticsNodes().isEmpty() }
        // "Camera" appears in the images' path (DCIM/Camera) but not in their names, so this step
        // checks matching by path.
        compose.onNode(hasSetTextAction()).performTextReplacement("Camera")
        compose.waitForDescription("b_big.jpg")
        // "budget" occurs only inside notes.txt, so that file is found by its content while
        // report.pdf is not.
        compose.onNode(hasSetTextAction()).performTextReplacement("budget")
        compose.waitForText("notes.txt")
        assertFalse(shown("report.pdf"))
        compose.onNodeWithContentDescription("Clear search").performClick()
        // Clearing the search brings the full listing back, images included.
        compose.waitForDescription("a_small.jpg")
    }

    @Test
    fun anItemOpensItsViewerRoute() {
        // The bytes of these extra files are arbitrary: only the route each one opens is checked,
        // not what its viewer shows.
        libraryFile("Movies", "clip.mp4", "video/mp4", ByteArray(4096) { it.toByte() })
        libraryFile("Documents", "sheet.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ByteArray(64))
        libraryFile("Documents", "deck.pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", ByteArray(64))
        val scenario = gallery()
        // Route patterns passed to destination. The wait compares its first value with the
        // expected pattern, and with null once the app is back in the gallery.
        val routes = arrayOf("image_viewer/{fileId}", "video_player/{fileId}", "pdf_viewer/{fileId}", "excel_viewer/{fileId}",
            "ppt_viewer/{fileId}", "document_editor/{fileId}")
        // Each open clicks, waits for its route, checks that the destination's second value is
        // non-null, goes back, and waits until none of the routes is current, so the next open
        // starts from the gallery.
        fun open(node: () -> Unit, route: String) {
            node()
            compose.waitUntil(10_000) { scenario.destination(*routes).first == route }
            assertNotNull(scenario.destination().second)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitUntil(10_000) { scenario.destination(*routes).first == null }
        }
        open({ compose.onNodeWithContentDescription("a_small.jpg").performClick() }, routes[0])
        // The video's thumbnail can appear after the images have loaded, so the test waits for it
        // before clicking.
        open({ compose.waitForDescription("clip.mp4"); compose.onNodeWithContentDescription("clip.mp4").performClick() }, routes[1])
        compose.waitForText("Documents")
        compose.onNodeWithText("Documents").performClick()
        for ((name, route) in listOf("report.pdf" to routes[2], "sheet.xlsx" to routes[3], "deck.pptx" to routes[4], "notes.txt" to routes[5])) {
            // Four documents overflow the screen: the list is scrolled to each in turn.
            open({ compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasContentDescription(name)) }.isSuccess }
                compose.onNodeWithText(name).performClick() }, route)
        }
    }

    @Test
    fun selectsOneSeveralAllAndNoneAndShowsDetails() {
        // A 2 s clip: the device's extractor (Robolectric's configuration) reads its video track.
        val clip = libraryFile("Movies", "clip.mp4", "video/mp4", ByteArray(4096))
        // The track gives the extractor a duration of 2 000 000 µs, which the thumbnail and the
        // details show as 00:02.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.path),
            MediaFormat.createVideoFormat("video/avc", 64, 48).apply { setLong(MediaFormat.KEY_DURATION, 2_000_000L) }, ByteArray(16))
        gallery()
        // Each thumbnail shows its size, a video its duration.
        compose.waitForText(formatFileSize(small.length()))
        compose.waitForText("00:02")
        // A long press starts selection mode with one item; while in that mode, a tap toggles an
        // item instead of opening it.
        longPress("a_small.jpg")
        compose.waitForText("1 selected")
        compose.onNodeWithContentDescription("b_big.jpg").performClick()
        compose.waitForText("2 selected")
        compose.onNodeWithContentDescription("b_big.jpg").performClick()
        compose.waitForText("1 selected")
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithText("Select All").performClick()
        compose.waitForText("3 selected")
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithText("Deselect All").performClick()
        // With nothing selected, the top bar goes back to the plain Gallery title.
        compose.waitForText("Gallery")

        longPress("b_big.jpg")
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithText("Details").performClick()
        compose.waitForText("Media Details")
        compose.onNodeWithText("b_big.jpg").assertExists()
        // The size shown comes from the 400x300 image and is written with a multiplication sign.
        compose.onNodeWithText("400 × 300").assertExists()
        compose.onNodeWithText("Close").performClick()

        // Tapping b_big.jpg, which is still selected, clears the selection before the clip is
        // picked.
        compose.onNodeWithContentDescription("b_big.jpg").performClick()
        longPress("clip.mp4")
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithText("Details").performClick()
        compose.waitForText("Duration")
        // The match is limited to the dialog because the clip's thumbnail also shows 00:02.
        compose.onNode(hasText("00:02") and hasAnyAncestor(isDialog())).assertExists()
    }

    /** A small photo taken [monthsAgo] months back: its MediaStore dates and the file's time, as a camera leaves them. */
    private fun photoOf(monthsAgo: Int, name: String) {
        // The day is set to the 10th before the months are subtracted, so every month reached has
        // that day and each photo falls well inside its month.
        val time = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 10); add(Calendar.MONTH, -monthsAgo) }.timeInMillis
        val uri = AppStart.app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera")
            // MediaStore's DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN is in
            // milliseconds.
            put(MediaStore.MediaColumns.DATE_ADDED, time / 1000)
            put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000)
            put(MediaStore.MediaColumns.DATE_TAKEN, time)
        })!!
        AppStart.app.contentResolver.openOutputStream(uri)!!.use { it.write(image(8, 8, seed = monthsAgo)) }
        // The file's own modification time is set to the same moment as the stored dates.
        File(Environment.getExternalStorageDirectory(), "DCIM/Camera/$name").setLastModified(time)
    }

    @Test
    fun theFastScrollerShowsTheMonthWhileDraggedAndJumpsOnATap() {
        (1..5).forEach { month -> repeat(3) { photoOf(month, "m${month}_$it.jpg") } }
        // Three photos in each of the five months before this one make enough month sections for
        // the grid to scroll.
        gallery()
        val current = SimpleDateFormat("MMMM, yyyy", Locale.getDefault()).format(Date())
        // Counting unmerged nodes lets a month header and the scroller's bubble with the same text
        // count separately.
        fun count(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size
        // The node with a scroll-to-index action is the lazy grid.
        val grid = compose.onNode(hasScrollToIndexAction())
        // A tap low on the track (the grid's right edge) jumps down the months: the current month's header leaves the screen.
        grid.performTouchInput { click(Offset(width - 16.dp.toPx(), height * 0.9f)) }
        // A count of 0 means the jump has scrolled past the current month's header.
        compose.waitUntil(10_000) { count(current) == 0 }
        // Dragging the thumb back to the top shows the month beside it until the finger lifts.
        grid.performTouchInput {
            // A point 16 dp in from the right edge lies on the scroller's track; the drag runs
            // from low on the track back to the top.
            down(Offset(width - 16.dp.toPx(), height * 0.9f))
            moveTo(Offset(width - 16.dp.toPx(), height * 0.5f))
            moveTo(Offset(width - 16.dp.toPx(), 0f))
        }
        // While the thumb is held there are two nodes: the month header back at the top and the
        // bubble beside the thumb.
        compose.waitUntil(10_000) { count(current) == 2 }
        grid.performTouchInput { up() }
        // Once the finger lifts, the bubble is gone and only the header is left.
        compose.waitUntil(10_000) { count(current) == 1 }
    }

    @Test
    fun deletesTheSelectionAfterTheSystemsConsent() {
        val scenario = gallery()
        longPress("a_small.jpg")
        compose.onNodeWithText("Delete").performClick()
        // Robolectric records the IntentSender the app launches to ask the system for delete
        // consent; polling until one exists waits for that request.
        compose.waitUntil(10_000) { runCatching { scenario.onActivity { shadowOf(it).lastIntentSenderRequest!! } }.isSuccess }
        // The helper answers the pending request as if the user had agreed.
        scenario.grantConsent()
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("a_small.jpg").fetchSemanticsNodes().isEmpty() }
        // Only the selected file is removed; the unselected big image stays.
        assertTrue(big.exists())
    }

    @Test
    fun sharesTheSelectionThroughTheChooser() {
        gallery()
        longPress("a_small.jpg")
        compose.onNodeWithContentDescription("b_big.jpg").performClick()
        compose.onNodeWithText("Share").performClick()
        // Peeking waits for a started activity without taking it off the queue, so the next line
        // can take it.
        compose.waitUntil(10_000) { shadowOf(AppStart.app).peekNextStartedActivity() != null }
        val chooser = shadowOf(AppStart.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        @Suppress("DEPRECATION")
        assertEquals(2, send.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun copiesIntoANewFolderAndMovesIntoAnExistingOne() {
        val scenario = gallery()
        longPress("a_small.jpg")
        compose.onNodeWithContentDescription("Copy").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Trip")
        // The button is matched by substring because its label continues after "Create and".
        compose.onNode(hasText("Create and", substring = true)).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText("Successfully copied 1 file")
        // The copy's job clears the selection (and its operation) just after posting that message.
        compose.waitForText("Gallery")
        // The new folder is created under Pictures, and copying leaves the source file in place.
        val trip = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Trip")
        assertTrue(File(trip, "a_small.jpg").exists() && small.exists())

        longPress("b_big.jpg")
        compose.onNodeWithText("+ Folder").performClick()
        compose.waitForText("Trip")
        // Trip is now offered as a target folder, and tapping it moves b_big.jpg there.
        compose.onNode(hasText("Trip") and hasClickAction()).performClick()
        // The copy is made, then the system's consent removes the original.
        compose.waitUntil(20_000) { runCatching { scenario.onActivity { shadowOf(it).lastIntentSenderRequest!! } }.isSuccess }
        scenario.grantConsent()
        // The move is complete when the copy is in Trip and the camera original is gone.
        compose.waitUntil(20_000) { File(trip, "b_big.jpg").exists() && !big.exists() }
        // The folder made in the dialog is among the dashboard's custom folders.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Welcome back")
        // Refresh reloads the dashboard so that the new folder is listed.
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitForText("Trip")
    }

    @Config(shadows = [ShadowPdfDocument::class])
    @Test
    fun selectedImagesBecomeOnePdfWithAnA4PagePerImage() {
        // The semaphore starts with no permits, so the shadow's write hook blocks on acquire until
        // the test releases it, holding the PDF job in the middle of writing.
        val writing = Semaphore(0)
        ShadowPdfDocument.beforeWrite = { writing.acquire() }
        gallery()
        longPress("a_small.jpg")
        compose.onNodeWithContentDescription("b_big.jpg").performClick()
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithText("Generate PDF").performClick()
        compose.waitForText("Save PDF")
        // The dialog opens while the job still flags it generating; the locations show once that flag drops.
        compose.waitForText("Downloads")
        compose.onNodeWithText("Cancel").assertExists()
        // Choosing Downloads starts the write, which then blocks inside the hook.
        compose.onNodeWithText("Downloads").performClick()
        // While the PDF is written the dialog offers no Cancel.
        compose.waitUntil(10_000) { !shown("Downloads") }
        assertTrue(shown("Save PDF") && !shown("Cancel"))
        // The writer's last state changes come from its worker: frames wait for the test's thread until it is done.
        compose.mainClock.autoAdvance = false
        // Lets the blocked write carry on.
        writing.release()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // singleOrNull gives the one PDF in Downloads, or null while there is none or if there are
        // several.
        fun pdf() = downloads.listFiles { f -> f.extension == "pdf" }!!.singleOrNull()
        val start = System.currentTimeMillis()
        // Polls the file for up to 20 s until its text ends with the PDF end-of-file marker, which
        // is written last.
        while (pdf()?.readText()?.trimEnd()?.endsWith("%%EOF") != true && System.currentTimeMillis() - start < 20_000) Thread.sleep(50)
        // A further pause gives the worker time to post its last state changes before frames run
        // again.
        Thread.sleep(500)
        compose.mainClock.autoAdvance = true
        compose.waitForText("PDF Generated Successfully!")
        val pdf = pdf()!!
        // PdfBox reads the result back: there must be one page per selected image, each A4 in
        // points (595 x 842, within 1).
        PDDocument.load(pdf).use { doc ->
            assertEquals(2, doc.numberOfPages)
            assertEquals(595f, doc.getPage(0).mediaBox.width, 1f)
            assertEquals(842f, doc.getPage(0).mediaBox.height, 1f)
        }
        // "Open PDF" hands the PDF to a viewer app.
        compose.onNodeWithText("Open PDF").performClick()
        val view = shadowOf(AppStart.app).nextStartedActivity
        // Open PDF starts an ACTION_VIEW with the PDF MIME type directly, without a chooser.
        assertEquals(Intent.ACTION_VIEW to "application/pdf", view.action to view.type)
    }

    @Test
    fun createsADocumentAndRefusesAnInvalidName() {
        gallery()
        compose.onNodeWithText("Documents").performClick()
        compose.waitForDescription("Create new document")
        compose.onNodeWithContentDescription("Create new document").performClick()
        compose.waitForText("Create New Document")
        // "a/b" contains a path separator, which the name check refuses, as GalleryGroupsTest also
        // shows.
        compose.onNode(hasSetTextAction()).performTextInput("a/b")
        compose.onNodeWithText("Create").performClick()
        compose.waitForText("Please enter a valid file name.")
        compose.onNode(hasSetTextAction()).performTextReplacement("Plans")
        // The database's disk thread is held: the dialog shows the work under way, its buttons off.
        val held = mutableListOf<Runnable>()
        // This delegate queues disk-thread work instead of running it, so the document's database
        // write stays pending, while posting to the main thread and the main-thread check behave
        // as usual.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) { synchronized(held) { held += runnable } }
            override fun postToMainThread(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
            override fun isMainThread() = Looper.getMainLooper().isCurrentThread
        })
        compose.onNodeWithText("Create").performClick()
        compose.waitForText("Creating...")
        // While creation is under way, both the confirm button and Cancel are disabled.
        compose.onNode(hasText("Creating...", substring = true) and hasClickAction()).assertIsNotEnabled()
        compose.onNodeWithText("Cancel").assertIsNotEnabled()
        ArchTaskExecutor.getInstance().setDelegate(null)
        // The default executor is restored first, then the held tasks run through it, so the
        // creation finishes on a real disk thread.
        synchronized(held) { held.forEach(ArchTaskExecutor.getInstance()::executeOnDiskIO) }
        // The name typed without an extension shows up as Plans.txt in the success message.
        compose.waitForText("Created Plans.txt")
    }

    @Test
    fun movesIntoAVaultFolderOnlyWithItsPassword() {
        // Registers Secret as a user-made folder in the stored preferences, so the dashboard shows
        // a row for it.
        AppStart.app.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE).edit().putStringSet("user_created_folders_set", setOf("Secret")).commit()
        libraryFile("Pictures/Secret", "s.jpg", "image/jpeg", image(8, 8))
        val scenario = compose.startToDashboard()
        // Reads the latest IntentSender request, or null; runCatching also turns a failure into
        // null.
        fun consent() = runCatching { var r: Any? = null; scenario.onActivity { r = shadowOf(it).lastIntentSenderRequest }; r }.getOrNull()
        // Each poll idles the main looper for 200 ms before it checks, so posted and delayed work
        // moves forward between checks.
        fun until(condition: () -> Boolean) = compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); condition() }
        // The dashboard encrypts the folder (its row's menu) after the system's consent.
        compose.waitForText("Secret")
        val row = compose.onNodeWithText("Secret").performScrollTo().fetchSemanticsNode().boundsInRoot.center.y
        // The row's More options button is the one whose centre lies vertically closest to the
        // Secret label.
        val menu = compose.onAllNodesWithContentDescription("More options").fetchSemanticsNodes().minBy { abs(it.boundsInRoot.center.y - row) }
        compose.onNode(SemanticsMatcher("menu of Secret") { it.id == menu.id }).performClick()
        compose.onNodeWithText("Encrypt files").performClick()
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextReplacement("s3cret")
        compose.onNode(hasSetTextAction() and hasText("Confirm password")).performTextReplacement("s3cret")
        compose.onAllNodesWithText("Encrypt").onLast().performClick()
        until { consent() != null }
        // This request is kept so the later move's consent request can be told apart from it.
        val encryptConsent = consent()
        scenario.grantConsent()
        val vault = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Secret")
        // Counts the encrypted files in the vault folder by their .dat name.
        fun ciphers() = vault.listFiles()!!.count { it.name.endsWith(".dat") }
        // Encryption turns the single s.jpg into one .dat file.
        until { ciphers() == 1 && shown("Folder encrypted successfully") }

        compose.openGallery()
        compose.waitForDescription("a_small.jpg")
        longPress("a_small.jpg")
        compose.onNodeWithText("+ Folder").performClick()
        compose.onNode(hasText("Secret") and hasClickAction()).performClick()
        compose.waitForText("Move into vault")
        // A blank password can't be confirmed.
        val move = hasText("Move") and hasClickAction() and hasAnyAncestor(isDialog())
        compose.onNode(move).assertIsNotEnabled()
        // A password of spaces alone still counts as blank.
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextReplacement("   ")
        compose.onNode(move).assertIsNotEnabled()
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextReplacement("s3cret")
        compose.onNode(move).performClick()
        // The file goes into the vault, then the system's consent removes the original.
        until { consent() !== encryptConsent }
        scenario.grantConsent()
        // The vault then holds two encrypted files and the small original is gone, while the big
        // image is untouched.
        until { ciphers() == 2 && !small.exists() }
        assertTrue(big.exists())
    }

    @Test
    fun compressOnASelectionOpensTheSheetWithThoseFiles() {
        gallery()
        longPress("a_small.jpg")
        compose.onNodeWithContentDescription("b_big.jpg").performClick()
        compose.onNodeWithText("Compress").performClick()
        compose.waitForText("Selected Files")
        compose.onNodeWithText("Compress & Save Copy").assertExists()
        // The count "2 files" sits in a node whose parent has a sibling labelled Selected Files,
        // which ties the count to that section of the sheet.
        compose.onNode(hasText("2 files") and hasParent(hasAnySibling(hasText("Selected Files")))).assertExists()
    }

    @Test
    fun aDocumentRowsMenuItemsRunAndCloseTheMenu() {
        val scenario = gallery()
        compose.onNodeWithText("Documents").performClick()
        compose.waitForText("notes.txt")
        // After the TXT filter only one document row is left, so the single Document options
        // button below belongs to notes.txt.
        compose.onNodeWithText("TXT").performScrollTo().performClick()
        compose.waitUntil(10_000) { !shown("report.pdf") }
        // Each pick opens the row's menu, chooses an item and waits until the menu is gone, using
        // its Open with entry as the sign that it has closed.
        fun pick(item: String) {
            compose.onNodeWithContentDescription("Document options").performClick()
            compose.onNodeWithText(item).performClick()
            compose.waitUntil(10_000) { !shown("Open with") }
        }
        pick("Open with")
        // Open with goes through a chooser that wraps an ACTION_VIEW for text/plain.
        val chooser = shadowOf(AppStart.app).nextStartedActivity
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_VIEW to "text/plain", view.action to view.type)
        pick("Details")
        compose.waitForText("Media Details")
        compose.onNodeWithText("Close").performClick()
        compose.waitUntil(10_000) { !shown("Media Details") }
        pick("Open")
        // Open navigates to the document editor route for the file.
        compose.waitUntil(10_000) { scenario.destination("document_editor/{fileId}").first == "document_editor/{fileId}" }
    }
}
