package systemjob;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import p0.x_2;
import p0.y_2;

public final class SystemJobInfoConverter {
    public static final String d;
    public final y_2 b;
    public final ComponentName a;
    public final boolean c;

    static {
        d = x_2.f("SystemJobInfoConverter");
    }

   public SystemJobInfoConverter(Context context, y_2 b, boolean c) {
      this.b = b;
      // The component is built from the application context and always points at SystemJobService.
      Context applicationContext = context.getApplicationContext();
      this.a = new ComponentName(applicationContext, SystemJobService.class);
      this.c = c;
   }
}
