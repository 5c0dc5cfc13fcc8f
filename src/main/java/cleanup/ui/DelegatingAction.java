/*
 * Runs a wrapped no-argument action when invoked and returns Unit. Every branch, the default
 * included, calls the same action exactly once, so the case id does not change the outcome.
 */
package cleanup.ui;

/**
 * Delegating action wrapper.
 */
public final class DelegatingAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * The case id set at construction. It picks a branch, but all branches do the same thing.
     */
    public final int switching_field;
    public final kotlin.jvm.functions.Function0 action;

    public DelegatingAction(int caseId, kotlin.jvm.functions.Function0 action) {
        this.switching_field = caseId;
        this.action = action;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.switching_field) {
            case 0:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 3:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 4:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
