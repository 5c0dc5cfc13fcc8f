package app.viewer

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.compression.core.MediaRepository
import app.model.MediaFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The image viewer's and video player's job through their view model (MainActivity does not start
 * yet): the month's media load around the opened file, and Delete removes the shown file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class MediaViewerViewModelTest {
    private fun file(id: String, added: Long) =
        MediaFile(id, "/sdcard/DCIM/$id.jpg", "$id.jpg", 10, "image/jpeg", added, added, 1, 1, null, "f", "2026-12", null, false)

    @Test
    fun opensTheMonthAndDeletesTheShownFile() = runBlocking {
        val files = listOf(file("a", 1), file("b", 2), file("c", 3))
        val deleted = mutableListOf<MediaFile>()
        // Only the members the viewer calls answer; any other call fails the test.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MediaRepository::class.java)) { _, m, _ -> error(m.name) } as MediaRepository
        val repository = object : MediaRepository by unused {
            override suspend fun getMediaFileById(fileId: String) = files.first { it.id == fileId }
            override fun getVaultSessionFiles(folderId: String) = emptyList<MediaFile>()
            override suspend fun getMediaByMonthKey(monthKey: String) = files
            override fun requestDeletePermission(files: List<MediaFile>) = null
            override suspend fun deleteMediaFiles(files: List<MediaFile>): Result<Any> {
                deleted += files
                return Result.success(Unit)
            }
        }
        val viewModel = ExcelViewerViewModel(SavedStateHandle(), repository, null, ApplicationProvider.getApplicationContext())

        viewModel.loadSelectedFile("a")
        assertEquals(listOf("c", "b", "a"), viewModel.sheetNames.value.map { it.id })
        assertEquals(2, viewModel.selectedIndex.value)
        viewModel.selectSheet(1)
        assertEquals("b", viewModel.selectedSheet.value?.id)

        // The overflow menu's Delete item.
        ResetLoadingAction(viewModel, mutableStateOf(true), 0).invoke()
        val deadline = System.currentTimeMillis() + 5000
        while (deleted.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("b"), deleted.map { it.id })
    }
}
