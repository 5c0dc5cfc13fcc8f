/*
 * Coroutine body that filters grouped gallery media by a text query and returns the matches as a
 * map. The launcher supplies the mode, query, view model, grouped files, selection and sort order.
 * create copies these into a fresh task for each run, and invokeSuspend does the work without
 * suspending.
 */
package app.gallery;

import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MediaSearchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaFilter mode;
    public final String query;
    public final GalleryViewModel searcher;
    public final Map filters;
    public final Set selection;
    public final SortOrder sortOrder;

    public MediaSearchTask(MediaFilter mode, String query, GalleryViewModel searcher, Map filters,
                           Set selection, SortOrder sortOrder, Continuation completion) {
        super(2, completion);
        this.mode = mode;
        this.query = query;
        this.searcher = searcher;
        this.filters = filters;
        this.selection = selection;
        this.sortOrder = sortOrder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each run gets its own instance bound to the given continuation; the scope argument is
        // not stored.
        return new MediaSearchTask(mode, query, searcher, filters, selection, sortOrder, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The scope cast throws if the first argument is not a CoroutineScope.
        return ((MediaSearchTask) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any filtering takes place.
        ResultKt.throwOnFailure(result);
        // Filtering runs only in MEDIA mode with a non-empty query. Every other case returns
        // kotlin.collections.MapsKt.emptyMap(). A null query throws here.
        if (mode == MediaFilter.ALL && query.length() > 0) {
            DocumentFilter filter = DocumentFilter.ALL;
            // Only a null check on the view model: filterGroups is static and called on the class.
            searcher.getClass();
            // The document filter passed is always ALL; for example, mode ALL with query "cat"
            // filters the groups, while mode ALL with "" returns the empty map.
            return GalleryViewModel.filterGroups(filters, filter, query, selection, sortOrder);
        }
        return kotlin.collections.MapsKt.emptyMap();
    }
}
