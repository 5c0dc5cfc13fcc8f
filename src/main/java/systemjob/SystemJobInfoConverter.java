/*
 * Holds a Logger-prefixed tag, the given Clock and boolean, and a ComponentName for
 * SystemJobService built from the application context of the Context passed in.
 */
package systemjob;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import androidx.work.Clock;
import androidx.work.Logger;

public final class SystemJobInfoConverter {
    public static final String d;
    public final Clock b;
    public final ComponentName a;
    public final boolean c;

    static {
        d = Logger.tagWithPrefix("SystemJobInfoConverter");
    }

   public SystemJobInfoConverter(Context context, Clock b, boolean c) {
      this.b = b;
      // getApplicationContext is called on context at once, so the constructor needs a non-null
      // context.
      Context applicationContext = context.getApplicationContext();
      this.a = new ComponentName(applicationContext, SystemJobService.class);
      this.c = c;
   }
}
