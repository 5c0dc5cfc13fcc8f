/*
 * No-argument action that reads the editor controller's current text and passes it to the
 * callback.
 */
package app.editor;

import kotlin.Unit;

// kind=0: callback.invoke(source.currentText())
// kind=1: callback.invoke(source.currentText())
// kind=2: callback.invoke(source.currentText())
public final class StringSourceCallback implements kotlin.jvm.functions.Function0 {

  public final int kind;

  public final kotlin.jvm.functions.Function1 callback;

  public final EditorController source;

  public StringSourceCallback(kotlin.jvm.functions.Function1 callback, EditorController source, int kind) {
    this.kind = kind;
    this.callback = callback;
    this.source = source;
  }

  @Override
  public Object invoke() {
    switch (kind) {
      case 0: {
        // The text is read at invoke time, not at construction, so the callback gets whatever the
        // controller holds when the action fires; every kind takes this same path.
        final String text = source.currentText();
        callback.invoke(text);
        return Unit.INSTANCE;
      }
      case 1: {
        final String text = source.currentText();
        callback.invoke(text);
        return Unit.INSTANCE;
      }
      default: {
        final String text = source.currentText();
        callback.invoke(text);
        return Unit.INSTANCE;
      }
    }
  }
}
