package app.viewer;

public final class BooleanCallbackAction implements Z1.a_2 {
    public final Z1.c_2 $flexible;
    public final int $r8$classId;

    public BooleanCallbackAction(Z1.c_2 flexible, int classId) {
        this.$r8$classId = classId;
        this.$flexible = flexible;
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        L1.q_2 unit = L1.q_2.a;
        // classId 0 reports false; every other id reports true.
        switch (classId) {
            case 0:
                this.$flexible.invoke(Boolean.FALSE);
                return unit;
            default:
                this.$flexible.invoke(Boolean.TRUE);
                return unit;
        }
    }
}
