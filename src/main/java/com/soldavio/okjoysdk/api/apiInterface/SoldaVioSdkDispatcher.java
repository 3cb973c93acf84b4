/*
 * Routes every game-facing SDK call to one SoldaVioSdkInterface, mostly one call per method under
 * renamed targets and parameters. Activity lifecycle events go through the nested
 * LifecycleHandler, which shares the same interface instance. The account-switch toggle goes
 * through AccountHandler, which writes a process-wide static in ConfigStore. The only call that
 * does more than forward is init, which sets debug mode first.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

import soldavio.config.ConfigStore;

/**
 * 把 OKJOYSDK 的调用转发给 SoldaVioSdkInterface 的实现
 */
public class SoldaVioSdkDispatcher {
    /**
     * The single target of every forwarded call; the lifecycle handler built in the constructor
     * wraps this same instance.
     */
    public final SoldaVioSdkInterface sdkInterface;
    public final LifecycleHandler lifecycleHandler;
    /**
     * Created once with the dispatcher, so getAccountHandler always returns the same object.
     */
    public final AccountHandler accountHandler = new AccountHandler();

    public Activity currentActivity;

    public boolean loginListenerSet;
    public boolean logoutListenerSet;
    public boolean initListenerSet;
    public boolean payListenerSet;
    public boolean submitRoleListenerSet;
    public boolean openUserCenterListenerSet;
    public boolean rewardAdListenerSet;
    public boolean interstitialAdListenerSet;
    public boolean gamePointListenerSet;
    public boolean archivesUploadFileListenerSet;
    public boolean archivesGetFileListenerSet;

    public SoldaVioSdkDispatcher(SoldaVioSdkInterface sdkInterface) {
        this.sdkInterface = sdkInterface;
        this.lifecycleHandler = new LifecycleHandler(sdkInterface);
    }

    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        // Called before init, so any debug setting the implementation keeps is already in place
        // while init runs.
        sdkInterface.setDebugMode(activity, initModel.isDebug());
        sdkInterface.init(activity, initModel);
    }

    public void login(Activity activity) {
        sdkInterface.login(activity);
    }

    public void logout(Activity activity) {
        sdkInterface.logout(activity);
    }

    public void exit(Activity activity) {
        sdkInterface.exitGame(activity);
    }

    public void openUserCenter(Activity activity) {
        sdkInterface.openUserCenter(activity);
    }

    public void pay(Activity activity, String noticeUrl, SoldaVioSdkPayModel payModel) {
        // noticeUrl arrives in the interface's payInfo parameter; only the names differ.
        sdkInterface.pay(activity, noticeUrl, payModel);
    }

    public void submitRoleInfo(Activity activity, String eventType, SoldaVioSdkRoleModel roleModel) {
        // eventType is handed on as the interface's gameInfo argument.
        sdkInterface.submitRole(activity, eventType, roleModel);
    }

    public void archivesGetFile(Activity activity, boolean cloudFirst, String exArg) {
        // cloudFirst becomes the download flag, and exArg becomes the savePath argument of
        // downloadArchive.
        sdkInterface.downloadArchive(activity, cloudFirst, exArg);
    }

    public void archivesUpLoadFile(Activity activity, String fileUrl, String exArg) {
        // fileUrl becomes archivePath, and exArg becomes archiveName.
        sdkInterface.uploadArchive(activity, fileUrl, exArg);
    }

    public void showInterstitialAd(Activity activity, String placementId) {
        sdkInterface.playInterstitialAd(activity, placementId);
    }

    public void showRewardAd(Activity activity, String placementId) {
        sdkInterface.playRewardedAd(activity, placementId);
    }

    public void submitGameProgressPoint(Activity activity, String progressName, String exArg) {
        // progressName becomes point, and exArg becomes pointDesc.
        sdkInterface.submitGamePoint(activity, progressName, exArg);
    }

    public AccountHandler getAccountHandler() {
        return accountHandler;
    }

    /**
     * 生命周期转发
     */
    public static class LifecycleHandler {
        public final SoldaVioSdkInterface sdkInterface;

        public LifecycleHandler(SoldaVioSdkInterface sdkInterface) {
            this.sdkInterface = sdkInterface;
        }

        public void onCreate(Activity activity) {
            // Creation starts analytics on the interface rather than calling a plain onCreate
            // hook.
            sdkInterface.initAnalytics(activity);
        }

        public void onStart(Activity activity) {
            sdkInterface.onStart(activity);
        }

        public void onResume(Activity activity) {
            // Resume maps to pollHeartbeat; the interface has no separate onResume method.
            sdkInterface.pollHeartbeat(activity);
        }

        public void onPause(Activity activity) {
            sdkInterface.onPause(activity);
        }

        public void onStop(Activity activity) {
            sdkInterface.onStop(activity);
        }

        public void onDestroy(Activity activity) {
            sdkInterface.onDestroy(activity);
        }

        public void onRestart(Activity activity) {
            sdkInterface.onRestart(activity);
        }

        /**
         * Unlike the other hooks, this one takes no activity, matching the interface signature.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            sdkInterface.onActivityResult(requestCode, resultCode, data);
        }

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            sdkInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * 账号切换开关
     */
    public static class AccountHandler {
        /**
         * The value goes into a static field, so it applies across the whole process, not only to
         * the given activity, until it is set again.
         */
        public void setAccountChangeClose(Activity activity, boolean close) {
            // The user center reads this flag and hides its logout button while it is set.
            ConfigStore.accountSwitchDisabled = close;
        }
    }
}
