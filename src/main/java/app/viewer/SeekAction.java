/*
 * Gesture-feedback value that names the seek side. Equality compares the side fields by identity
 * (==), and hashCode delegates to the side's own hash.
 */
package app.viewer;

public final class SeekAction extends GestureFeedback {
    public final SeekDirection side;

    public SeekAction(SeekDirection side) {
        this.side = side;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SeekAction) && this.side == ((SeekAction) obj).side;
    }

    public final int hashCode() {
        return this.side.hashCode();
    }

    public final String toString() {
        return "Seek(side=" + this.side + ")";
    }
}
