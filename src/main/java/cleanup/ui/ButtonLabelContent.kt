/*
 * Shows one of four labels chosen by kind, casting value to the type that kind needs: the
 * representative file's thumbnail of a cluster, a plain string, a fixed caption coloured from a
 * palette, or an update-button caption. invoke forwards scope, composer and changed to body, which
 * holds Content.
 */
package cleanup.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.model.MediaCluster
import app.update.AvailableState
import app.viewer.PptChromePalette

// Content used as a lazy item (kind 0) and as button content (other kinds).
class ButtonLabelContent(
	private val value: Any,
	private val kind: Int,
) : Function3<Any, Composer, Int, Unit> {
	private val body = dashboard.body3<Any> { Content() }
	override fun invoke(scope: Any, composer: Composer, changed: Int) = body(scope, composer, changed)

	@Composable
	private fun Content() {
		// If value is not the type its kind expects, the cast throws ClassCastException.
		when (kind) {
			0 -> {
				FileThumbnail(
					(value as MediaCluster).representativeFile,
					true,
				)
			}
			1 -> {
				Text(text = value as String)
			}
			2 -> {
				Text(
					text = "Dialog Edit",
					color = (value as PptChromePalette).textPrimary,
					style = MaterialTheme.typography.labelSmall,
				)
			}
			else -> {
				// Every kind other than 0, 1 and 2 lands here, so value must be an AvailableState.
				// The caption follows isDownloading.
				Text(text = if ((value as AvailableState).isDownloading) "Downloading..." else "Update Now")
			}
		}
	}
}
