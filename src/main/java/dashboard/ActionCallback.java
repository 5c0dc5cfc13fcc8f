/*
 * Maps a fixed index to one of three view-model actions, so a single zero-argument callback type
 * can serve several buttons; every call returns Unit.
 */
package dashboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActionCallback implements Function0 {
    public final VaultViewModel viewModel;
    public final int index;

    public ActionCallback(VaultViewModel vaultViewModel, int i) {
        index = i;
        viewModel = vaultViewModel;
    }

    @Override
    public final Object invoke() {
        // Index 0 starts unlocking and 1 asks for a refresh. Any other value, not just 2, sets the
        // grant reason to linkFolder before setting vaultGranted, so the reason is already in
        // place when the flag turns true.
        switch (index) {
            case 0:
                viewModel.isUnlocking.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                viewModel.refresh();
                return Unit.INSTANCE;
            default:
                MutableStateFlow mutableStateFlow = viewModel.grantReason;
                mutableStateFlow.setValue("linkFolder");
                viewModel.vaultGranted.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
