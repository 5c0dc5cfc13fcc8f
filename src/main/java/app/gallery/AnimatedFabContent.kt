package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class AnimatedFabContent(private val viewModel: GalleryViewModel,private val containerColor: Color) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) { FloatingActionButton(onClick = viewModel::showPasteDialog,shape = CircleShape,containerColor = containerColor,contentColor = Color.White,content = ActionIconLambda.fabIcon) }
}
