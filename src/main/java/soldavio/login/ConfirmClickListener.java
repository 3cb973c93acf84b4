/*
 * Runs the same RealNameSuccessAction whether the user confirms or cancels the success dialog, so
 * closing the dialog either way finishes the verification flow.
 */
package soldavio.login;

import android.view.View;

import soldavio.activation.ConfirmDialog;

/**
 * Confirm button of the real name success dialog: runs the success action.
 */
public class ConfirmClickListener implements ConfirmDialog.LogoutListener {
    public final RealNameSuccessAction action;

    public ConfirmClickListener(RealNameFragment verifier, RealNameSuccessAction action) {
        this.action = action;
    }

    @Override
    public void onConfirm(View view) {
        action.run();
    }

    @Override
    public void onCancel(View view) {
        action.run();
    }
}
