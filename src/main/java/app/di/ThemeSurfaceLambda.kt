/*
 * Sits between AppTheme and ActivityContentLambda. It fills the screen with a Surface in the
 * theme's background color, under the navigation host and the overlay.
 */
package app.di

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obrolor.mediaoptimizer.MainActivity

@Composable
fun ThemeSurfaceLambda(mainActivity: MainActivity) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        ActivityContentLambda(mainActivity)
    }
}
