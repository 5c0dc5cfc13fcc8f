/*
 * No-argument action that calls lockOrientation or unlockOrientation on a captured
 * OrientationLock.
 */
package app.editor;

import kotlin.jvm.functions.Function0;
import app.media.OrientationLock;
import kotlin.Unit;

// Locks or unlocks the orientation, depending on kind.
public final class ViewModelActionLambda implements Function0 {

  public final int kind;

  public final OrientationLock target;

  public ViewModelActionLambda(OrientationLock target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public Object invoke() {
    // Kinds 0, 3 and 5 lock; kinds 1, 2, 4 and 6 and any other value unlock, so kind 7 or -1, for
    // example, unlocks.
    switch (kind) {
      case 0:
        target.lockOrientation();
        return Unit.INSTANCE;
      case 1:
        target.unlockOrientation();
        return Unit.INSTANCE;
      case 2:
        target.unlockOrientation();
        return Unit.INSTANCE;
      case 3:
        target.lockOrientation();
        return Unit.INSTANCE;
      case 4:
        target.unlockOrientation();
        return Unit.INSTANCE;
      case 5:
        target.lockOrientation();
        return Unit.INSTANCE;
      case 6:
        target.unlockOrientation();
        return Unit.INSTANCE;
      default:
        target.unlockOrientation();
        return Unit.INSTANCE;
    }
  }
}
