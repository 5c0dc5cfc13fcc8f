package app.random;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;



// kind 0 gives each thread its own Random, any other kind a strict GMT date format
public final class ThreadLocalValue extends ThreadLocal {
    public final int kind;

    public ThreadLocalValue(int i) {
        this.kind = i;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                return new java.util.Random();
            default:
                DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                // Strict parsing rejects out-of-range fields such as day 32 instead of rolling
                // them over.
                dateFormat.setLenient(false);
                dateFormat.setTimeZone(okhttp3.internal.Util.UTC);
                return dateFormat;
        }
    }
}
