/*
 * Maps stored theme strings to theme modes: the lookup trims and ignores case, and any unmatched
 * or null value falls back to LIGHT.
 */
package com.obrolor.mediaoptimizer.data.local.preferences

enum class AppThemeMode(val storageValue: String) {
    LIGHT("Light"),
    DARK("Dark"),
    SYSTEM("System");

    companion object {
        fun fromStorageValue(value: String?): AppThemeMode {
            val normalized = value?.trim()
            return entries.firstOrNull {
                it.storageValue.equals(normalized, ignoreCase = true)
            } ?: LIGHT
        }
    }
}
