/*
 * Writes false into the view model's isSelectionActiveState flow once and completes without
 * suspending. invoke routes through create, which gives a new instance for the continuation, and
 * then calls invokeSuspend with Unit.
 */
package app.gallery;

public final class ResetSelectionEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final GalleryViewModel $viewModel;

    public ResetSelectionEffect(GalleryViewModel galleryViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$viewModel = galleryViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The new instance keeps only the view model from this one, paired with the continuation
        // passed in.
        return new ResetSelectionEffect(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetSelectionEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result from the resume before any state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.flow.MutableStateFlow $this$update$iv = this.$viewModel.isSelectionActiveState;
        Boolean value$iv = Boolean.FALSE;
        // The getClass() call has no effect except a NullPointerException when the flow reference
        // is null.
        $this$update$iv.getClass();
        $this$update$iv.setValue(value$iv);
        return kotlin.Unit.INSTANCE;
    }
}
