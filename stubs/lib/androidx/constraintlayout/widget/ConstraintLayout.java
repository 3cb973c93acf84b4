// Stand-in for AndroidX ConstraintLayout (not on Maven Central): plain local behaviour, called members only.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A FrameLayout that keeps the constraints a ConstraintSet applied to its children (by view id),
 * so a later ConstraintSet.clone sees them. Layout itself is plain FrameLayout layout.
 */
public class ConstraintLayout extends FrameLayout {
    /** child view id -> (side -> {target view id, target side}) */
    final Map<Integer, Map<Integer, int[]>> constraints = new HashMap<>();

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
