/*
 * Coroutine body that compares a pager's current page with a page number captured at construction,
 * and reports the current page to the workspace callbacks' onSelectSlide when the two differ.
 * invoke builds a fresh copy through create and runs invokeSuspend immediately. The body never
 * suspends, so the check finishes before invoke returns Unit.
 */
package app.viewer;

import androidx.compose.foundation.pager.PagerState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PageChangeCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   public final PptWorkspaceCallbacks listener;
   /**
    * Snapshot of the page known when the collector was made. It is never updated, so every run
    * compares against this fixed value.
    */
   public final int lastPage;
   public final PagerState pagerState;

   public PageChangeCollector(PagerState pagerState, int lastPage, PptWorkspaceCallbacks pptWorkspaceCallbacks, Continuation continuation) {
      super(2, continuation);
      this.pagerState = pagerState;
      this.lastPage = lastPage;
      this.listener = pptWorkspaceCallbacks;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Returns a new collector bound to the given continuation, carrying the same pager, page
      // snapshot and listener; the value argument is ignored.
      return new PageChangeCollector(this.pagerState, this.lastPage, this.listener, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      PageChangeCollector pageChangeCollector = (PageChangeCollector) create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      pageChangeCollector.invokeSuspend(unit);
      return unit;
   }

   // Reports the pager's current page when it differs from the last known one.
   @Override
   public final Object invokeSuspend(Object result) {
      Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows the failure if the resumed result carries one, before the pager is read.
      ResultKt.throwOnFailure(result);
      // Example: lastPage 2 with currentPage 3 reports 3; with both at 2 no callback runs.
      // getCurrentPage is read again for the reported value.
      if (this.pagerState.getCurrentPage() != this.lastPage) {
         this.listener.getOnSelectSlide().invoke(new Integer(this.pagerState.getCurrentPage()));
      }
      return Unit.INSTANCE;
   }
}
