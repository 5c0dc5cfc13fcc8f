/*
 * Builds the content for each index of a lazy list or grid from items[index]. How selectedKeys and
 * the two callbacks are read depends on kind. Kind 0 turns the cluster callbacks into remembered
 * no-argument lambdas for clusterCard. Other kinds compare a file with the cluster's
 * representative and hand clusterFileItem remembered ToggleItemAction objects bound to two
 * file-set states.
 */
package cleanup.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.model.MediaCluster
import app.model.MediaFile

// Item content for a lazy list of clusters (kind 0) and for a lazy grid of a cluster's files;
// the receiver is a LazyItemScope or a LazyGridItemScope.
class LazyItemRenderer(
	private val items: kotlin.collections.List<Any?>,
	private val selectedKeys: Any,
	private val primaryCallback: Any,
	private val secondaryCallback: Any,
	private val kind: Int,
) : Function4<Any, Int, Composer, Int, Unit> {
	private val body: @Composable (Any, Int) -> Unit = { scope, index -> Content(scope, index) }
	/**
	 * Calls body through ComposableLambda when it is one, and otherwise as a plain four-argument
	 * function, passing composer and changed on unchanged.
	 */
	override fun invoke(scope: Any, index: Int, composer: Composer, changed: Int) {
		val lambda: Any = body
		if (lambda is ComposableLambda) lambda(scope, index, composer, changed)
		else (lambda as Function4<Any, Int, Composer, Int, Unit>)(scope, index, composer, changed)
	}

	@Composable
	private fun Content(scope: Any, index: kotlin.Int) {
		when (kind) {
			0 -> {
				val cluster = items[index] as MediaCluster
				// Kind 0 reads selectedKeys as a set of cluster ids, so selection is matched by
				// id.
				val isSelected = (selectedKeys as kotlin.collections.Set<Any?>).contains(cluster.id)
				val onSelectCallback = primaryCallback as kotlin.Function1<MediaCluster, kotlin.Unit>
				// Keyed on both callback and cluster, so the same lambda is reused across
				// recompositions until either of them changes.
				val onSelect = remember(onSelectCallback, cluster) { { onSelectCallback(cluster) } }
				val onOpenCallback = secondaryCallback as kotlin.Function1<MediaCluster, kotlin.Unit>
				val onOpen = remember(onOpenCallback, cluster) { { onOpenCallback(cluster) } }
				clusterCard(
					cluster,
					isSelected,
					onSelect,
					onOpen,
				)
			}
			else -> {
				val file = items[index] as MediaFile
				// In file mode selectedKeys holds the owning cluster, and only the file whose id
				// matches its representative is flagged.
				val isRepresentative = file.id == (selectedKeys as MediaCluster).representativeFile.id
				val selectedFiles = primaryCallback as MutableState<Set<MediaFile>>
				// Reading value during composition makes this item recompose when the set is
				// replaced.
				val isSelected = selectedFiles.value.contains(file)
				val onSelect = remember(file) { ToggleItemAction(file, selectedFiles, 0) }
				val onOpen = remember(file) {
					ToggleItemAction(file, secondaryCallback as MutableState<Set<MediaFile>>, 1)
				}
				clusterFileItem(
					file,
					isRepresentative,
					isSelected,
					onSelect,
					onOpen,
				)
			}
		}
	}
}
