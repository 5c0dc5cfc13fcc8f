/*
 * A coroutine body that, when run, sets the view model's isShareOpenState to true and finishes
 * without suspending.
 */
package app.gallery;

public final class SaveDeleteFlagAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final GalleryViewModel viewModel;

    public SaveDeleteFlagAction(GalleryViewModel galleryViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = galleryViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each start gets a new instance that keeps the same view model and is bound to the new
        // continuation.
        return new SaveDeleteFlagAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs its body at once with kotlin.Unit.INSTANCE as the result input.
        return ((SaveDeleteFlagAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, before any state is changed.
        kotlin.ResultKt.throwOnFailure(obj);
        GalleryViewModel galleryViewModel = this.viewModel;
        Boolean boolValueOf = Boolean.TRUE;
        kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = galleryViewModel.isShareOpenState;
        // Writing to the MutableStateFlow notifies its collectors; writing true when the value is
        // already true emits nothing new.
        mutableStateFlow.setValue(boolValueOf);
        return kotlin.Unit.INSTANCE;
    }
}
