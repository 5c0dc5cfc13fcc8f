/*
 * Publishes a finished grouping of media to the GalleryViewModel, but only when the token it was
 * given still equals the view model's group counter. On a match the groups map and the group
 * totals map are written to their state flows one after the other; otherwise both maps are
 * dropped. It runs to the end in one step without suspending.
 */
package app.gallery;

import java.util.Map;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class PublishGroupsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The counter value supplied by the caller, compared against getGroupCounter when this runs.
     */
    public final long token;
    public final GalleryViewModel viewModel;
    public final Map groups;
    public final Map groupTotals;

    public PublishGroupsCoroutine(long token, GalleryViewModel viewModel, Map groups, Map groupTotals, Continuation continuation) {
        super(2, continuation);
        this.token = token;
        this.viewModel = viewModel;
        this.groups = groups;
        this.groupTotals = groupTotals;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Map groups = this.groups;
        Map groupTotals = this.groupTotals;
        return new PublishGroupsCoroutine(token, viewModel, groups, groupTotals, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PublishGroupsCoroutine coroutine = (PublishGroupsCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the counter is read.
        ResultKt.throwOnFailure(obj);
        GalleryViewModel model = this.viewModel;
        long current = model.getGroupCounter().get();
        // Only publish results from the most recent load
        if (token == current) {
            Map groups = this.groups;
            // groups is written before groupTotals, so an observer can briefly see the new groups
            // alongside the previous totals.
            model.loadedMediaState.setValue(groups);
            Map groupTotals = this.groupTotals;
            model.groupTotalsState.setValue(groupTotals);
        }
        return Unit.INSTANCE;
    }
}
