package app.update;

import kotlin.Unit;

import functions.NodeFactory;

import app.coroutines.CoroutineBuilders;

import flow.MutableStateFlow;

public final class UpdateStateAction implements NodeFactory {

    public final int kind;
    public final UpdateManager owner;

    public UpdateStateAction(UpdateManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                UpdateManager manager = this.owner;
                MutableStateFlow stateFlow = manager.stateFlow;
                Object cur = stateFlow.getValue();
                AvailableState curA = (AvailableState) (cur instanceof AvailableState ? cur : null);
                if (curA != null && !curA.isDownloading) {
                    stateFlow.k(null, AvailableState.copy(curA, true, 0, null, false, null, 33));
                    CoroutineBuilders.launch(manager.scope, null, null, new ApkDownloadCoroutine(manager, curA, null), 3);
                }
                return Unit.INSTANCE;
            default:
                MutableStateFlow stateFlow2 = this.owner.stateFlow;
                UpdateState cur2 = (UpdateState) stateFlow2.getValue();
                if (cur2 instanceof AvailableState) {
                    AvailableState a = (AvailableState) cur2;
                    if (!a.info.mandatory && !a.isDownloading) {
                        stateFlow2.k(null, UpdateIdle.INSTANCE);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
