/*
 * Registers the app's screen routes on a NavGraphBuilder and navigates to them, all from one
 * function object whose behaviour is fixed by the index given at construction. Index 0 expects the
 * graph builder and adds twelve composable destinations through addDestination, with argument
 * lists made by namedArgument. Every other index expects a file id string, builds a route from it
 * and calls navigate on the shared controller. Most of these routes are a literal prefix plus the
 * id, and one comes from RouteBuilder. An instance holds only the controller and the index, so it
 * can be invoked any number of times.
 */
package app.navigation

import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.obrolor.mediaoptimizer.data.document.LambdaDispatcher

// caseIndex selects which navigation action this callback performs.
class AppNavGraph(
    private val navController: NavHostController,
    private val caseIndex: Int,
) : (Any?) -> Unit {
    /**
     * The argument's expected type depends on caseIndex. A value of the wrong type fails at the
     * cast inside the chosen branch with a ClassCastException, before any navigation happens.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Every branch returns Unit. Indexes 1 to 10 have their own branches, and else catches any
        // other value, including negatives and numbers above 10, so all of those open
        // image_editor.
        when (this.caseIndex) {
            0 -> {
                // The caller must pass the NavGraphBuilder currently being built. Each call
                // registers all twelve routes again on that builder.
                val graph = p1 as NavGraphBuilder
                // Routes with no path or query placeholders pass null for arguments, and
                // addDestination turns that into an empty list. Each destination gets its own
                // NavComposableContent with the same controller, plus a distinct index and a
                // distinct Compose key.
                addDestination(
                    graph,
                    "splash",
                    null,
                    composableLambdaInstance(
                        -630985290,
                        true,
                        NavComposableContent(this.navController, 5),
                    ),
                    254,
                )
                addDestination(
                    graph,
                    "dashboard",
                    null,
                    composableLambdaInstance(
                        -379227937,
                        true,
                        NavComposableContent(this.navController, 9),
                    ),
                    254,
                )
                // The three placeholders sit in the query part, so they are matched by name rather
                // than by position. Each one has its own navArgument builder, so its type and
                // default come from that builder and not from the route text.
                addDestination(
                    graph,
                    "gallery?folderId={folderId}&filterType={filterType}&openSearch={openSearch}",
                    listOf(
                        *arrayOf(
                            namedArgument(
                                "folderId",
                                LambdaDispatcher(15),
                            ),
                            namedArgument(
                                "filterType",
                                LambdaDispatcher(17),
                            ),
                            namedArgument(
                                "openSearch",
                                LambdaDispatcher(18),
                            ),
                        ),
                    ),
                    composableLambdaInstance(
                        -1241532098,
                        true,
                        NavComposableContent(this.navController, 10),
                    ),
                    252,
                )
                // The {fileId} path placeholder holds exactly one path segment. The viewer and
                // editor routes below use the same pattern, and each has its own argument builder.
                addDestination(
                    graph,
                    "image_viewer/{fileId}",
                    listOf(
                        namedArgument(
                            "fileId",
                            LambdaDispatcher(19),
                        ),
                    ),
                    composableLambdaInstance(
                        -2103836259,
                        true,
                        NavComposableContent(this.navController, 11),
                    ),
                    252,
                )
                addDestination(
                    graph,
                    "video_player/{fileId}",
                    listOf(
                        namedArgument(
                            "fileId",
                            LambdaDispatcher(20),
                        ),
                    ),
                    composableLambdaInstance(
                        1328826876,
                        true,
                        NavComposableContent(this.navController, 0),
                    ),
                    252,
                )
                addDestination(
                    graph,
                    "image_editor/{fileId}",
                    listOf(
                        namedArgument(
                            "fileId",
                            LambdaDispatcher(21),
                        ),
                    ),
                    composableLambdaInstance(
                        466522715,
                        true,
                        NavComposableContent(this.navController, 1),
                    ),
                    252,
                )
                addDestination(
                    graph,
                    "video_editor/{fileId}",
                    listOf(
                        namedArgument(
                            "fileId",
                            LambdaDispatcher(22),
                        ),
                    ),
                    composableLambdaInstance(
                        -395781446,
                        true,
                        NavComposableContent(this.navController, 2),
                    ),
                    252,
                )
                addDestination(
                    graph,
                    "pdf_viewer/{fileId}",
                    listOf(
                        namedArgument(
                            "fileId",
                            LambdaDispatcher(12),
                        ),
                    ),
                    composableLambdaInstance(
                        -1258085607,
                        true,
                        NavComposableContent(this.navController, 3),
                    ),
                    252,
                )
                addDestination(
                    graph,
                    "document_editor/{fileId}",
                    listOf(
                        namedArgument(
                            "fileId",
                            LambdaDispatcher(13),
                        ),
                    ),
                    composableLambdaInstance(
                        -2120389768,
                        true,
                        NavComposableContent(this.navController, 4),
                    ),
                    252,
                )
                addDestination(
                    graph,
                    "excel_viewer/{fileId}",
                    listOf(
                        namedArgument(
                            "fileId",
                            LambdaDispatcher(14),
                        ),
                    ),
                    composableLambdaInstance(
                        1312273367,
                        true,
                        NavComposableContent(this.navController, 6),
                    ),
                    252,
                )
                addDestination(
                    graph,
                    "ppt_viewer/{fileId}",
                    listOf(
                        namedArgument(
                            "fileId",
                            LambdaDispatcher(16),
                        ),
                    ),
                    composableLambdaInstance(
                        -1081119637,
                        true,
                        NavComposableContent(this.navController, 7),
                    ),
                    252,
                )
                addDestination(
                    graph,
                    "settings",
                    null,
                    composableLambdaInstance(
                        -1943423798,
                        true,
                        NavComposableContent(this.navController, 8),
                    ),
                    254,
                )
                // Only the graph is changed here; no navigation happens in this branch.
                return
            }

            // The id is appended without encoding. For example, "42" gives the route
            // "video_editor/42".
            1 -> {
                val route = "video_editor/" + (p1 as String)
                this.navController.navigate(route)
                return
            }

            // This branch builds the same route as index 5 but also applies NavOptionsBuilder
            // settings from LambdaDispatcher(25). That cast is checked at runtime, so the
            // dispatcher must be a one-argument function.
            2 -> {
                val route = "image_viewer/" + (p1 as String)
                this.navController.navigate(route, LambdaDispatcher(25) as NavOptionsBuilder.() -> Unit)
                return
            }

            // Like index 6, but with navigation options from LambdaDispatcher(27). Both branches
            // target the same video_player/{fileId} destination.
            3 -> {
                val route = "video_player/" + (p1 as String)
                this.navController.navigate(route, LambdaDispatcher(27) as NavOptionsBuilder.() -> Unit)
                return
            }

            // Only this branch takes its full route text from RouteBuilder.build, using the fixed
            // selector 6, instead of a literal prefix.
            4 -> {
                val route = RouteBuilder.build(6, p1 as String)
                this.navController.navigate(route)
                return
            }

            5 -> {
                val route = "image_viewer/" + (p1 as String)
                this.navController.navigate(route)
                return
            }

            6 -> {
                val route = "video_player/" + (p1 as String)
                this.navController.navigate(route)
                return
            }

            // Uri.encode percent-escapes reserved characters, so an id such as "docs/a b.pdf"
            // becomes "docs%2Fa%20b.pdf". The whole id then stays one path segment for {fileId}.
            // Indexes 7 to 10 encode the id this way, while the other file branches append it raw.
            7 -> {
                val route = "pdf_viewer/" + (Uri.encode(p1 as String))
                this.navController.navigate(route)
                return
            }

            // The id is encoded as in the pdf branch. For example, "x/y" becomes the route
            // "excel_viewer/x%2Fy".
            8 -> {
                val route = "excel_viewer/" + (Uri.encode(p1 as String))
                this.navController.navigate(route)
                return
            }

            9 -> {
                val route = "ppt_viewer/" + (Uri.encode(p1 as String))
                this.navController.navigate(route)
                return
            }

            10 -> {
                val route = "document_editor/" + (Uri.encode(p1 as String))
                this.navController.navigate(route)
                return
            }

            else -> {
                // This branch also serves as the fallback for every caseIndex not listed above.
                val route = "image_editor/" + (p1 as String)
                this.navController.navigate(route)
                return
            }
        }
    }
}

// navigation-compose's composable(): the content is the Compose-compiled NavComposableContent lambda.
@Suppress("UNCHECKED_CAST")
private fun addDestination(graph: NavGraphBuilder, route: String, arguments: List<Any>?, content: Any, mask: Int) =
    graph.composable(
        route,
        (arguments as List<androidx.navigation.NamedNavArgument>?) ?: emptyList(),
        content = uncheckedCast<@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit>(content),
    )

// A Compose lambda (ComposableLambdaImpl) reports arity 2, so Kotlin's checked cast to a function
// type of another arity throws; this erased cast leaves only the plain JVM interface check.
@Suppress("UNCHECKED_CAST")
internal fun <T> uncheckedCast(value: Any): T = value as T

/**
 * navArgument runs the builder on a fresh NavArgumentBuilder and returns a NamedNavArgument.
 * addDestination later casts the list of these back to that type. The checked cast here succeeds
 * only if the dispatcher implements a one-argument function type.
 */
@Suppress("UNCHECKED_CAST")
private fun namedArgument(name: String, builder: LambdaDispatcher) =
    navArgument(name, builder as NavArgumentBuilder.() -> Unit)
