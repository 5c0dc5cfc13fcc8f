/*
 * Passes the current search progress and the tint to SearchProgressBanner. Reading the state makes
 * this recompose on each progress change.
 */
package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.obrolor.mediaoptimizer.data.document.DocumentSearchProgress

@Composable
fun AnimatedVisibilityScope.SearchProgressContent(
  tint: Color,
  progress: State<DocumentSearchProgress>,
) {
  SearchProgressBanner(progress.value, tint)
}
