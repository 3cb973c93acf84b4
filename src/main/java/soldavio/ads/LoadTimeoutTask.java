/*
 * Runs when an interstitial load takes too long. It sets adManager's interstitial timed-out flag
 * first, then closes the loading dialog, toasts a timeout message and reports a failure to the
 * InterstitialCallback if one was given. InterstitialAdListener reads that flag so that a late
 * load neither shows the ad nor reports a second failure.
 */
package soldavio.ads;

import android.app.Activity;
import android.widget.Toast;

import soldavio.callback.InterstitialCallback;
import soldavio.model.AdPlayEvent;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

/**
 * 插屏广告加载超时任务
 */
public class LoadTimeoutTask implements Runnable {

    public final AdManager adManager;
    public final LoadingDialog loadingDialog;
    public final Activity activity;
    public final InterstitialCallback interstitialCallback;

    public LoadTimeoutTask(AdManager adManager, LoadingDialog loadingDialog, Activity activity, InterstitialCallback interstitialCallback) {
        this.adManager = adManager;
        this.loadingDialog = loadingDialog;
        this.activity = activity;
        this.interstitialCallback = interstitialCallback;
    }

    @Override
    public void run() {
        // 表示当前广告已经超时了
        AdManager.setInterstitialTimedOut(this.adManager, true);
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        AdLogger.error("SDK 插屏广告播放时加载广告超时");

        // 超时提示
        String globalTips = String.format("%s %ds", ResUtil.getString(activity, "joy_string_tips_ad_load_timeout"), 45);
        AdLogger.error(globalTips);
        Toast.makeText(activity, globalTips, Toast.LENGTH_SHORT).show();
        // 如果注册回调，则回调结果
        if (interstitialCallback != null) {
            // currentPlacementCode is read when the timeout fires, so the event carries whatever
            // placement AdManager holds at that moment.
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, AdManager.currentPlacementCode, globalTips);
            interstitialCallback.onInterstitialAdFailed(adPlayEvent);
        }
    }
}
