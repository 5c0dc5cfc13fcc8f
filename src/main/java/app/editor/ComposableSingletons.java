/*
 * Wraps seven stateless composable function objects into ComposableLambda instances once, when the
 * class loads. Every screen that uses one of these fields shares the same wrapper, and each
 * wrapper has a fixed key.
 */
package app.editor;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {

	public static final ComposableLambda lambdaOne;
	public static final ComposableLambda lambdaTwo;
	public static final ComposableLambda lambdaThree;
	public static final ComposableLambda lambdaFour;
	public static final ComposableLambda lambdaFive;
	public static final ComposableLambda lambdaSix;
	public static final ComposableLambda lambdaSeven;

	static {
		// The false argument marks the lambda as untracked. That fits here because each wrapped
		// body is a singleton that never changes.
		lambdaOne = ComposableLambdaKt.composableLambdaInstance(1509338519, false, EditImageTitleComposable.INSTANCE);
		lambdaTwo = ComposableLambdaKt.composableLambdaInstance(301066742, false, CancelIconComposable.INSTANCE);
		lambdaThree = ComposableLambdaKt.composableLambdaInstance(-1307545718, false, UndoIconComposable.INSTANCE);
		lambdaFour = ComposableLambdaKt.composableLambdaInstance(1167559219, false, ClearIconComposable.INSTANCE);
		lambdaFive = ComposableLambdaKt.composableLambdaInstance(-429069243, false, ResetIconComposable.INSTANCE);
		lambdaSix = ComposableLambdaKt.composableLambdaInstance(416361380, false, SnackbarLambda.INSTANCE);
		lambdaSeven = ComposableLambdaKt.composableLambdaInstance(2143460217, false, ButtonContentLambda.INSTANCE);
	}
}
