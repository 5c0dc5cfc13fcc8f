package cleanup.ui;

/**
 * Delegating action wrapper.
 */
public final class DelegatingAction implements Z1.a_2 {
    public final int switching_field;
    public final Z1.a_2 action;

    public DelegatingAction(int caseId, Z1.a_2 action) {
        this.switching_field = caseId;
        this.action = action;
    }

    /**
     * Every case makes the same call, so the case id does not change behaviour. The wrapped
     * action's own result is discarded.
     */
    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                this.action.invoke();
                return L1.q_2.a;
            case 1:
                this.action.invoke();
                return L1.q_2.a;
            case 2:
                this.action.invoke();
                return L1.q_2.a;
            case 3:
                this.action.invoke();
                return L1.q_2.a;
            case 4:
                this.action.invoke();
                return L1.q_2.a;
            default:
                this.action.invoke();
                return L1.q_2.a;
        }
    }
}
