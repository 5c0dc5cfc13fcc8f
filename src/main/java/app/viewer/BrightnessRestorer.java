/*
 * Restores a window's screen brightness when the Compose effect that created it leaves
 * composition, writing back the brightness value captured at construction.
 */
package app.viewer;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.compose.runtime.DisposableEffectResult;

public final class BrightnessRestorer implements DisposableEffectResult {
    public final Activity $activity;
    public final float $originalBrightness;

    public BrightnessRestorer(Activity activity, float f) {
        this.$activity = activity;
        this.$originalBrightness = f;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        Activity activity = this.$activity;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.screenBrightness = this.$originalBrightness;
                // Editing the returned LayoutParams does nothing by itself, so they must be set
                // back on the window; a null activity or window makes dispose do nothing.
                window.setAttributes(attributes);
            }
        }
    }
}
