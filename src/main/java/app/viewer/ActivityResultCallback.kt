/*
 * Reacts to a returned activity result. With RESULT_OK it starts PerformDeleteCoroutine on the
 * view model's scope on the IO dispatcher, clears errorMessage and calls onSuccess. With any other
 * result code it only clears errorMessage. Every requestCode value leads to this same behaviour.
 */
package app.viewer

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityResultCallback(
    private val launcher: ExcelViewerViewModel,
    private val onSuccess: () -> Unit,
    private val requestCode: Int
) : (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        when (requestCode) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // launch returns at once, so onSuccess runs before the IO work has finished.
                    launcher.viewModelScope.launch(Dispatchers.IO, block = PerformDeleteCoroutine(null, launcher))
                    launcher.errorMessage.value = null
                    onSuccess()
                }
                else { launcher.errorMessage.value = null }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    launcher.viewModelScope.launch(Dispatchers.IO, block = PerformDeleteCoroutine(null, launcher))
                    launcher.errorMessage.value = null
                    onSuccess()
                }
                else { launcher.errorMessage.value = null }
            }
        }
    }
}
