package app.di

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import app.navigation.AppNavHost
import app.ui.overlay.ActivityOverlay
import app.compression.model.AppTheme
import com.obrolor.mediaoptimizer.MainActivity

// Outermost content: applies the app theme from the activity's ThemeManager
@Composable
fun ThemeContentLambda(mainActivity: MainActivity) {
    AppTheme(mainActivity.themeManager) {
        ThemeSurfaceLambda(mainActivity)
    }
}

// Navigation host together with the activity-level overlay content
@Composable
fun ActivityContentLambda(mainActivity: MainActivity) {
    // The controller is remembered across recompositions, so navigation state lasts as long as
    // this composable stays in the tree.
    val rememberNavController = rememberNavController()
    AppNavHost(rememberNavController)
    // Composed after the nav host, so within the enclosing Surface it draws on top of it.
    ActivityOverlay.Content(mainActivity)
}
