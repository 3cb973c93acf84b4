/*
 * Declares everything the dispatcher forwards: account, payment, role, ad, cloud-archive and
 * game-point operations, followed by activity lifecycle hooks. Its parameter names differ from the
 * dispatcher's, so a change on one side needs checking against the other.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

/**
 * SDK接口定义
 */
public interface SoldaVioSdkInterface {

    void setDebugMode(Activity activity, boolean debug);

    void init(Activity activity, SoldaVioSdkInitModel initModel);

    void login(Activity activity);

    void logout(Activity activity);

    void exitGame(Activity activity);

    /**
     * Receives the dispatcher's noticeUrl as payInfo.
     */
    void pay(Activity activity, String payInfo, SoldaVioSdkPayModel payModel);

    void submitRole(Activity activity, String gameInfo, SoldaVioSdkRoleModel roleModel);

    void openUserCenter(Activity activity);

    void playInterstitialAd(Activity activity, String placementId);

    void playRewardedAd(Activity activity, String placementId);

    /**
     * archivePath takes the dispatcher's fileUrl, and archiveName takes its exArg.
     */
    void uploadArchive(Activity activity, String archivePath, String archiveName);

    /**
     * The boolean is the dispatcher's cloudFirst value, and savePath is its exArg.
     */
    void downloadArchive(Activity activity, boolean download, String savePath);

    void submitGamePoint(Activity activity, String point, String pointDesc);

    /**
     * Invoked from LifecycleHandler.onCreate.
     */
    void initAnalytics(Activity activity);

    /**
     * Invoked from LifecycleHandler.onResume, so it runs each time the activity resumes.
     */
    void pollHeartbeat(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
