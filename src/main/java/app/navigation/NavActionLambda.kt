package app.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.obrolor.mediaoptimizer.data.document.LambdaDispatcher

/**
 * The screens' argument-less navigation callbacks: 0 leaves the splash for the dashboard (the splash
 * is popped), 6 to 8 are the dashboard's gallery, settings and search actions, and every other
 * index goes back.
 */
internal class NavActionLambda(
    private val navController: NavHostController,
    private val actionIndex: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (actionIndex) {
            0 -> navController.navigate("dashboard", LambdaDispatcher(23) as NavOptionsBuilder.() -> Unit)
            6 -> navController.navigate("gallery")
            7 -> navController.navigate("settings")
            8 -> navController.navigate("gallery?openSearch=true")
            else -> navController.popBackStack()
        }
    }
}
