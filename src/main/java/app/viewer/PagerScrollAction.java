/*
 * Button action that starts a pager scroll without blocking the caller. classId 0 launches
 * scrollToNextPage and any other classId launches scrollToPreviousPage. Each passes the pager
 * state and the extra page State in a new coroutine of the captured scope.
 */
package app.viewer;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.State;

public final class PagerScrollAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final State $pageState;
    public final PagerState $pagerState;
    public final kotlinx.coroutines.CoroutineScope $scope;

    public PagerScrollAction(kotlinx.coroutines.CoroutineScope scope, PagerState pagerState, State pageState, int classId) {
        this.$r8$classId = classId;
        this.$scope = scope;
        this.$pagerState = pagerState;
        this.$pageState = pageState;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // launch returns at once, so invoke finishes before the scroll does. Each call
                // starts its own coroutine; calls made while one is running are not merged here.
                kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ScrollToNextPageKt.scrollToNextPage(this.$pagerState, this.$pageState, continuation));
                return kotlin.Unit.INSTANCE;
            default:
                kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ScrollToPreviousPageKt.scrollToPreviousPage(this.$pagerState, this.$pageState, continuation));
                return kotlin.Unit.INSTANCE;
        }
    }
}
