/*
 * Holds one shared composable lambda instance that wraps the content function from
 * ComposableContent.
 */
package app.update;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {

    public static final ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(350246759, false, ComposableContent.content);
}
