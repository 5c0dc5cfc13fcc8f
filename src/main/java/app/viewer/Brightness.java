/*
 * Immutable gesture-feedback value that carries a brightness percentage. Two instances are equal
 * exactly when their percent fields match, and hashCode agrees with that equality.
 */
package app.viewer;

public final class Brightness extends GestureFeedback {
    public final int percent;

    public Brightness(int percent) {
        this.percent = percent;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Brightness) && this.percent == ((Brightness) obj).percent;
    }

    public final int hashCode() {
        return Integer.hashCode(this.percent);
    }

    public final String toString() {
        return "Brightness(percent=" + this.percent + ")";
    }
}
