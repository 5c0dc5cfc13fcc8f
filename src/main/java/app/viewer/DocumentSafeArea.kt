package app.viewer

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.union
import androidx.compose.runtime.Composable

/**
 * Helper for getting safe area insets on Android.
 */
object DocumentSafeArea {
    /**
     * Gets bottom bar window insets from the system bars and the display cutout.
     */
    @Composable
    fun getBottomBarWindowInsets(): WindowInsets {
        // Union takes the larger inset per side, so a cutout deeper than the bar on that side
        // wins.
        val systemBars = WindowInsets.systemBars
        val displayCutout = WindowInsets.displayCutout
        
        // Combine the system bar and display cutout insets
        val combinedInsets = systemBars.union(displayCutout)
        
        // Keep only the horizontal and bottom sides
        return combinedInsets.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
    }
    
    /**
     * Gets top bar window insets accounting for notches and status bar.
     */
    @Composable
    fun getTopBarWindowInsets(): WindowInsets {
        val systemBars = WindowInsets.systemBars
        val displayCutout = WindowInsets.displayCutout
        
        val combinedInsets = systemBars.union(displayCutout)
        
        // The bottom side is dropped so the top bar does not pad for the navigation bar.
        return combinedInsets.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
    }

    /** Scaffold content insets: the system bars and the display cutout on every side. */
    val contentWindowInsets: WindowInsets
        @Composable get() = WindowInsets.systemBars.union(WindowInsets.displayCutout)
}
