/*
 * Sets the view model's isNavigatingState flow to false once and finishes without suspending.
 * invoke builds a new instance with create, bound to the given continuation, and then runs
 * invokeSuspend with Unit.
 */
package app.gallery;

public final class ClearFlagEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final GalleryViewModel $viewModel;

    public ClearFlagEffect(GalleryViewModel galleryViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$viewModel = galleryViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Returns a new instance tied to the given continuation and carries over only the captured
        // view model.
        return new ClearFlagEffect(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearFlagEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any state is
        // written.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.flow.MutableStateFlow $this$update$iv = this.$viewModel.isNavigatingState;
        Boolean value$iv = Boolean.FALSE;
        // getClass() throws NullPointerException only when the flow reference is null. Its result
        // is discarded.
        $this$update$iv.getClass();
        $this$update$iv.setValue(value$iv);
        return kotlin.Unit.INSTANCE;
    }
}
