/*
 * Coroutine body that reruns the view model's search with whatever query searchQueryState holds at
 * the moment it runs. It finishes without suspending.
 */
package app.gallery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class FilterRefreshContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalleryViewModel this$0;

    public FilterRefreshContinuation(GalleryViewModel galleryViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = galleryViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh copy bound to the same view model, so one run's state never
        // carries into another.
        return new FilterRefreshContinuation(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast but not kept; the body runs at once with Unit as its input.
        return ((FilterRefreshContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        GalleryViewModel galleryViewModel = this.this$0;
        galleryViewModel.search((String) galleryViewModel.searchQueryState.getValue());
        return Unit.INSTANCE;
    }
}
