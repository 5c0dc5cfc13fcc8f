package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/** The app's navigation host: starts on the splash; AppNavGraph case 0 registers every route. */
@Composable
fun AppNavHost(navController: NavHostController) {
    NavHost(navController = navController, startDestination = "splash") {
        AppNavGraph(navController, 0)(this as NavGraphBuilder)
    }
}
