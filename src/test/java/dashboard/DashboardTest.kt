package dashboard

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.formula.FolderMediaOperations
import app.formula.FolderSecurityOperations
import app.preferences.SettingsRepository
import com.google.gson.Gson
import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager
import com.obrolor.mediaoptimizer.data.local.database.MediaDatabase
import com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper
import com.obrolor.mediaoptimizer.data.repository.MediaRepositoryImpl
import com.obrolor.mediaoptimizer.data.repository.StorageRepositoryImpl
import com.obrolor.mediaoptimizer.data.service.UpdateManager
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.annotation.Config
import stubs.mediastore.MediaStoreProvider

/**
 * The dashboard's jobs on folders and files written through the MediaStore stand-in. Until the
 * app's MainActivity starts, the screen runs in a plain ComponentActivity and the view model is
 * built as ProviderFactory builds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardTest {
    /** The plain activity the screen runs in is not in the app's manifest: register it first. */
    @get:Rule(order = 0) val registerActivity = object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager)
                .addActivityIfNotPresent(ComponentName(ApplicationProvider.getApplicationContext(), ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var db: MediaDatabase
    private lateinit var repository: MediaRepositoryImpl

    @Before
    fun setUp() {
        // On a device Pictures lies inside the external storage root; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        db = Room.databaseBuilder(context, MediaDatabase::class.java, MediaDatabase.DATABASE_NAME).build()
        repository = MediaRepositoryImpl(
            context, db.mediaFileDao(), db.folderDao(), db.encryptedMediaDao(), MediaFileMapper(),
            MediaCacheManager(context, Gson()), VaultSessionManager(context), PersistentVaultStore(context)
        )
    }

    private fun viewModel() = VaultViewModel(
        SettingsRepository(StorageRepositoryImpl(context, db.mediaFileDao())),
        FolderMediaOperations(repository, 4), FolderSecurityOperations(repository, 0), FolderMediaOperations(repository, 5),
        FolderMediaOperations(repository, 3), FolderSecurityOperations(repository, 0), FolderMediaOperations(repository, 2),
        FolderMediaOperations(repository, 0), FolderSecurityOperations(repository, 6), FolderSecurityOperations(repository, 1),
        FolderSecurityOperations(repository, 3), repository, CompressionStatsManager(context), UpdateManager(context),
        ThemeManager(context), context,
    )

    private fun addMedia(dir: String, name: String, bytes: ByteArray, video: Boolean = false): File {
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val uri = context.contentResolver.insert(collection, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, if (video) "video/mp4" else "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
        })!!
        context.contentResolver.openOutputStream(uri, "w")!!.use { it.write(bytes) }
        return File(Environment.getExternalStorageDirectory(), "$dir/$name")
    }

    /** A folder the user created: a Pictures subfolder named in the app's user-created list. */
    private fun createFolder(name: String, files: Int): List<Pair<File, ByteArray>> {
        context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE).edit()
            .putStringSet("user_created_folders_set", setOf(name)).commit()
        val made = (0 until files).map { i ->
            val bytes = ByteArray(1500) { (it * 3 + i).toByte() }
            addMedia("Pictures/$name", "p$i.jpg", bytes) to bytes
        }
        runBlocking { repository.syncMediaFiles() }
        return made
    }

    private fun idle() = rule.waitForIdle()

    /** Lets the main looper and the IO jobs run until [condition] holds. */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            idle()
            if (condition()) return
            // Main-thread delays (the rename's scanner wait) need the looper clock to move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            check(System.currentTimeMillis() < end) { "condition not met" }
            Thread.sleep(20)
        }
    }

    /** Waits until the view model's job has finished or is waiting for the user's consent. */
    private fun settle(vm: VaultViewModel) = until { !vm.isBusy.value || vm.pendingIntent.value != null }

    private fun shows(text: String) = until { rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /** What the system does when the user answers a delete-consent dialog. */
    private fun answerConsent(vm: VaultViewModel, allow: Boolean, originals: List<File>) {
        if (allow) originals.forEach { f -> context.contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", arrayOf(f.path)); f.delete() }
        vm.pendingIntent.value?.let { PickerResultHandler(vm, 0)(ActivityResult(if (allow) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)) }
        until { !vm.isBusy.value }
    }

    private fun folderId(vm: VaultViewModel, name: String): String {
        until { vm.previews.value.any { it.name == name } }
        return vm.previews.value.first { it.name == name }.id
    }

    @Test
    fun overviewShowsStorageCompressionAndMediaAndItsButtonsNavigate() {
        repeat(3) { addMedia("DCIM/Camera", "img$it.jpg", ByteArray(100) { 1 }) }
        repeat(2) { addMedia("DCIM/Camera", "vid$it.mp4", ByteArray(1000) { 2 }, video = true) }
        runBlocking { repository.syncMediaFiles() }
        CompressionStatsManager(context).addCompressionStats(2, 4096)
        var opened = ""
        rule.setContent { DashboardScreen(viewModel(), { opened = "gallery" }, { opened = "folder $it" }, { opened = "settings" }, { opened = "search" }) }
        idle()

        shows("Images • 300 B")
        shows("Videos • 2.0 KB")
        shows("2 files")
        shows("4.0 KB")
        shows("Used")
        rule.onNodeWithText("Gallery").performScrollTo().performClick()
        assertEquals("gallery", opened)
        rule.onNodeWithText("Search").performScrollTo().performClick()
        assertEquals("search", opened)
        rule.onNodeWithContentDescription("Settings").performClick()
        assertEquals("settings", opened)
        rule.onNodeWithContentDescription("Refresh").performClick()
        shows("Refreshing dashboard...")
    }

    @Test
    fun customFoldersAreListedRenamedAndDeleted() {
        createFolder("Holiday", files = 2)
        val vm = viewModel()
        rule.setContent { DashboardScreen(vm, {}, {}, {}, {}) }
        shows("Holiday")

        FolderActionHandler(vm, 0)("Holiday", "Trip")
        shows("Trip")
        assertTrue(File(Environment.getExternalStorageDirectory(), "Pictures/Trip").isDirectory)

        val trip = folderId(vm, "Trip")
        val tripFiles = File(Environment.getExternalStorageDirectory(), "Pictures/Trip").listFiles()!!.toList()
        FolderActionHandler(vm, 3)(trip, "Trip")
        settle(vm)
        answerConsent(vm, true, tripFiles)
        shows("Folder deleted")
        until { vm.previews.value.none { it.name == "Trip" } }
    }

    @Test
    fun vaultEncryptsUnlocksWithThePasswordAndDecryptsBack() {
        val originals = createFolder("Secret", files = 2)
        val vm = viewModel()
        var opened = ""
        rule.setContent { DashboardScreen(vm, {}, { opened = "folder $it" }, {}, {}) }
        idle()
        val id = folderId(vm, "Secret")

        vm.encryptFolder(id, "s3cret", "other")
        shows("Passwords do not match")
        vm.encryptFolder(id, "s3cret", "s3cret")
        settle(vm)
        answerConsent(vm, true, originals.map { it.first })
        val dir = File(Environment.getExternalStorageDirectory(), "Pictures/Secret")
        originals.forEach { (file, _) -> assertFalse(file.exists()) }
        val ciphers = dir.listFiles()!!.filter { it.name.endsWith(".dat") }
        assertEquals(2, ciphers.size)
        ciphers.forEach { c -> originals.forEach { (_, bytes) -> assertFalse(c.readBytes().contentEquals(bytes)) } }

        vm.unlockFolder(id, "wrong")
        shows(VaultViewModel.describeUnlockError(SecurityException("Incorrect password"), "Unlock"))
        vm.unlockFolder(id, "s3cret")
        until { opened == "folder $id" }

        FolderActionHandler(vm, 2)(id, "s3cret")
        shows("Folder decrypted — files restored to storage")
        originals.forEach { (file, bytes) -> assertArrayEquals(bytes, file.readBytes()) }
    }

    @Test
    fun declinedConsentRollsTheEncryptionBack() {
        val originals = createFolder("Keep", files = 1)
        val vm = viewModel()
        rule.setContent { DashboardScreen(vm, {}, {}, {}, {}) }
        idle()

        vm.encryptFolder(folderId(vm, "Keep"), "pw", "pw")
        settle(vm)
        answerConsent(vm, false, emptyList())

        shows("Encryption cancelled — originals were kept")
        originals.forEach { (file, bytes) -> assertArrayEquals(bytes, file.readBytes()) }
        assertTrue(File(Environment.getExternalStorageDirectory(), "Pictures/Keep").listFiles()!!.none { it.name.endsWith(".dat") })
    }

    @Test
    fun pickedTreeUriIsHandedToTheLinkedFolderJob() {
        val vm = viewModel()
        rule.setContent { DashboardScreen(vm, {}, {}, {}, {}) }
        idle()

        ActionCallback(vm, 2)()
        assertEquals("linkFolder", vm.grantReason.value)
        PickerResultHandler(vm, 1)(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures%2FLinked"))

        assertEquals(null, vm.grantReason.value)
        shows("Selected folder is not readable")
    }

    @Test
    fun manualUpdateCheckRunsWithoutPlay() {
        val vm = viewModel()
        runBlocking { RequestUpdateTask(vm, rule.activity)() }
        assertEquals(null, vm.errorMessage.value)
    }
}
