/*
 * Both paths cancel the loading dialog first. Success then dismisses the activation dialog held by
 * the presenter and calls performLogin on the context's target; failure logs the code and message
 * and shows the server message as a toast.
 */
package soldavio.presenter;

import android.widget.Toast;

import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.widget.LoadingDialog;

/**
 * Reply to an activation code: accepted lets the login go on, refused keeps the dialog open.
 */
public class ActivationCallback implements PayCallback {
    public final ActivationPresenter presenter;
    public final LoadingDialog loadingDialog;

    public ActivationCallback(ActivationPresenter presenter, LoadingDialog loadingDialog) {
        this.presenter = presenter;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object data) {
        loadingDialog.cancel();
        // The activation dialog closes before performLogin runs, so the login starts with it gone.
        presenter.dialog.dismiss();
        presenter.context.target.performLogin();
    }

    @Override
    public void onFailure(int code, String msg) {
        loadingDialog.cancel();
        AdLogger.logError("activation code refused: code == " + code + " message == " + msg);
        Toast.makeText(presenter.context.activity, msg, Toast.LENGTH_SHORT).show();
    }
}
