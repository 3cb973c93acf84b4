/*
 * Each hook gets the activity it applies to, except the permission result, which has the shape of
 * Activity.onRequestPermissionsResult.
 */
package soldavio.realname;

import android.app.Activity;

/**
 * 实名认证组件的生命周期钩子，由接入方设置到 SoldaVioSdkApplication.realNameListener
 */
public interface RealNameListener {
    void onStart(Activity activity);

    void onPause(Activity activity);

    void release(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
