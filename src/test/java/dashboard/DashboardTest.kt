package dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForDescription
import com.obrolor.mediaoptimizer.MainActivity
import com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager
import java.io.File
import java.time.Duration
import kotlin.math.abs
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The dashboard's jobs from the app's start, on folders and files written through the MediaStore stand-in. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * An empty rule: each test launches its own activity through startToDashboard and keeps the
     * returned scenario for activity-level checks.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = AppStart.app

    @Before
    fun setUp() {
        // Must run before any file is written, since it registers the MediaStore provider and
        // grants the media permissions the app's start reads.
        AppStart.device()
        // On a device Pictures lies inside the external storage root; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
    }

    /** A folder the user created: a Pictures subfolder named in the app's user-created list. */
    private fun createFolder(name: String, files: Int): List<Pair<File, ByteArray>> {
        // commit() writes synchronously, so the folder is registered before MainActivity reads the
        // preferences; the set holds only this name, replacing any earlier one.
        app.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE).edit()
            .putStringSet("user_created_folders_set", setOf(name)).commit()
        // Each file gets a distinct byte pattern, not an encoded picture: byte 0 is 0 in p0.jpg
        // and 1 in p1.jpg, so a cipher or a restore can be told apart per file.
        return (0 until files).map { i ->
            val bytes = ByteArray(1500) { (it * 3 + i).toByte() }
            // Returning the written bytes lets tests compare contents after encryption and
            // decryption.
            AppStart.libraryFile("Pictures/$name", "p$i.jpg", "image/jpeg", bytes) to bytes
        }
    }

    /** Waits for [condition] while the main looper's clock moves (the jobs' main-thread delays). */
    private fun until(condition: () -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); condition() }

    /**
     * waitUntil throws once its 20 s run out, so shows doubles as an assertion that the text
     * appears.
     */
    private fun shows(text: String) = until { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /** Opens [folder]'s menu (the button on the folder name's row) and picks [item]. */
    private fun menu(folder: String, item: String) {
        shows(folder)
        // Rows are matched by vertical position because every folder's menu button carries the
        // same "More options" description.
        val row = compose.onNodeWithText(folder).performScrollTo().fetchSemanticsNode().boundsInRoot.center.y
        // The button whose centre is nearest the row wins: with the row at y=500 and buttons at
        // 420 and 505, the one at 505 is chosen.
        val button = compose.onAllNodesWithContentDescription("More options").fetchSemanticsNodes()
            .minBy { abs(it.boundsInRoot.center.y - row) }
        // Matching by semantics id picks that one node; a description matcher would find several
        // and fail.
        compose.onNode(SemanticsMatcher("menu of $folder") { it.id == button.id }).performClick()
        compose.onNodeWithText(item).performClick()
    }

    /**
     * Finds the text field by its label, since hasText also matches a field's label text.
     */
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    private fun consentAsked(scenario: ActivityScenario<MainActivity>): Boolean {
        var asked = false
        // onActivity runs on the main thread before returning, so the captured flag is set when
        // read; a non-null request means the app launched the consent IntentSender.
        scenario.onActivity { asked = shadowOf(it).lastIntentSenderRequest != null }
        return asked
    }

    /**
     * Waits for [done]; where the job asks the system's delete consent first, answers it as the
     * user would (allowing deletes [originals] as the system does).
     */
    private fun answerConsent(scenario: ActivityScenario<MainActivity>, allow: Boolean, originals: List<File>, done: String) {
        // Jobs that need no consent go straight to their done message, so either outcome ends the
        // wait.
        until { consentAsked(scenario) || compose.onAllNodesWithText(done, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        if (consentAsked(scenario)) {
            if (allow) originals.forEach { f -> app.contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", arrayOf(f.path)); f.delete() }
            scenario.onActivity { val shadow = shadowOf(it)
                // The request's own code routes the result to the app's waiting launcher; no data
                // Intent is sent.
                shadow.callOnActivityResult(shadow.lastIntentSenderRequest.requestCode, if (allow) Activity.RESULT_OK else Activity.RESULT_CANCELED, null) }
        }
        shows(done)
    }

    @Test
    fun overviewShowsStorageCompressionAndMediaAndItsButtonsWork() {
        // Three 100-byte images make 300 B; two 1000-byte videos make 2000 B, shown as "2.0 KB"
        // (2000 / 1024 ≈ 1.95, rounded).
        repeat(3) { AppStart.libraryFile("DCIM/Camera", "img$it.jpg", "image/jpeg", ByteArray(100) { 1 }) }
        repeat(2) { AppStart.libraryFile("DCIM/Camera", "vid$it.mp4", "video/mp4", ByteArray(1000) { 2 }) }
        // Recorded stats of 2 and 4096 are expected on the dashboard as "2 files" and "4.0 KB"
        // (4096 / 1024).
        CompressionStatsManager(app).addCompressionStats(2, 4096)
        compose.startToDashboard()
        listOf("Images • 300 B", "Videos • 2.0 KB", "2 files", "4.0 KB", "Used").forEach { shows(it) }
        compose.onNodeWithContentDescription("Refresh").performClick()
        shows("Refreshing dashboard...")
        compose.onNodeWithContentDescription("Settings").performClick()
        // Settings leaves the dashboard, so its greeting disappears.
        until { compose.onAllNodesWithText("Welcome back").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun customFoldersAreListedRenamedAndDeleted() {
        createFolder("Holiday", files = 2)
        val scenario = compose.startToDashboard()
        menu("Holiday", "Rename")
        compose.onNode(hasSetTextAction()).performTextReplacement("Trip")
        compose.onNodeWithText("Rename").performClick()
        shows("Trip")
        val trip = File(Environment.getExternalStorageDirectory(), "Pictures/Trip")
        // The rename must move the folder on disk, not only its label.
        assertTrue(trip.isDirectory)
        // The renamed folder keeps its files in the library, so deleting it asks the system's consent.
        until { compose.onAllNodesWithText("2 items", substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

        menu("Trip", "Delete")
        // Several nodes read "Delete"; the last is taken as the confirmation dialog's button.
        compose.onAllNodesWithText("Delete").onLast().performClick()
        // Files are listed before the delete runs, so the consent answer knows which paths to
        // remove.
        answerConsent(scenario, true, trip.listFiles()!!.toList(), "Folder deleted")
        assertTrue(consentAsked(scenario))
        until { compose.onAllNodesWithText("Trip").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun vaultEncryptsUnlocksWithThePasswordAndDecryptsBack() {
        val originals = createFolder("Secret", files = 2)
        val scenario = compose.startToDashboard()
        menu("Secret", "Encrypt files")
        type("Password", "s3cret")
        // The field's eye icon shows the typed password, and hides it again.
        val password = hasSetTextAction() and hasText("Password")
        // While masked, the field's text is not the typed password, so no node matches "s3cret".
        assertTrue(compose.onAllNodes(password and hasText("s3cret")).fetchSemanticsNodes().isEmpty())
        // The only clickable node inside the password field is its eye icon.
        compose.onNode(hasClickAction() and hasAnyAncestor(password)).performClick()
        compose.onNode(password and hasText("s3cret")).assertExists()
        compose.onNode(hasClickAction() and hasAnyAncestor(password)).performClick()
        until { compose.onAllNodes(password and hasText("s3cret")).fetchSemanticsNodes().isEmpty() }
        type("Confirm password", "other")
        shows("Passwords do not match")
        type("Confirm password", "s3cret")
        compose.onAllNodesWithText("Encrypt").onLast().performClick()
        // Allowing consent deletes the plain originals, leaving only the encrypted copies.
        answerConsent(scenario, true, originals.map { it.first }, "Encrypted • 2 items")
        val ciphers = File(Environment.getExternalStorageDirectory(), "Pictures/Secret").listFiles()!!.filter { it.name.endsWith(".dat") }
        assertEquals(2, ciphers.size)
        // Every cipher is checked against every original: two by two, four comparisons, plus each
        // original being gone.
        ciphers.forEach { c -> originals.forEach { (file, bytes) -> assertFalse(file.exists()); assertFalse(c.readBytes().contentEquals(bytes)) } }

        // A wrong password while the encryption's message still shows gets its own message.
        shows("Folder encrypted successfully")
        menu("Secret", "Unlock to preview")
        type("Password", "wrong")
        compose.onNodeWithText("Unlock").performClick()
        // The expected message comes from the view model's own formatter, so the test tracks its
        // wording.
        shows(VaultViewModel.describeUnlockError(SecurityException("Incorrect password"), "Unlock"))
        // Deleting the protected folder asks its password first: that tap deletes nothing.
        menu("Secret", "Delete")
        compose.onAllNodesWithText("Delete").onLast().performClick()
        shows("Enter the folder password to delete it and its files.")
        // The password prompt alone must leave both encrypted files in place.
        assertEquals(2, File(Environment.getExternalStorageDirectory(), "Pictures/Secret").listFiles()!!.count { it.name.endsWith(".dat") })
        compose.onNodeWithText("Cancel").performClick()
        menu("Secret", "Unlock to preview")
        type("Password", "s3cret")
        compose.onNodeWithText("Unlock").performClick()
        // The right password opens the unlocked folder in the gallery.
        until { compose.onAllNodesWithText("Welcome back").fetchSemanticsNodes().isEmpty() }
        // The gallery lists the decrypted preview under the file's name.
        compose.waitForDescription("p0.jpg")

        // Decrypt restores the files to storage and opens the folder in the gallery again.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        menu("Secret", "Decrypt")
        type("Password", "s3cret")
        compose.onAllNodesWithText("Decrypt").onLast().performClick()
        // Restored files must match the original bytes exactly, not just exist.
        until { originals.all { (file, bytes) -> file.exists() && file.readBytes().contentEquals(bytes) } }
        until { compose.onAllNodesWithText("Welcome back").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun declinedConsentRollsTheEncryptionBack() {
        val originals = createFolder("Keep", files = 1)
        val scenario = compose.startToDashboard()
        menu("Keep", "Encrypt files")
        type("Password", "pw")
        type("Confirm password", "pw")
        compose.onAllNodesWithText("Encrypt").onLast().performClick()
        // Declining deletes nothing, so no originals are passed; the app gets RESULT_CANCELED and
        // must roll back.
        answerConsent(scenario, false, emptyList(), "Encryption cancelled — originals were kept")
        originals.forEach { (file, bytes) -> assertArrayEquals(bytes, file.readBytes()) }
        // Rolling back also removes every .dat file the encryption wrote.
        assertTrue(File(Environment.getExternalStorageDirectory(), "Pictures/Keep").listFiles()!!.none { it.name.endsWith(".dat") })
    }

    @Test
    fun folderPickedInTheSystemPickerIsLinked() {
        val scenario = compose.startToDashboard()
        compose.onNodeWithText("Add location").performScrollTo().performClick()
        // Lets the click's launch of the picker be recorded before it is read.
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
            // Answers the picker with a tree for Pictures/Linked; the test expects the app to
            // report it unreadable.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures%2FLinked")))
        }
        shows("Selected folder is not readable")
    }
}
