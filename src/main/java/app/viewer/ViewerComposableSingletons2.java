/*
 * Holds the viewer screens' shared composable lambdas as static fields, each created once when the
 * class loads and reused on every composition. Most fields wrap either a singleton content block
 * or a constant from EditorIconLambdas or EditorInfoLambdas, created with tracking turned off. The
 * named fields and static methods give call sites readable entry points: snackbarContent and
 * previewSnackbarContent alias two of the lambdas, and the three methods forward directly to
 * ViewerLambda14, 15 and 16.
 */
package app.viewer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ViewerComposableSingletons2 {
    /**
     * The integer keys identify each lambda to the runtime. Where a content class in this package
     * traces under a key, the wrapper uses the same key, for example -189112727 for
     * RestoreIconLambda and 506841313 for OpenInNewIconLambda.
     */
    public static final ComposableLambda ViewerLambda1 = ComposableLambdaKt.composableLambdaInstance(-1532584804, false, PresentationIconComposable.INSTANCE);
    public static final ComposableLambda ViewerLambda2 = ComposableLambdaKt.composableLambdaInstance(-1423903292, false, EditorIconLambdas.PRESENTATION);
    public static final ComposableLambda ViewerLambda3 = ComposableLambdaKt.composableLambdaInstance(1370159457, false, SlideshowIconComposable.INSTANCE);
    public static final ComposableLambda ViewerLambda4 = ComposableLambdaKt.composableLambdaInstance(-1453660627, false, EditorIconLambdas.SLIDESHOW);
    public static final ComposableLambda ViewerLambda5 = ComposableLambdaKt.composableLambdaInstance(-713918838, false, PrintIconComposable2.INSTANCE);
    public static final ComposableLambda ViewerLambda6 = ComposableLambdaKt.composableLambdaInstance(-928854516, false, EditorIconLambdas.PRINT);
    public static final ComposableLambda ViewerLambda7 = ComposableLambdaKt.composableLambdaInstance(-189112727, false, RestoreIconLambda.INSTANCE);
    public static final ComposableLambda ViewerLambda8 = ComposableLambdaKt.composableLambdaInstance(-556822524, false, EditorIconLambdas.OPEN_IN_NEW);
    public static final ComposableLambda ViewerLambda9 = ComposableLambdaKt.composableLambdaInstance(506841313, false, OpenInNewIconLambda.INSTANCE);
    public static final ComposableLambda ViewerLambda10 = ComposableLambdaKt.composableLambdaInstance(1424219821, false, EditorIconLambdas.OPEN_IN_NEW_SECONDARY);
    public static final ComposableLambda ViewerLambda11 = ComposableLambdaKt.composableLambdaInstance(1402950730, false, InfoIconComposable2.INSTANCE);
    /**
     * Unlike its neighbours, this field is not wrapped here: EditorInfoLambdas.INFO is cast
     * directly, so it must already be a ComposableLambda or class initialization fails with
     * ClassCastException.
     */
    public static final ComposableLambda ViewerLambda12 = (ComposableLambda) (Object) EditorInfoLambdas.INFO;
    public static final ComposableLambda ViewerLambda13 = ComposableLambdaKt.composableLambdaInstance(-1892616894, false, SnackbarContentLambda.INSTANCE);
    public static final ComposableLambda ViewerLambda14 = ComposableLambdaKt.composableLambdaInstance(2006831510, false, OpenWithButtonLambda.INSTANCE);
    public static final ComposableLambda ViewerLambda15 = ComposableLambdaKt.composableLambdaInstance(-1719615729, false, EditorInfoLambdas.INFO_SECONDARY);
    public static final ComposableLambda ViewerLambda16 = ComposableLambdaKt.composableLambdaInstance(-1471432954, false, EditorIconLambdas.CONTEXT_MENU);
    public static final ComposableLambda ViewerLambda17 = ComposableLambdaKt.composableLambdaInstance(-1152424566, false, EditorInfoLambdas.SAVE_AS);
    public static final ComposableLambda ViewerLambda18 = ComposableLambdaKt.composableLambdaInstance(1914010423, false, EditorInfoLambdas.PPT_VIEW);
    public static final ComposableLambda ViewerLambda19 = ComposableLambdaKt.composableLambdaInstance(1406141472, false, EditorInfoLambdas.INFO_TERTIARY);
    public static final ComposableLambda ViewerLambda20 = ComposableLambdaKt.composableLambdaInstance(-602089994, false, EditorIconLambdas.PPT_VIEW);
    public static final ComposableLambda ViewerLambda21 = ComposableLambdaKt.composableLambdaInstance(-1493210693, false, EditorInfoLambdas.INFO_QUATERNARY);
    public static final ComposableLambda ViewerLambda22 = ComposableLambdaKt.composableLambdaInstance(-1160413510, false, DocumentSnackbarLambda.INSTANCE);

    /** The snackbar contents that the editor's and the PDF export preview's SnackbarHosts read. */
    public static final ComposableLambda snackbarContent = ViewerLambda13;
    /**
     * Refers to the same object as ViewerLambda22, so both names always mean one lambda.
     */
    public static final ComposableLambda previewSnackbarContent = ViewerLambda22;

    /** The error screen's open-with button content. */
    public static void openButtonContent(androidx.compose.foundation.layout.RowScope scope, androidx.compose.runtime.Composer composer, int changed) {
        // Passes the caller's RowScope, composer and flags through unchanged, so ViewerLambda14's
        // content must accept a RowScope as its first argument.
        ViewerLambda14.invoke(scope, composer, changed);
    }

    /** The error screen's retry button content. */
    public static void retryButtonContent(androidx.compose.foundation.layout.RowScope scope, androidx.compose.runtime.Composer composer, int changed) {
        // Same forwarding as the open-with button, with ViewerLambda15 as the target.
        ViewerLambda15.invoke(scope, composer, changed);
    }

    /** The editing field's placeholder. */
    public static void editorPlaceholder(androidx.compose.runtime.Composer composer, int changed) {
        // Uses the two-argument form because this content takes no scope.
        ViewerLambda16.invoke(composer, changed);
    }
}
