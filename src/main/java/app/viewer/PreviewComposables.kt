package app.viewer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * The PowerPoint screen's Compose singletons as its Kotlin top bar (ViewerOverlayLambda) and its
 * snackbar host read them: the same slots as PptViewerSingletons, where 1 is the top bar's back arrow, 2 and 3 the top bar's
 * Presentation and More icons and 4 to 13 the overflow menu's labels and icons (icons by their
 * trace keys: SlideshowIconLambda, PptMoreOptionsIcon, SlideshowIcon, RestoreIcon, PptPrintIcon,
 * PptOpenInNewIconLambda, InfoIconLambda2).
 */
object PreviewComposables {
    /** The top bar's back arrow (PptViewerScreen.kt:232, key -526010778: BackIconLambda). */
    @JvmField val singleton01: @Composable () -> Unit = { BackIconLambda.INSTANCE.invoke(currentComposer, 0) }
    @JvmField val singleton02: @Composable () -> Unit = { SlideshowIconLambda.INSTANCE.invoke(currentComposer, 0) }
    @JvmField val singleton03: @Composable () -> Unit = { PptMoreOptionsIcon.instance.invoke(currentComposer, 0) }
    /** The entry that goes back to the first slide (ToggleAndRunAction 0). */
    @JvmField val singleton04: @Composable () -> Unit = { Text("From beginning") }
    @JvmField val singleton05: @Composable () -> Unit = { SlideshowIcon.INSTANCE.invoke(currentComposer, 0) }
    @JvmField val singleton06: @Composable () -> Unit = { Text("Restore original") }
    @JvmField val singleton07: @Composable () -> Unit = { RestoreIcon.INSTANCE.invoke(currentComposer, 0) }
    @JvmField val singleton08: @Composable () -> Unit = { Text("Print") }
    @JvmField val singleton09: @Composable () -> Unit = { PptPrintIcon.INSTANCE.invoke(currentComposer, 0) }
    @JvmField val singleton10: @Composable () -> Unit = { Text("Open with") }
    @JvmField val singleton11: @Composable () -> Unit = { PptOpenInNewIconLambda.INSTANCE.invoke(currentComposer, 0) }
    @JvmField val singleton12: @Composable () -> Unit = { Text("Details") }
    @JvmField val singleton13: @Composable () -> Unit = { InfoIconLambda2.INSTANCE.invoke(currentComposer, 0) }

    /** The snackbar of the PowerPoint screen: the viewers' dark rounded snackbar. */
    @JvmField val snackbarContent: ComposableLambda = ViewerComposableSingletons2.snackbarContent
}
