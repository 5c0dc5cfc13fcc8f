/*
 * Calls one of several composables again from a restart lambda, picking the target by a case id
 * fixed at construction. Each branch casts the two stored arguments to the target's parameter
 * types. It then sets bit 0 of the saved flags, passes them through
 * RecomposeScopeImplKt.updateChangedFlags, and calls the composable with the supplied Composer.
 * The incoming integer is only dereferenced. The saved flags, not that value, go to the target.
 */
package cleanup.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager;

import app.compression.model.AppTheme;
import app.editor.EditorControls;
import app.editor.EditorComposables;
import app.editor.TimelineClip;
import app.viewer.GestureFeedback;
import app.viewer.VideoPlayerScreenKt;
import settings.SettingsViewModel;
import splash.SplashScreenKt;
import splash.SplashViewModel;

/* ── Dispatch Compose Helper Lambdas ────────────────────────────────────── */
// Each lambda wraps a composable call with the same RecomposeScopeImplKt.updateChangedFlags pattern.
public final class DispatchComposeLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Ids 0 to 6 each pick one composable. Any other value reaches the activity overlay content.
     */
    public final int switching_field;
    /**
     * Its runtime type must match the cast in the chosen branch, or invoke throws
     * ClassCastException.
     */
    public final Object first;
    public final Object second;
    /**
     * Changed flags captured from the original call. Each branch ORs in 1 before passing them
     * through updateChangedFlags.
     */
    public final int flags;

    public DispatchComposeLambda(int flags, int caseId, Object first, Object second) {
        this.switching_field = caseId;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    /**
     * Takes its arguments in a different order from the other constructor: the modifier goes into
     * first, the other object into second, and the case id comes last. For example, new
     * DispatchComposeLambda(clip, modifier, 0, 2) later calls ClipFilmstripView(clip, modifier,
     * ...).
     */
    public DispatchComposeLambda(Object second, Modifier modifier, int i, int caseId) {
        this.switching_field = caseId;
        this.second = second;
        this.first = modifier;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                // Dereferencing the boxed integer makes a null second argument throw
                // NullPointerException here. Its value is never used.
                num.getClass();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BatchCleanupUi.emptyMonthState((Modifier) this.first, (kotlin.jvm.functions.Function0) this.second, composer, iUpdateChangedFlags);
                return kotlin.Unit.INSTANCE;
            case 1:
                num.intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EditorControls.FiltersControlPanel((String) this.first, (kotlin.jvm.functions.Function1) this.second, composer, iUpdateChangedFlags2);
                return kotlin.Unit.INSTANCE;
            case 2:
                num.getClass();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Here second is passed before first, the reverse of cases 0, 3, 4 and 6.
                app.editor.TimelineTracksKt.ClipFilmstripView((TimelineClip) this.second, (Modifier) this.first, composer, iUpdateChangedFlags3, 0);
                return kotlin.Unit.INSTANCE;
            case 3:
                num.getClass();
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                settings.SettingsScreenKtKt.SettingsScreen((SettingsViewModel) this.first, (kotlin.jvm.functions.Function0) this.second, composer, iUpdateChangedFlags4, 0);
                return kotlin.Unit.INSTANCE;
            case 4:
                num.getClass();
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SplashScreenKt.SplashScreen((SplashViewModel) this.first, (kotlin.jvm.functions.Function0) this.second, composer, iUpdateChangedFlags5, 0);
                return kotlin.Unit.INSTANCE;
            case 5:
                num.getClass();
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                VideoPlayerScreenKt.gestureFeedbackOverlay((GestureFeedback) this.second, (Modifier) this.first, composer, iUpdateChangedFlags6);
                return kotlin.Unit.INSTANCE;
            case 6:
                num.getClass();
                int iUpdateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // In this case second must be a two-argument function, which is handed to AppTheme
                // as its content.
                AppTheme.AppTheme((ThemeManager) this.first, (kotlin.jvm.functions.Function2) this.second, composer, iUpdateChangedFlags7);
                return kotlin.Unit.INSTANCE;
            default:
                num.intValue();
                // Any case id outside 0 to 6 lands here. first must then be an ActivityOverlay and
                // second a ComponentActivity, or the casts throw.
                int iUpdateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ((app.ui.overlay.ActivityOverlay) this.first).Content((androidx.activity.ComponentActivity) this.second, composer, iUpdateChangedFlags8);
                return kotlin.Unit.INSTANCE;
        }
    }
}
