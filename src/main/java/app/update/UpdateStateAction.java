package app.update;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Zero-argument callback whose kind chooses one of two state actions on the manager's state flow.
 * Kind 0 starts downloading the available update. Any other value dismisses the update prompt.
 * Both actions act only when the current state is an AvailableState that is not already
 * downloading.
 */
public final class UpdateStateAction implements Function0 {

    public final int kind;
    public final KeshvarUpdateManager owner;

    public UpdateStateAction(KeshvarUpdateManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                KeshvarUpdateManager manager = this.owner;
                MutableStateFlow stateFlow = manager.getStateFlow();
                Object cur = stateFlow.getValue();
                AvailableState curA = (AvailableState) (cur instanceof AvailableState ? cur : null);
                // The guard stops a second tap from starting a parallel download while one is
                // running.
                if (curA != null && !curA.isDownloading()) {
                    // The new state is published before the coroutine launches. The copy keeps the
                    // same info and downloaded path, with the progress argument set to 0.
                    stateFlow.setValue(curA.copy(curA.getInfo(), true, 0, null, false, curA.getDownloadedApkPath()));
                    // The download runs in the manager's scope with the default start, so this
                    // call returns without waiting for it.
                    BuildersKt.launch(manager.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> new ApkDownloadCoroutine(manager, curA).run(continuation));
                }
                return Unit.INSTANCE;
            default:
                MutableStateFlow stateFlow2 = this.owner.getStateFlow();
                UpdateState cur2 = (UpdateState) stateFlow2.getValue();
                if (cur2 instanceof AvailableState) {
                    AvailableState a = (AvailableState) cur2;
                    // Mandatory updates cannot be dismissed, and neither can one that is
                    // downloading. In those cases the state is left as it is.
                    if (!a.getInfo().getMandatory() && !a.isDownloading()) {
                        stateFlow2.setValue(UpdateIdle.INSTANCE);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
