/*
 * Reacts to the main activity's lifecycle in one of two modes chosen by kind: mode 0 cancels
 * pending input events when the activity stops, and any other value releases activity-held
 * references when it is destroyed.
 */
package backevent;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obrolor.mediaoptimizer.MainActivity;

/**
 * Two instances with different kinds can observe the same activity; each acts only on its own
 * event and ignores all others.
 */
public final class ActivityLifecycleObserver implements LifecycleEventObserver {
   /**
    * Only 0 selects the stop behaviour; every other value, negative ones included, takes the
    * destroy branch.
    */
   public final int kind;
   public final MainActivity activity;

   public ActivityLifecycleObserver(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      switch (this.kind) {
         case 0:
            {
               Activity hostActivity = this.activity;
               // Events other than ON_STOP fall through to the return with no effect.
               if (event == Lifecycle.Event.ON_STOP) {
                  Window window = hostActivity.getWindow();
                  if (window != null) {
                     // peekDecorView returns null instead of creating a decor view, so an activity
                     // that never showed content is left untouched.
                     View decorView = window.peekDecorView();
                     if (decorView != null) {
                        decorView.cancelPendingInputEvents();
                     }
                  }
               }
               return;
            }
         default:
            {
               MainActivity mainActivity = this.activity;
               if (event == Lifecycle.Event.ON_DESTROY) {
                  mainActivity.g.b = null;
                  // Skipped when the activity is only being recreated after a configuration
                  // change, so this step runs only on a final destroy.
                  if (!mainActivity.isChangingConfigurations()) {
                     mainActivity.c().a();
                  }
                  // The reporter is removed both as a pending callback on the decor view and as a
                  // draw listener, so neither can reach the destroyed activity afterwards.
                  d.i_2 drawReporter = mainActivity.k;
                  Activity reporterActivity = drawReporter.i;
                  reporterActivity.getWindow().getDecorView().removeCallbacks(drawReporter);
                  reporterActivity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(drawReporter);
               }
               return;
            }
      }
   }
}
