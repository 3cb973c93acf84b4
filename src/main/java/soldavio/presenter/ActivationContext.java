/*
 * Holds final fields set once per activation; ActivationCallback reads the activity to show toasts
 * on and the target to resume.
 */
package soldavio.presenter;

import android.app.Activity;

/**
 * The activation asked for: the activity, the user and what goes on once the code is accepted.
 */
public class ActivationContext {
    public final Activity activity;
    public final String userId;
    public final ActivationTarget target;

    public ActivationContext(Activity activity, String userId, ActivationTarget target) {
        this.activity = activity;
        this.userId = userId;
        this.target = target;
    }
}
