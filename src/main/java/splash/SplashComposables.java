package splash;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Holds two composable lambdas created once at class load. Each wraps a singleton body with a
 * fixed key, and tracked is passed as false.
 */
public abstract class SplashComposables {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1940860115, false, SplashLambda1.INSTANCE);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-2123280632, false, SplashLambda2.INSTANCE);
}
