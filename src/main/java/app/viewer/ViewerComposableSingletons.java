/*
 * Holds the viewer screens' shared composable lambdas as static fields. Each field is built once,
 * when the class first loads, by wrapping a body in composableLambdaInstance under a fixed key.
 * The false argument marks each lambda as untracked. Keeping one object per body avoids allocating
 * a new lambda on each composition.
 */
package app.viewer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ViewerComposableSingletons {
    /**
     * Fields initialize in declaration order during class loading. If any wrapped body throws
     * while initializing, this whole class fails to load.
     */
    public static final ComposableLambda imageBackIconLambda = ComposableLambdaKt.composableLambdaInstance(-1057644443, false, ImageBackIcon.INSTANCE);
    public static final ComposableLambda editIconLambda = ComposableLambdaKt.composableLambdaInstance(-1772708546, false, EditIconLambda.INSTANCE);
    public static final ComposableLambda moreIconLambda = ComposableLambdaKt.composableLambdaInstance(-1255336914, false, MoreIconLambda.INSTANCE);
    public static final ComposableLambda selectionContentLambda = ComposableLambdaKt.composableLambdaInstance(2123806006, false, SelectionHandler.selectionContent);
    public static final ComposableLambda deleteIconLambda = ComposableLambdaKt.composableLambdaInstance(1622949625, false, DeleteIconLambda2.INSTANCE);
    public static final ComposableLambda selectionActionContentLambda = ComposableLambdaKt.composableLambdaInstance(-1228011859, false, SelectionHandler.selectionActionContent);
    /**
     * The key matches the trace key used inside InfoIconComposable.
     */
    public static final ComposableLambda infoIconLambda = ComposableLambdaKt.composableLambdaInstance(-1514656848, false, InfoIconComposable.instance);
    public static final ComposableLambda previousIconLambda = ComposableLambdaKt.composableLambdaInstance(654112500, false, CircleSurfaceContent.INSTANCE.getBinding());
    public static final ComposableLambda circleSurfaceLambda = ComposableLambdaKt.composableLambdaInstance(-1629872785, false, CircleSurfaceLambda.INSTANCE.getBinding());
    public static final ComposableLambda filterModeLambda = ComposableLambdaKt.composableLambdaInstance(471480029, false, ViewerSingletons.INSTANCE.getSurfaceContent());
    public static final ComposableLambda circleSurfaceComposableLambda = ComposableLambdaKt.composableLambdaInstance(289909400, false, CircleSurfaceComposableKt.getCircleSurfaceComposable());
    public static final ComposableLambda imageIconBoxLambda = ComposableLambdaKt.composableLambdaInstance(2040212315, false, ImageIconBoxKt.ImageIconBox());
    public static final ComposableLambda playIconLambda = ComposableLambdaKt.composableLambdaInstance(683860539, false, PlayIconLambdaKt.getPlayIconContent());
    public static final ComposableLambda videoIconOverlayLambda = ComposableLambdaKt.composableLambdaInstance(257980109, false, VideoIconOverlayKt.getVideoIconOverlay());
}
