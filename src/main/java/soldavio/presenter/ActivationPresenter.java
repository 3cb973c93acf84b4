/*
 * Pairs the activation context with its dialog, so ActivationCallback reaches the dialog and the
 * target through one object.
 */
package soldavio.presenter;

import soldavio.activation.ActivationCodeDialog;

/**
 * Listener of the activation code dialog: holds the activation context and the dialog.
 */
public class ActivationPresenter implements ActivationCodeDialog.ActivationCodeListener {
    public final ActivationContext context;
    public final ActivationCodeDialog dialog;

    public ActivationPresenter(ActivationContext context, ActivationCodeDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }
}
