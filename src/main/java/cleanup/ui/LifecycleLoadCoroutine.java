/*
 * A coroutine body that starts loading month clusters for a path and returns at once. The load
 * runs in the view model's own scope on the IO dispatcher. create builds a fresh instance bound to
 * a new continuation, and invoke creates one and runs invokeSuspend directly. invokeSuspend never
 * suspends, so the launched job belongs to viewModelScope rather than the caller's scope and is
 * cancelled when that scope is.
 */
package cleanup.ui;

public final class LifecycleLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BatchCleanupViewModel viewModel;
    public final String path;

    public LifecycleLoadCoroutine(BatchCleanupViewModel batchCleanupViewModel, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = batchCleanupViewModel;
        this.path = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Copies both captured values into the new instance, so each run starts from the same view
        // model and path.
        LifecycleLoadCoroutine lifecycleLoadCoroutine = new LifecycleLoadCoroutine(this.viewModel, this.path, continuation);
        return lifecycleLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LifecycleLoadCoroutine lifecycleLoadCoroutine = (LifecycleLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        lifecycleLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resume value before any work starts.
        kotlin.ResultKt.throwOnFailure(obj);
        BatchCleanupViewModel viewModel = this.viewModel;
        String str = this.path;
        // Launch the month cluster load in the view model's scope
        kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel);
        kotlinx.coroutines.CoroutineDispatcher context = kotlinx.coroutines.Dispatchers.getIO();
        // The job is launched but neither awaited nor returned. The caller cannot see when the
        // load finishes or whether it fails.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadMonthClustersContinuation(viewModel, str, null));
        return kotlin.Unit.INSTANCE;
    }
}
