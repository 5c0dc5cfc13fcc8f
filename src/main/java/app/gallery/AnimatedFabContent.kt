/*
 * Supplies the FAB slot content: a circular FloatingActionButton with white content on the given
 * container colour. Its click goes to a GalleryActionHandler built from the view model and code
 * 21, and its icon is drawn by calling AddIconLambda with the current composer.
 */
package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

/** The documents tab's FAB: the "Create new document" icon, opening the new-document dialog. */
internal class AnimatedFabContent(private val viewModel: GalleryViewModel,private val containerColor: Color) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * The AnimatedVisibilityScope argument is unused, so any enter or exit animation comes from
     * the caller that supplies the scope.
     */
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) { FloatingActionButton(onClick = GalleryActionHandler(viewModel, 21),shape = CircleShape,containerColor = containerColor,contentColor = Color.White,content = { AddIconLambda.INSTANCE.invoke(currentComposer, 0) }) }
}
