package app.editor;

import kotlin.Unit;

// kind=0: callback.invoke(argument)
// kind=1: callback.invoke(argument)
// kind=2: callback.invoke(argument)
// kind=3: callback.invoke(argument)
public final class StringCallbackInvoker implements ClickAction {

  public final int kind;

  public final ValueAction callback;

  public final String argument;

  public StringCallbackInvoker(int kind, String argument, ValueAction callback) {
    this.kind = kind;
    this.callback = callback;
    this.argument = argument;
  }

  @Override
  public Object invoke() {
    // Every kind does the same thing: it passes the captured argument to the callback once and
    // returns Unit.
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
