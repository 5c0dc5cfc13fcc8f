/*
 * Runs when the main activity's context becomes available and, on the first call only, fills the
 * activity's update and theme manager fields from the singleton component.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrolor.mediaoptimizer.MainActivity;
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager;
import com.obrolor.mediaoptimizer.data.service.UpdateManager;

import dagger.hilt.internal.UnsafeCasts;

public final class MainActivityInjector implements OnContextAvailableListener {
   public final MainActivity mainActivity;

   public MainActivityInjector(MainActivity mainActivity) {
      this.mainActivity = mainActivity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      MainActivity activity = this.mainActivity;
      // The injected flag makes repeat callbacks do nothing, so the fields are set once per
      // activity instance.
      if (!activity.injected) {
         // Set before any lookups, so a provider that throws still leaves the activity marked as
         // injected.
         activity.injected = true;
         MainActivityGeneratedEntryPoint entryPoint = (MainActivityGeneratedEntryPoint) activity.generatedComponent();
         MainActivity target = (MainActivity) UnsafeCasts.unsafeCast(activity);
         // Requires generatedComponent to return an ActivityComponentImpl; any other type fails
         // here with ClassCastException.
         SingletonComponentImpl singletonComponent = ((ActivityComponentImpl) entryPoint).singletonComponent;
         // Both providers are DoubleCheck-wrapped, so every activity receives the same manager
         // objects; provider1 and provider2 are also exposed as updateManagerProvider and
         // providesThemeManagerProvider.
         target.updateManager = (UpdateManager) singletonComponent.provider1.get();
         target.themeManager = (ThemeManager) singletonComponent.provider2.get();
      }
   }
}
