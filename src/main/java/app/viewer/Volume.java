/*
 * Gesture-feedback value that carries a volume level. Equal instances share the same level,
 * hashCode agrees with that equality, and toString labels the level as percent.
 */
package app.viewer;

public final class Volume extends GestureFeedback {
    public final int level;

    public Volume(int level) {
        this.level = level;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Volume) && this.level == ((Volume) obj).level;
    }

    public final int hashCode() {
        return Integer.hashCode(this.level);
    }

    public final String toString() {
        return "Volume(percent=" + this.level + ")";
    }
}
