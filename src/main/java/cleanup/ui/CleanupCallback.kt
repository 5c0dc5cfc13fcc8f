/*
 * Acts as one untyped callback whose behaviour depends on kind. Kind 0 takes an activity result
 * and either starts deletion or clears the pending clusters. Any other kind treats the argument as
 * a cluster id and toggles it in the selection. Each instance must therefore receive the argument
 * type its kind casts to.
 */
package cleanup.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CleanupCallback(
    private val viewModel: BatchCleanupViewModel,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val succeeded = (p1 as ActivityResult).resultCode == Activity.RESULT_OK
                // The error is cleared before the result is checked, so it is reset on success and
                // on refusal alike.
                viewModel.errorState.value = null
                if (succeeded) {
                    // Deletion runs on the IO dispatcher inside the view model's own scope, so it
                    // ends with that scope.
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = { viewModel.performDelete() }
                    )
                } else {
                    viewModel.selectedClusters = emptyList()
                }
            }

            else -> {
                val clusterId = p1 as String
                // With a selection of {a, b}, id b gives {a} and id c gives {a, b, c}; minus and
                // plus build new collections that are assigned back to the state.
                viewModel.selectedIdsState.value =
                    if (viewModel.selectedIdsState.value.contains(clusterId)) {
                        viewModel.selectedIdsState.value.minus(clusterId)
                    } else {
                        viewModel.selectedIdsState.value.plus(clusterId)
                    }

                // Called only after the new selection is stored, so it sees the updated ids.
                viewModel.refreshSelectedFiles()
            }
        }
    }

}
