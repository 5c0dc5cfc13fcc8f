/*
 * Supplies the body of one navigation destination as a four-argument function that takes the
 * animation scope, back stack entry, composer and change flags. Each instance holds the shared
 * NavHostController and an integer that picks which screen to render. On every call it reads the
 * "fileId" argument and passes it to the file-based screens, along with callback objects built
 * from that controller and fixed integers.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.editor.ImageEditorScreen
import app.editor.videoEditorScreen
import app.viewer.ExcelViewerScreen
import app.viewer.PdfViewerScreen
import app.viewer.documentEditorScreen
import app.viewer.ImageViewerScreen
import app.viewer.videoPlayerScreen
import app.viewer.PptViewerScreen
import app.gallery.GalleryScreen
import dashboard.DashboardScreen
import settings.SettingsScreen
import splash.SplashScreen

/**
 * Content of one composable destination in the navigation graph. Holds the
 * [NavHostController] so each screen's onBack / onNavigate lambdas can be wired.
 * [screenIndex] selects the screen composable for this route.
 */
internal class NavComposableContent(
    private val actions: NavHostController,
    private val screenIndex: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The composer and changed parameters are accepted to match the function type but are never
     * passed on to the screens.
     */
    override fun invoke(
        scaffoldScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        @Suppress("UNCHECKED_CAST")
        uncheckedCast<Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>>(screen)(scaffoldScope, backStackEntry, composer, changed)
    }

    // The destination's body as a composable lambda (the composer reaches it through invoke above).
    private val screen: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, backStackEntry ->
        // Routes with a file argument read it from the back stack entry; missing means empty.
        val fileParam: String = backStackEntry.arguments?.getString("fileId") ?: ""
        // Indexes 0 to 10 map to fixed screens; any other value, including a negative one, falls
        // through to ImageViewerScreen, so a wrong index shows the image viewer instead of
        // failing.
        when (screenIndex) {
            // The integers given to the callback helpers differ from screenIndex: here index 0
            // passes 1 to both, while index 5 passes 0, so each pairing has to be kept by hand.
            0 -> videoPlayerScreen(
                fileParam,
                hiltViewModel(),
                NavActionLambda(actions, 1),
                AppNavGraph(actions, 1),
            )

            1 -> ImageEditorScreen(
                fileParam,
                hiltViewModel(),
                NavActionLambda(actions, 2),
                AppNavGraph(actions, 2),
            )

            2 -> videoEditorScreen(
                fileParam,
                hiltViewModel(),
                NavActionLambda(actions, 3),
                AppNavGraph(actions, 3),
            )

            3 -> PdfViewerScreen(
                fileParam,
                hiltViewModel(),
                NavActionLambda(actions, 4),
            )

            4 -> documentEditorScreen(
                fileParam,
                hiltViewModel(),
                NavActionLambda(actions, 5),
            )

            // Splash and settings take no file argument, so fileParam goes unused for them; file
            // screens get an empty string when "fileId" is absent.
            5 -> SplashScreen(
                hiltViewModel(),
                NavActionLambda(actions, 0),
            )

            6 -> ExcelViewerScreen(
                fileParam,
                hiltViewModel(),
                NavActionLambda(actions, 9),
            )

            7 -> PptViewerScreen(
                fileParam,
                hiltViewModel(),
                NavActionLambda(actions, 10),
            )

            8 -> SettingsScreen(
                hiltViewModel(),
                NavActionLambda(actions, 11),
            )

            // Dashboard gets NavActionLambda with 6, 7 and 8 and AppNavGraph with 4, in the
            // positional order DashboardScreen expects.
            9 -> DashboardScreen(
                hiltViewModel(),
                NavActionLambda(actions, 6),
                AppNavGraph(actions, 4),
                NavActionLambda(actions, 7),
                NavActionLambda(actions, 8),
            )

            // Gallery gets six AppNavGraph callbacks numbered 5 through 10 in order, and no file
            // argument.
            10 -> GalleryScreen(
                hiltViewModel(),
                AppNavGraph(actions, 5),
                AppNavGraph(actions, 6),
                AppNavGraph(actions, 7),
                AppNavGraph(actions, 8),
                AppNavGraph(actions, 9),
                AppNavGraph(actions, 10),
            )

            else -> ImageViewerScreen(
                fileParam,
                hiltViewModel(),
                NavActionLambda(actions, 12),
                AppNavGraph(actions, 11),
            )
        }
    }
}
