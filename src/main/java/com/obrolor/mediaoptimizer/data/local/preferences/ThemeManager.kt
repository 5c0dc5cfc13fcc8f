/*
 * Holds the app theme as a normalized storage string in the shared "settings" preferences and
 * exposes it as a StateFlow. The flow starts from the saved value. It is updated both by setTheme
 * and by a preference listener, so writes to the theme key made elsewhere also reach observers.
 * Dark mode is then resolved from the mode, and SYSTEM defers to the caller's system flag.
 */
package com.obrolor.mediaoptimizer.data.local.preferences

import android.content.Context
import android.content.SharedPreferences

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class ThemeManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Declared after prefs because property initializers run in order and getSavedTheme reads
     * prefs.
     */
    private val _theme = MutableStateFlow(getSavedTheme())
    val theme = _theme.asStateFlow()

    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == KEY_THEME) {
            _theme.value = getSavedTheme()
        }
    }

    init {
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    private fun getSavedTheme(): String {
        return AppThemeMode.fromStorageValue(
            prefs.getString(KEY_THEME, AppThemeMode.LIGHT.storageValue)
        ).storageValue
    }

    fun isDarkTheme(systemDarkTheme: Boolean): Boolean {
        return isDarkTheme(_theme.value, systemDarkTheme)
    }

    fun setTheme(themeName: String) {
        // Input is normalized before saving, for example "dark" becomes "Dark" and "Blue" becomes
        // "Light".
        val savedTheme = AppThemeMode.fromStorageValue(themeName).storageValue
        prefs.edit().putString(KEY_THEME, savedTheme).apply()
        _theme.value = savedTheme
    }

    companion object {
        const val PREFS_NAME = "settings"
        const val KEY_THEME = "theme"

        fun isDarkTheme(themeName: String?, systemDarkTheme: Boolean): Boolean {
            return when (AppThemeMode.fromStorageValue(themeName)) {
                AppThemeMode.SYSTEM -> systemDarkTheme
                AppThemeMode.DARK -> true
                AppThemeMode.LIGHT -> false
            }
        }
    }
}
