package cleanup.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.grantConsent
import com.obrolor.mediaoptimizer.AppStart.image
import com.obrolor.mediaoptimizer.AppStart.libraryFile
import com.obrolor.mediaoptimizer.AppStart.openGallery
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForDescription
import com.obrolor.mediaoptimizer.AppStart.waitForText
import org.junit.Assert.assertEquals
import org.junit.Ignore
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Cleanup of a month from the gallery: similar photos grouped, a group viewed, the chosen ones deleted with consent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CleanupTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun duplicatesOfAMonthAreGroupedViewedAndDeletedWithConsent() {
        AppStart.device()
        val photo = image(64, 48)
        val copies = listOf(libraryFile("DCIM/Camera", "dup1.jpg", "image/jpeg", photo), libraryFile("DCIM/Camera", "dup2.jpg", "image/jpeg", photo))
        val scenario = compose.startToDashboard()
        compose.openGallery()
        compose.waitForDescription("dup1.jpg")
        compose.onNode(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnySibling(hasAnyDescendant(hasText("2 files")))).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText("1 groups")

        compose.onNode(hasClickAction() and hasText("% similar", substring = true)).performClick()
        compose.waitForText("2 similar files")
        compose.onNodeWithContentDescription("Back").performClick()

        compose.onNodeWithText("Select All").performClick()
        compose.onNodeWithText("Delete").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(20_000) { runCatching { scenario.onActivity { shadowOf(it).lastIntentSenderRequest!! } }.isSuccess }
        scenario.grantConsent()
        compose.waitUntil(20_000) { copies.count { it.exists() } == 1 }
        assertEquals(1, copies.count { it.exists() })
    }
}
