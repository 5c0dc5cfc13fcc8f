package app.viewer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// The video player's slot lambdas that its Java holder ViewerComposableLambdas names: the overflow
// menu's two labels (beside the Delete and Info icons) and the player's icons, which stand here as
// composable functions.

object PdfSingletons {
    @JvmField val instanceP: @Composable () -> Unit = { Text("Delete") }
    @JvmField val instanceQ: @Composable () -> Unit = { Text("Details") }
}

object VideoPlayerIcons {
    @JvmField val forward10: @Composable () -> Unit = { Forward10IconComposable() }
    @JvmField val playArrow: @Composable () -> Unit = { PlayArrowOverlay() }
    @JvmField val rewind: @Composable () -> Unit = RewindIconLambda
}
