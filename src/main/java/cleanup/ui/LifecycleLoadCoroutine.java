package cleanup.ui;

public final class LifecycleLoadCoroutine extends R1.i_2 implements Z1.e_2 {
    public final BatchCleanupViewModel viewModel;
    public final String path;

    /**
     * Arity 2 matches invoke's two arguments.
     */
    public LifecycleLoadCoroutine(BatchCleanupViewModel batchCleanupViewModel, String str, P1.d_2 continuation) {
        super(2, continuation);
        this.viewModel = batchCleanupViewModel;
        this.path = str;
    }

    @Override
    public final P1.d_2 create(Object obj, P1.d_2 continuation) {
        // A fresh instance per start keeps each run's continuation separate.
        LifecycleLoadCoroutine lifecycleLoadCoroutine = new LifecycleLoadCoroutine(this.viewModel, this.path, continuation);
        return lifecycleLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LifecycleLoadCoroutine lifecycleLoadCoroutine = (LifecycleLoadCoroutine) create((i2.y_2) obj, (P1.d_2) obj2);
        L1.q_2 unit = L1.q_2.a;
        lifecycleLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Q1.a_2 coroutineSingletons = Q1.a_2.COROUTINE_SUSPENDED;
        y0.d_2.H(obj);
        BatchCleanupViewModel viewModel = this.viewModel;
        String str = this.path;
        // Launch the month cluster load in the view model's scope
        Z.a_2 scope = androidx.lifecycle.L_2.i(viewModel);
        p2.e_2 context = app.coroutines.J_2.a;
        // This body never suspends. The load runs as its own job, so the coroutine finishes at
        // once without waiting for or seeing the load's outcome.
        app.coroutines.A_2.x(scope, p2.d_2.b, null, new LoadMonthClustersContinuation(viewModel, str, null), 2);
        return L1.q_2.a;
    }
}
