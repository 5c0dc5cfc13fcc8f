package dashboard

import androidx.compose.runtime.MutableState
import app.model.MediaFolder

/** Passes the pending folder's id and the entered password to [onSubmit], then clears the pending folder. */
class PasswordSubmitHandler(
    private val onSubmit: (folderId: String, password: String) -> Unit,
    private val pendingState: MutableState<MediaFolder?>,
    private val mode: Int
) : (String) -> Unit {
    /**
     * pendingState must hold a folder when this is invoked; otherwise !! throws before onSubmit
     * runs. Every mode value takes the same path. onSubmit runs before the clear, so if it throws,
     * the folder stays pending.
     */
    override fun invoke(pw: String) {
        when (mode) {
            0 -> {
                onSubmit(pendingState.value!!.id, pw)
                pendingState.value = null
            }
            1 -> {
                onSubmit(pendingState.value!!.id, pw)
                pendingState.value = null
            }
            else -> {
                onSubmit(pendingState.value!!.id, pw)
                pendingState.value = null
            }
        }
    }
}
