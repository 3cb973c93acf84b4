/*
 * Runs on the main looper when a rewarded ad load passes its 45-second limit. It marks the manager
 * as timed out, closes the loading dialog, and reports the failure as a toast and to the caller's
 * callback.
 */
package soldavio.ads;

import android.app.Activity;
import android.widget.Toast;

import soldavio.callback.RewardCallback;
import soldavio.widget.LoadingDialog;
import soldavio.model.AdPlayEvent;
import soldavio.util.ResUtil;

/**
 * 加载广告超时
 */
public class AdTimeoutTask implements Runnable {

    public final RewardCallback callback;
    public final AdManager manager;
    public final Activity activity;
    public final LoadingDialog loadingDialog;


    public AdTimeoutTask(AdManager manager, LoadingDialog loadingDialog, Activity activity, RewardCallback callback) {
        this.manager = manager;
        this.loadingDialog = loadingDialog;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The flag belongs to this manager instance, and showRewardedAd resets it to false before
        // posting each new timer.
        AdManager.setRewardTimedOut(manager, true);

        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        AdLogger.logError("SDK 激励广告播放时加载广告超时");

        // The 45 here only labels the message, giving the resource text followed by "45s"; it is
        // separate from the delay used when posting this task.
        String text = String.format("%s %ds", ResUtil.getString(activity, "joy_string_tips_ad_load_timeout"), 45);

        AdLogger.logError(text);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();

        if (callback != null) {
            // Uses AdManager.currentPlacementCode, the code of the latest accepted rewarded show
            // call.
            AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, AdManager.currentPlacementCode, text);
            ((RewardAdResultCallback) callback).onAdFailed(event);
        }
    }
}
