// Stand-in for AndroidX ConstraintLayout's ConstraintSet (not on Maven Central): plain local behaviour, called members only.
package androidx.constraintlayout.widget;

/**
 * Constraints for a ConstraintLayout stand-in, which lays its children out as a FrameLayout:
 * applyTo only asks for a new layout.
 */
public class ConstraintSet {
    public static final int LEFT = 1;

    public void clone(ConstraintLayout layout) {
    }

    /**
     * Ignored here; ConstraintSet itself stores this constraint for applyTo.
     */
    public void connect(int startID, int startSide, int endID, int endSide) {
    }

    public void applyTo(ConstraintLayout layout) {
        layout.requestLayout();
    }
}
