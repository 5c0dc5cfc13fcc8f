package settings

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import app.di.SingletonComponentImpl
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForText
import com.obrolor.mediaoptimizer.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings jobs, reached from the dashboard's top bar. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = AppStart.app
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun openSettings() {
        AppStart.device()
        AppStart.libraryFile("Documents", "notes.txt", "text/plain", "meeting notes".toByteArray())
        scenario = compose.startToDashboard()
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.waitForText("Appearance")
    }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun themeChoiceIsSavedAndApplied() {
        click("Theme")
        compose.onNodeWithText("Dark").performClick()
        compose.waitForText("Dark")
        assertEquals("Dark", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("theme", null))
        scenario.onActivity { assertEquals(true, it.themeManager.isDarkTheme(false)) }
    }

    @Test
    fun contextCacheSwitchAndCacheActionsReportTheirResult() {
        click("Index Missing")
        compose.waitForText("1 / 1 files cached")
        click("Cache Info")
        val component = app.generatedComponent() as SingletonComponentImpl
        val indexing = component.documentSearchManagerProvider.get().indexingProgress
        // Index Missing's count shows before its job ends (sync time, isIndexing); the rebuild must start after it.
        compose.waitUntil(20_000) { !indexing.value.isIndexing }
        val synced = component.documentCachePreferencesProvider.get().lastCacheSyncTime
        val before = synced.value
        compose.onNodeWithText("Rebuild Index").performClick()
        // Clear Cache stays disabled until the rebuild has ended, which stamps a new sync time.
        compose.waitUntil(20_000) { synced.value > before && !indexing.value.isIndexing }
        compose.waitForText("1 / 1 files cached")
        click("Clear Cache")
        compose.waitForText("Document context cache cleared")
        compose.waitForText("0 / 1 files cached")
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.waitForText("Context caching disabled — search will read files live")
        compose.waitForText("Caching disabled (1 documents)")
        compose.onNode(isToggleable()).performClick()
        compose.waitForText("Context caching enabled — syncing document cache")
    }

    @Test
    fun clearAppCacheEmptiesCacheDirAndShowsTheNewSize() {
        File(app.cacheDir, "thumbs/a.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        click("Clear App Cache")
        compose.onNodeWithText("Clear").performClick()
        compose.waitForText("App temporary cache cleared")
        compose.waitForText("Thumbnails & temporary files (0 B)")
        assertEquals(0, app.cacheDir.listFiles()!!.size)
    }

    @Test
    fun aboutShowsTheVersionAndHelpOpensTheFeedbackPage() {
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "1.7"
        click("About Gallery Opto")
        compose.waitForText("Version $version")
        compose.onNodeWithText("Done").performClick()
        click("Help & Feedback")
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(app.getString(com.obrolor.mediaoptimizer.R.string.help_feedback_url), page.dataString)
    }
}
