/*
 * No-argument action that passes its stored string to a one-argument callback when invoked.
 */
package app.editor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

// kind=0: callback.invoke(argument)
// kind=1: callback.invoke(argument)
// kind=2: callback.invoke(argument)
// kind=3: callback.invoke(argument)
public final class StringCallbackInvoker implements Function0 {

  public final int kind;

  public final Function1 callback;

  public final String argument;

  public StringCallbackInvoker(int kind, String argument, Function1 callback) {
    this.kind = kind;
    this.callback = callback;
    this.argument = argument;
  }

  @Override
  public Object invoke() {
    // Every kind, unknown values included, does the same thing, so kind does not change behaviour;
    // the callback's return value is dropped and Unit is returned.
    switch (kind) {
      case 0:
        callback.invoke(argument);
        return Unit.INSTANCE;
      case 1:
        callback.invoke(argument);
        return Unit.INSTANCE;
      case 2:
        callback.invoke(argument);
        return Unit.INSTANCE;
      default:
        callback.invoke(argument);
        return Unit.INSTANCE;
    }
  }
}
