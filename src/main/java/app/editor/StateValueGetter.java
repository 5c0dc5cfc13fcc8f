package app.editor;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;

import java.util.List;

// kind=0: state value as float
// kind=1: size of the state's list
// kind=2: size of the state's list
public final class StateValueGetter implements Function0 {

  public final int kind;

  public final State state;

  public StateValueGetter(State state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override
  public Object invoke() {
    // Kind 0 needs a Number in the state. Every other kind needs a List and returns its size as an
    // Integer.
    switch (kind) {
      case 0:
        return ((Number) state.getValue()).floatValue();
      case 1:
        return ((List) state.getValue()).size();
      default:
        return ((List) state.getValue()).size();
    }
  }
}
