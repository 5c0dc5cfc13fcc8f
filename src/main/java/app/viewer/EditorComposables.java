/*
 * Holds fixed ComposableLambda instances, created once when the class loads. Each wraps a
 * singleton content lambda, so screens reuse one object instead of allocating a lambda per
 * composition. The integer passed with each is the key Compose uses to identify that lambda's
 * group. false marks the instance as untracked, which suits content that captures no state. The
 * fields are public static finals read directly by other code. Changing the lambda wrapped in a
 * field therefore changes what every user of that field shows.
 */
package app.viewer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class EditorComposables {
    public static final ComposableLambda editorLambda01 = ComposableLambdaKt.composableLambdaInstance(-814381266, false, AddSlideIconContent.INSTANCE);
    public static final ComposableLambda editorLambda02 = ComposableLambdaKt.composableLambdaInstance(-759256342, false, NewSlideButtonComposable.instance);
    public static final ComposableLambda editorLambda03 = ComposableLambdaKt.composableLambdaInstance(68628460, false, AddSlideButtonContent.INSTANCE);
    public static final ComposableLambda editorLambda04 = ComposableLambdaKt.composableLambdaInstance(1713075632, false, AddSlideButtonContent2.INSTANCE);
    public static final ComposableLambda editorLambda05 = ComposableLambdaKt.composableLambdaInstance(1789272138, false, ClusterFileGestures.instance);
    public static final ComposableLambda editorLambda06 = ComposableLambdaKt.composableLambdaInstance(-908948336, false, PresentButtonLambda.INSTANCE);
    public static final ComposableLambda editorLambda07 = ComposableLambdaKt.composableLambdaInstance(-1780053810, false, PrevButtonLambda.instance);
    public static final ComposableLambda editorLambda08 = ComposableLambdaKt.composableLambdaInstance(-1771140809, false, NextButtonContent2.INSTANCE);
    /**
     * SelectionHandler supplies two separate lambdas, primaryLambda and secondaryLambda, each
     * wrapped here under its own key.
     */
    public static final ComposableLambda editorLambda09 = ComposableLambdaKt.composableLambdaInstance(-516604717, false, SelectionHandler.primaryLambda);
    public static final ComposableLambda editorLambda10 = ComposableLambdaKt.composableLambdaInstance(2076047515, false, SelectionHandler.secondaryLambda);
    public static final ComposableLambda editorLambda11 = ComposableLambdaKt.composableLambdaInstance(1874074221, false, CloseIconContent.INSTANCE);
    public static final ComposableLambda editorLambda12 = ComposableLambdaKt.composableLambdaInstance(-37990282, false, EditIconContent.INSTANCE);
    public static final ComposableLambda editorLambda13 = ComposableLambdaKt.composableLambdaInstance(844419040, false, PrevButtonContent.instance);
    public static final ComposableLambda editorLambda14 = ComposableLambdaKt.composableLambdaInstance(519581858, false, NextButtonContent.instance);
}
