/*
 * Runnable that dismisses its dialog only while the dialog is showing, so running it after the
 * dialog has closed does nothing.
 */
package soldavio.dialog;

import android.app.Dialog;

/**
 * Dismisses a dialog that is still showing.
 */
public class DismissRunnable implements Runnable {
    public final Dialog dialog;

    public DismissRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
