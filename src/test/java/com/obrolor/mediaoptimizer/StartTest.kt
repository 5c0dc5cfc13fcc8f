/*
 * Drives MainActivity's start through the media permission gate. Three tests grant both read
 * permissions and register MediaStoreProvider before launch, then follow the screen from the
 * loading text to the dashboard and on to the gallery. One test launches without grants, answers
 * the recorded system request with denials, and checks that the retry button asks for the same
 * permissions again. The compose rule is empty, so ActivityScenario owns the activity and the rule
 * only finds nodes in what it shows.
 */
package com.obrolor.mediaoptimizer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.mediastore.MediaStoreProvider
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The exact pair granted by the tests; deniedPermissionAsksAgain compares the repeated request
     * against it, order included.
     */
    private val media = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    @Test
    fun grantedPermissionLoadsTheLibrary() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(ApplicationProvider.getApplicationContext<MediaOptoApplication>()).grantPermissions(*media)
        ActivityScenario.launch(MainActivity::class.java)
        // The loading text is the first state a granted launch shows; the next test checks that it
        // is gone once the dashboard appears.
        compose.onNodeWithText("Loading media library...").assertExists()
    }

    @Test
    fun grantedPermissionSyncsIntoTheDashboard() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(ApplicationProvider.getApplicationContext<MediaOptoApplication>()).grantPermissions(*media)
        ActivityScenario.launch(MainActivity::class.java)
        // Polls up to 10 seconds for the dashboard greeting; the following assertion fails the
        // test if the loading text is still shown beside it.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Welcome back").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Loading media library...").assertDoesNotExist()
    }

    @Test
    fun dashboardQuickActionOpensTheGallery() {
        // Only this test adds an external storage directory, and only this test goes past the
        // dashboard.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external")
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(ApplicationProvider.getApplicationContext<MediaOptoApplication>()).grantPermissions(*media)
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Welcome back").fetchSemanticsNodes().isNotEmpty() }
        // performScrollTo brings the quick action into the visible part of the scrolling dashboard
        // before the click; the greeting disappearing marks that navigation happened.
        compose.onNodeWithText("Gallery").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Welcome back").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Gallery").assertExists()
    }

    @Test
    fun deniedPermissionAsksAgain() {
        // No permissions are granted, so launch ends in a runtime request that Robolectric records
        // but never answers by itself.
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            // The platform answers through dispatchRequestPermissionsResult, which also ends the pending request.
            val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            // Called by reflection because dispatchRequestPermissionsResult is not public Activity
            // API; the request code must match the recorded one for the denial to reach the
            // pending request.
            ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(Int::class.java, request.requestCode), ClassParameter.from(Intent::class.java, answer))
        }
        compose.onNodeWithText("Storage access required").assertExists()
        compose.onNodeWithText("Grant Access").performClick()
        // Compared as lists, so both the permissions and their order must equal media.
        scenario.onActivity { activity ->
            assertEquals(media.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        }
    }
}
