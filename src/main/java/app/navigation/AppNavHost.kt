package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import splash.SplashScreen

/** The app's navigation host: starts on the splash; AppNavGraph case 0 registers every route. */
@Composable
fun AppNavHost(navController: NavHostController) {
    NavHost(navController = navController, startDestination = "splash") {
        /* WAITING: AppNavGraph joins the build with LambdaDispatcher and the screens; until then
           only the splash route exists (drop the interim line below with these markers).
        AppNavGraph(navController, 0)(this as NavGraphBuilder)
        */
        composable("splash") { SplashScreen(hiltViewModel(), {}) }
    }
}
