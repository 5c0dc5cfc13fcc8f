/*
 * Clears the view model's isSelectionActiveState flow to false once and returns without
 * suspending. invoke makes a new instance via create for the given continuation and then runs
 * invokeSuspend with Unit.
 */
package app.gallery;

public final class ResetFlagEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final GalleryViewModel $viewModel;

    public ResetFlagEffect(GalleryViewModel galleryViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$viewModel = galleryViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Only the view model reference carries over to the new instance. The continuation passed
        // in is the new one.
        return new ResetFlagEffect(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so the flag is not changed in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.flow.MutableStateFlow $this$update$iv = this.$viewModel.isSelectionActiveState;
        Boolean value$iv = Boolean.FALSE;
        // getClass() serves only to throw NullPointerException if the flow reference is null.
        $this$update$iv.getClass();
        $this$update$iv.setValue(value$iv);
        return kotlin.Unit.INSTANCE;
    }
}
