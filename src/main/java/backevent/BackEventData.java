/*
 * Copies the touch position, progress and swipe edge out of a platform BackEvent into final
 * fields, giving a value that does not depend on the event object after construction.
 */
package backevent;

import android.window.BackEvent;

public final class BackEventData {
   public final float touchX;
   public final float touchY;
   public final float progress;
   public final int swipeEdge;

   /**
    * BackEvent is a platform class, so this constructor only works on Android versions that
    * provide it.
    */
   public BackEventData(BackEvent event) {
      float x = event.getTouchX();
      float y = event.getTouchY();
      float eventProgress = event.getProgress();
      int edge = event.getSwipeEdge();
      this.touchX = x;
      this.touchY = y;
      this.progress = eventProgress;
      this.swipeEdge = edge;
   }

   /**
    * Prints under the label BackEventCompat, with all four fields in declaration order.
    */
   @Override
   public final String toString() {
      return new StringBuilder("BackEventCompat{touchX=").append(this.touchX)
            .append(", touchY=").append(this.touchY).append(", progress=").append(this.progress)
            .append(", swipeEdge=").append(this.swipeEdge).append('}').toString();
   }
}
