/*
 * Checks that ThemeManager stores the theme so that a new manager reads it back. Setting "dark"
 * yields the canonical "Dark", and an unknown name reads back as "Light". The plain Application
 * config keeps the app's own start-up out of this test.
 */
package com.obrolor.mediaoptimizer.data.local.preferences

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeManagerTest {
    @Test
    fun savedThemeIsCanonicalAndSurvivesANewManager() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        ThemeManager(context).setTheme("dark")
        val again = ThemeManager(context)
        assertEquals("Dark", again.theme.value)
        assertTrue(again.isDarkTheme(systemDarkTheme = false))
        // An unknown name is not rejected: it is stored as Light, which a new manager reads back.
        again.setTheme("nonsense")
        assertEquals("Light", ThemeManager(context).theme.value)
        assertFalse(ThemeManager.isDarkTheme("System", systemDarkTheme = false))
    }
}
