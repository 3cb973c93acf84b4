// Stand-in for AndroidX ConstraintLayout's ConstraintSet (not on Maven Central): plain local behaviour, called members only.
package androidx.constraintlayout.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A copy of a ConstraintLayout's per-child constraints: clone copies them, connect changes one
 * side, applyTo writes them back for the layout's current children and requests a layout.
 */
public class ConstraintSet {
    public static final int LEFT = 1;

    private final Map<Integer, Map<Integer, int[]>> constraints = new HashMap<>();

    public void clone(ConstraintLayout layout) {
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            int id = layout.getChildAt(i).getId();
            if (id == View.NO_ID) {
                continue;
            }
            Map<Integer, int[]> sides = new HashMap<>();
            Map<Integer, int[]> existing = layout.constraints.get(id);
            if (existing != null) {
                for (Map.Entry<Integer, int[]> e : existing.entrySet()) {
                    sides.put(e.getKey(), e.getValue().clone());
                }
            }
            constraints.put(id, sides);
        }
    }

    public void connect(int startID, int startSide, int endID, int endSide) {
        Map<Integer, int[]> sides = constraints.get(startID);
        if (sides == null) {
            sides = new HashMap<>();
            constraints.put(startID, sides);
        }
        sides.put(startSide, new int[]{endID, endSide});
    }

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            int id = layout.getChildAt(i).getId();
            Map<Integer, int[]> sides = constraints.get(id);
            if (id == View.NO_ID || sides == null) {
                continue;
            }
            Map<Integer, int[]> copy = new HashMap<>();
            for (Map.Entry<Integer, int[]> e : sides.entrySet()) {
                copy.put(e.getKey(), e.getValue().clone());
            }
            layout.constraints.put(id, copy);
        }
        layout.requestLayout();
    }
}
