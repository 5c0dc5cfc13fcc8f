package dashboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import l2.h0_2;

/**
 * Button action: index 0 starts unlocking, 1 refreshes, and any other value requests a folder
 * grant.
 */
public final class ActionCallback implements Function0 {
    public final VaultViewModel viewModel;
    public final int index;

    public ActionCallback(VaultViewModel vaultViewModel, int i) {
        index = i;
        viewModel = vaultViewModel;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                viewModel.isUnlocking.k(null, Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                viewModel.refresh();
                return Unit.INSTANCE;
            default:
                h0_2 mutableStateFlow = viewModel.grantReason;
                // The reason is written before vaultGranted turns TRUE, so readers of the flag
                // find it already set.
                mutableStateFlow.k(null, "linkFolder");
                viewModel.vaultGranted.k(null, Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
