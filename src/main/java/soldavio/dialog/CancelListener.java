/*
 * Cancel listener holding a callback object: on cancel, a non-null one is cast to
 * LoginHandler.LoginTargetHolder, so a callback of another type throws ClassCastException, while
 * null is ignored.
 */
package soldavio.dialog;

import android.content.DialogInterface;

import soldavio.login2.LoginHandler;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final NoopCallback target;

    // 保存取消时使用的回调对象
    public CancelListener(NoopCallback target) {
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 仅校验回调对象的类型
        if (target != null) {
            LoginHandler.LoginTargetHolder holder = (LoginHandler.LoginTargetHolder) target;
        }
    }
}
