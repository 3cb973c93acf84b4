/*
 * Implements the SDK calls a game makes: startup behind a GDPR consent step, login through saved
 * credentials or a login screen, logout, ads, role reporting, the user center, cloud-save upload
 * and download, heartbeat polling, progress points, lifecycle forwarding, an exit prompt, optional
 * analytics and payment. Shared state lives in static ConfigStore fields (isLoggedIn, loginToken,
 * roleModel, gameId), and the isLoggedIn flag gates role submission, the user center, both archive
 * calls and payment. Each entry point checks its inputs in a fixed order and stops at the first
 * failure. On failure it joins two string resources into one message, logs it, often shows a
 * toast, and calls the matching SoldaVioListeners listener when one is registered. Server calls
 * pair a request object with a response handler and go through AdLogger.sendRequest, except the
 * archive calls, which post multipart forms with OkHttp.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import soldavio.listener.SoldaVioListeners;
import soldavio.user.UserInfo;
import soldavio.activation.ConfirmDialog;
import soldavio.activation.GdprDialog;
import soldavio.ads.AdLogger;
import soldavio.ads.AdManager;
import soldavio.ads.InterstitialAdCallback;
import soldavio.ads.RewardAdCallback;
import soldavio.analytics.AnalyticsHelper;
import soldavio.archive.ApiCallback;
import soldavio.archive.ApiDataCallback;
import soldavio.archive.ArchiveAddressCallback;
import soldavio.archive.ArchiveUploadCallback;
import soldavio.billing.BillingManager;
import soldavio.config.ConfigStore;
import soldavio.gdpr.GdprConsentListener;
import soldavio.google.GoogleLoginManager;
import soldavio.handler.FusionInitHandler;
import soldavio.handler.TokenLoginHandler;
import soldavio.http.FusionInitRequest;
import soldavio.http.FusionInitResponseHandler;
import soldavio.http.GamePointRequest;
import soldavio.http.GamePointResponseHandler;
import soldavio.http.PayRequest;
import soldavio.http.PayResponseHandler;
import soldavio.http.RoleSubmitRequest;
import soldavio.http.RoleSubmitResponseHandler;
import soldavio.http.TokenLoginRequest;
import soldavio.http.TokenLoginResponseHandler;
import soldavio.widget.LoadingDialog;
import soldavio.login.LoginCheckCallback;
import soldavio.payorder.PayOrderHandler;
import soldavio.point.GamePointCallback;
import soldavio.realname.RealNameListener;
import socket.Session;
import soldavio.util.ResUtil;
import soldavio.verify.LoginEvents;
import soldavio.activation.ActivationCodeDialog;
import soldavio.login2.LoginHandler;
import soldavio.presenter.ActivationContext;
import soldavio.presenter.ActivationPresenter;

/**
 * SDK接口 默认实现
 */
public class SoldaVioSdkInterfaceImpl implements SoldaVioSdkInterface {
    /**
     * Most recent Activity handed to this object. init and login always replace it, and most other
     * entry points replace it only when given a non-null activity. uploadArchive and
     * downloadArchive read this field instead of their own argument, so they depend on an earlier
     * call having set it.
     */
    public Activity context;

    @Override
    public void setDebugMode(Activity activity, boolean debug) {
        // Sets a process-wide static flag; the activity argument is not used.
        ConfigStore.debugMode = debug;
    }

    @Override
    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        // Saved before the consent step so later calls that receive a null activity can fall back
        // to it.
        context = activity;

        // Both branches below end by passing a yes/no consent answer to this callback, which holds
        // this object, the activity and the init settings.
        InitGdprCallback initGdprCallback = new InitGdprCallback(this, activity, initModel);
        SharedPreferences sharedPreferences = activity.getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE);
        // A true flag means the consent question was answered on an earlier run, so the stored
        // answer is replayed without a dialog. On a first run the key is absent, defaults to
        // false, and the dialog branch is taken.
        boolean showGdprTips = sharedPreferences.getBoolean("soldavio_show_gdpr_tips", false);
        if (showGdprTips) {
            // An absent answer defaults to false, so a stored "tips shown" flag without an answer
            // is treated as a refusal.
            boolean agree = activity.getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE).getBoolean("soldavio_gdpr_tips_agree", false);
            initGdprCallback.onGdprResult(agree);
        } else {
            GdprDialog gdprDialog = new GdprDialog(activity);
            gdprDialog.show();
            // The listener is attached after show(); the user's choice in the dialog is routed
            // through GdprConsentListener into the same initGdprCallback as the replay path.
            gdprDialog.gdprConsentListener = new GdprConsentListener(activity, initGdprCallback);
        }
    }

    @Override
    public void login(Activity activity) {
        context = activity;
        // 登录回调
        AdLogger.loginStateListener = new LoginStateCallback(this, activity);
        // 若是当前已经登录了，未注销的情况下，又再次调用SDK登录接口，立即注销后再弹出用户登录界面
        if (ConfigStore.isLoggedIn) {
            AdLogger.logInfo("未注销的情况下，又再次调用SDK登录接口");
            // clearLoginState also erases the saved user info, and the auto-login check below runs
            // after that, so a repeated login does not silently reuse the session that was just
            // ended.
            clearLoginState(activity);
        }
        // The decision between token login and the login screen is deferred until AdLogger reports
        // its check through onLoginCheck.
        AdLogger.checkAutoLogin(context, new LoginCheckCallback() {
            @Override
            public void onLoginCheck() {
                UserInfo userInfo = AdLogger.getUserInfo(activity);
                // A token login needs a saved user with both a non-empty token and a non-empty
                // user name; a missing user or either empty field opens the login screen instead.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.token) && !TextUtils.isEmpty(userInfo.userName)) {
                    AdLogger.logInfo("token登录");
                    // false marks that the login came from saved credentials rather than from the
                    // login page.
                    loginWithToken(SoldaVioSdkInterfaceImpl.this, activity, userInfo, false);
                } else {
                    Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
                    activity.startActivity(intent);
                    // Passing 0 and 0 turns off the enter and exit animations, so the login screen
                    // appears without a transition.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        if (activity != null) {
            // A null argument keeps the earlier activity, which is then used both for clearing
            // state and for reading the success message.
            context = activity;
        }
        clearLoginState(context);
        // Logout has no failure path: once state is cleared, success is reported whenever a
        // listener is registered.
        if (SoldaVioListeners.logoutListener != null) {
            String successMsg = ResUtil.getString(context, "joy_string_tips_logout_success");
            SoldaVioSdkLogoutCallBackModel model = new SoldaVioSdkLogoutCallBackModel(successMsg);
            SoldaVioListeners.logoutListener.onSuccess(model);
        }
    }

    /**
     * Resets every piece of login state this class holds: the static flags, the token, the
     * submitted role, the heartbeat, the socket session, a Google sign-in and the saved user
     * record. Both logout and a repeated login use it.
     */
    public final void clearLoginState(Activity activity) {
        ConfigStore.isLoggedIn = false;
        ConfigStore.loginToken = "";
        ConfigStore.roleModel = null;
        LoginEvents.resetHeartbeat();
        Session.getInstance().disconnect();
        // The saved user must be read before clearUserInfo below erases it; otherwise the login
        // type would be lost and the Google sign-out could not be chosen.
        UserInfo userInfo = AdLogger.getUserInfo(activity);
        // Only a Google Play login has a platform sign-in to undo; other login types skip this
        // step.
        if (userInfo != null && userInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_GOOGLE_PLAY) {
            // 取消授权
            GoogleLoginManager.InstanceHolder.instance.signOut(activity, null);
        }
        AdLogger.clearUserInfo(activity);
    }

    @Override
    public void playInterstitialAd(Activity activity, String placementId) {
        if (activity != null) {
            context = activity;
        }
        if (context == null) {
            // The message joins two resources, the action failure text followed by the reason
            // text, through "%s%s". They are looked up on the application context because no
            // activity is available here.
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_play_interstitial_ad_failed"), ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_activity_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            if (SoldaVioListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, placementId, errorMsg);
                // Unlike the rewarded-ad path, this failure shows no toast; it is only logged and
                // reported to the listener.
                SoldaVioListeners.interstitialAdListener.onInterstitialAdPlayFailed(model);
            }
            return;
        }
        // An empty or null placement id fails before the ad manager is called, and the same id is
        // echoed back in the failure model.
        if (TextUtils.isEmpty(placementId)) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_play_interstitial_ad_failed"), ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_placement_id_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            if (SoldaVioListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, placementId, errorMsg);
                SoldaVioListeners.interstitialAdListener.onInterstitialAdPlayFailed(model);
            }
            return;
        }
        // A new InterstitialAdCallback is made for each play, and the outcome of the show is
        // reported through it.
        AdManager.SingletonHolder.INSTANCE.showInterstitialAd(context, placementId, new InterstitialAdCallback());
    }

    @Override
    public void playRewardedAd(Activity activity, String placementId) {
        if (activity != null) {
            context = activity;
        }
        // This check fails only when no activity was passed now and none was saved by an earlier
        // call.
        if (context == null) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_play_reward_ad_failed"), ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_activity_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            // The toast uses the application context because there is no activity to attach it to.
            Toast.makeText(SoldaVioSdkApplication.context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, placementId, errorMsg);
                SoldaVioListeners.rewardAdListener.onRewardedAdPlayFailed(model);
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            // The reason text is looked up on the saved activity while the prefix comes from the
            // application context.
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_play_reward_ad_failed"), ResUtil.getString(context, "joy_string_tips_placement_id_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(SoldaVioSdkApplication.context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, placementId, errorMsg);
                SoldaVioListeners.rewardAdListener.onRewardedAdPlayFailed(model);
            }
            return;
        }
        // Reaches the ad manager only after both checks pass, with a fresh RewardAdCallback for
        // the result.
        AdManager.SingletonHolder.INSTANCE.showRewardedAd(context, placementId, new RewardAdCallback());
    }

    @Override
    public void submitRole(Activity activity, String gameInfo, SoldaVioSdkRoleModel roleModel) {
        if (activity != null) {
            context = activity;
        }
        if (context == null) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_activity_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(SoldaVioSdkApplication.context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        }
        // Role submission requires an active login; after logout or before any login this branch
        // rejects the call.
        if (!ConfigStore.isLoggedIn) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(context, "joy_string_tips_not_logged_in"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        }
        String scene = roleModel.getScene();
        if (TextUtils.isEmpty(scene)) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(context, "joy_string_tips_scene_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        }
        // The scene must match "create", "login" or "level" exactly; the comparison is
        // case-sensitive, so "Login" is rejected.
        if (!scene.equals("create") && !scene.equals("login") && !scene.equals("level")) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(context, "joy_string_tips_scene_error"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        }
        // The token is fetched before the role fields are checked; it is used only for the request
        // at the end.
        String token = AdLogger.getToken(context);
        if (TextUtils.isEmpty(roleModel.getRoleId())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(context, "joy_string_tips_role_id_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        } else {
            // A value of exactly "0" is rewritten to "1" in the caller's own model. For example
            // roleId "0" becomes "1", while "00" or "10" pass unchanged. The same rule is applied
            // to each field below.
            if (roleModel.getRoleId().equalsIgnoreCase("0")) {
                roleModel.setRoleId("1");
            }
        }
        if (TextUtils.isEmpty(roleModel.getRoleName())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(context, "joy_string_tips_role_name_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        } else {
            if (roleModel.getRoleName().equalsIgnoreCase("0")) {
                roleModel.setRoleName("1");
            }
        }
        if (TextUtils.isEmpty(roleModel.getRoleLevel())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(context, "joy_string_tips_role_level_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        } else {
            if (roleModel.getRoleLevel().equalsIgnoreCase("0")) {
                roleModel.setRoleLevel("1");
            }
        }
        if (TextUtils.isEmpty(roleModel.getServerId())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(context, "joy_string_tips_server_id_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        } else {
            if (roleModel.getServerId().equalsIgnoreCase("0")) {
                roleModel.setServerId("1");
            }
        }
        if (TextUtils.isEmpty(roleModel.getServerName())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(context, "joy_string_tips_server_name_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        } else {
            if (roleModel.getServerName().equalsIgnoreCase("0")) {
                roleModel.setServerName("1");
            }
        }
        if (TextUtils.isEmpty(roleModel.getVipLevel())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_submit_role_failed"), ResUtil.getString(context, "joy_string_tips_vip_level_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.submitRoleListener != null) {
                SoldaVioSdkSubmitRoleCallBackModel model = new SoldaVioSdkSubmitRoleCallBackModel(errorMsg);
                SoldaVioListeners.submitRoleListener.onFailure(model);
            }
            return;
        } else {
            if (roleModel.getVipLevel().equalsIgnoreCase("0")) {
                roleModel.setVipLevel("1");
            }
        }

        // The checked and adjusted model is stored here, before the server replies;
        // submitGamePoint later reads it from ConfigStore.
        ConfigStore.roleModel = roleModel;

        // The loading dialog is built here and handed to the response handler rather than shown at
        // this point.
        LoadingDialog roleLoadingDialog = new LoadingDialog(context);
        // The request is built from the adjusted model, so the server sees "1" where the game
        // passed "0".
        RoleSubmitRequest request = new RoleSubmitRequest(context, roleModel, token);
        RoleSubmitResponseHandler roleSubmitResponseHandler = new RoleSubmitResponseHandler(roleLoadingDialog);
        AdLogger.sendRequest(context, request.getUrl(), request.buildParams(), roleSubmitResponseHandler);
    }

    @Override
    public void openUserCenter(Activity activity) {
        if (activity != null) {
            context = activity;
        }
        if (context == null) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_open_user_center_failed"), ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_activity_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(SoldaVioSdkApplication.context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.openUserCenterListener != null) {
                SoldaVioSdkOpenUserCenterCallBackModel model = new SoldaVioSdkOpenUserCenterCallBackModel(errorMsg);
                SoldaVioListeners.openUserCenterListener.onFailure(model);
            }
            return;
        }
        // The user center needs an active login; without one the call fails before any screen
        // opens.
        if (!ConfigStore.isLoggedIn) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_open_user_center_failed"), ResUtil.getString(context, "joy_string_tips_not_logged_in"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.openUserCenterListener != null) {
                SoldaVioSdkOpenUserCenterCallBackModel model = new SoldaVioSdkOpenUserCenterCallBackModel(errorMsg);
                SoldaVioListeners.openUserCenterListener.onFailure(model);
            }
            return;
        }
        Intent intent = new Intent(context, SoldaVioUserCenterActivity.class);
        context.startActivity(intent);
        // Turns off the transition animation, as in login.
        context.overridePendingTransition(0, 0);
        // Success is reported as soon as the activity is started, with a null message; it does not
        // wait for anything inside the user center.
        if (SoldaVioListeners.openUserCenterListener != null) {
            SoldaVioSdkOpenUserCenterCallBackModel model = new SoldaVioSdkOpenUserCenterCallBackModel(null);
            SoldaVioListeners.openUserCenterListener.onSuccess(model);
        }
    }

    @Override
    public void uploadArchive(Activity activity, String archivePath, String archiveName) {
        // The activity argument is ignored; the saved field is used for string lookups and the
        // callbacks, so it must have been set by an earlier call.
        Activity mActivity = this.context;
        String defaultErrorMsg = ResUtil.getString(mActivity, "joy_string_tips_upload_archive_file_failed");
        // Archive upload requires an active login, since the form below needs the saved user's id.
        if (!ConfigStore.isLoggedIn) {
            String errorMsg = String.format("%s%s", defaultErrorMsg, ResUtil.getString(mActivity, "joy_string_tips_not_logged_in"));
            AdLogger.logError(errorMsg);
            if (SoldaVioListeners.archivesUploadFileListener != null) {
                SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SoldaVioListeners.archivesUploadFileListener.onFailure(model);
            }
            return;
        }
        if (TextUtils.isEmpty(archivePath)) {
            String errorMsg = String.format("%s%s", defaultErrorMsg, ResUtil.getString(mActivity, "joy_string_tips_file_path_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            if (SoldaVioListeners.archivesUploadFileListener != null) {
                SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SoldaVioListeners.archivesUploadFileListener.onFailure(model);
            }
            return;
        }
        // The path is only checked for existence; it is not checked for being a readable regular
        // file.
        File archiveFile = new File(archivePath);
        // 判断文件是否存在
        if (!archiveFile.exists()) {
            String errorMsg = String.format("%s%s", defaultErrorMsg, ResUtil.getString(mActivity, "joy_string_tips_file_not_exist"));
            AdLogger.logError(errorMsg);
            if (SoldaVioListeners.archivesUploadFileListener != null) {
                SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SoldaVioListeners.archivesUploadFileListener.onFailure(model);
            }
            return;
        }
        if (TextUtils.isEmpty(archiveName)) {
            // An empty name falls back to the file's own name, so a path ending in "slot1.sav"
            // uploads as "slot1.sav".
            archiveName = archiveFile.getName();
        }
        AdLogger.logInfo(String.format("存档文件路径：%s", archivePath));
        AdLogger.logInfo(String.format("存档文件名称：%s", archiveName));
        // userCode is the saved user's id; together with gameId it forms the sign field through
        // AdLogger.generateSign.
        String userCode = AdLogger.getUserInfo(mActivity).userId;
        String gameClientId = ConfigStore.gameId;
        ArchiveUploadCallback callback = new ArchiveUploadCallback(mActivity, defaultErrorMsg);
        // The whole file is the body of the "file" part, sent under archiveName rather than the
        // name on disk.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), archiveFile);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("gameId", gameClientId)
                .addFormDataPart("userCode", userCode) // 用户上报唯一编码
                .addFormDataPart("sign", AdLogger.generateSign(gameClientId, userCode)) // 由gameId，userCode生成
                .addFormDataPart("file", archiveName, requestFile)
                .build();
        // The endpoint passes through ConfigStore.url before use.
        Request request = new Request.Builder()
                .url(ConfigStore.url("https://file.gamesdk.example/Api/Normal/saveFile"))
                .method("POST", requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        // enqueue returns at once and the upload runs in the background; its outcome reaches the
        // listener through ApiCallback and ArchiveUploadCallback, not through this method.
        client.newCall(request).enqueue(new ApiCallback(callback, mActivity));
    }

    @Override
    public void downloadArchive(Activity activity, boolean download, String savePath) {
        // As with upload, the saved activity is used in place of the argument.
        Activity mActivity = this.context;
        String defaultErrorMsg = ResUtil.getString(mActivity, "joy_string_tips_get_archive_file_failed");
        if (!ConfigStore.isLoggedIn) {
            String errorMsg = String.format("%s%s", defaultErrorMsg, ResUtil.getString(mActivity, "joy_string_tips_not_logged_in"));
            AdLogger.logError(errorMsg);
            if (SoldaVioListeners.archivesGetFileListener != null) {
                SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SoldaVioListeners.archivesGetFileListener.onFailure(model);
            }
            return;
        }
        // A save path is required only when the file is to be downloaded; with download false an
        // empty path passes and is handed on as is.
        if (download) {
            if (TextUtils.isEmpty(savePath)) {
                String errorMsg = String.format("%s%s", defaultErrorMsg, ResUtil.getString(mActivity, "joy_string_tips_file_path_cannot_be_empty"));
                AdLogger.logError(errorMsg);
                if (SoldaVioListeners.archivesGetFileListener != null) {
                    SoldaVioSdkArchivesCallBackModel model = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                    SoldaVioListeners.archivesGetFileListener.onFailure(model);
                }
                return;
            }
        }
        String userCode = AdLogger.getUserInfo(mActivity).userId;
        String gameClientId = ConfigStore.gameId;
        // The download flag and the save path go to the callback, which acts on the server's
        // answer; savePath fills two of its argument slots.
        ArchiveAddressCallback callback = new ArchiveAddressCallback(download, savePath, mActivity, savePath, defaultErrorMsg);
        // The request carries only the identity fields gameId, userCode and sign, with no file
        // part.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("gameId", gameClientId)
                .addFormDataPart("userCode", userCode) // 用户上报唯一编码
                .addFormDataPart("sign", AdLogger.generateSign(gameClientId, userCode)) // 由gameId，userCode生成
                .build();
        Request request = new Request.Builder()
                .url(ConfigStore.url("https://file.gamesdk.example/Api/Normal/getFile"))
                .method("POST", requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        // Runs in the background; the result is handled by ArchiveAddressCallback through
        // ApiDataCallback.
        client.newCall(request).enqueue(new ApiDataCallback(callback, mActivity));
    }

    @Override
    public void pollHeartbeat(Activity activity) {
        // Nothing happens unless a heartbeat is already running; this call never starts one from
        // scratch.
        if (!LoginEvents.heartbeatRunning) {
            AdLogger.logInfo("当前没有心跳轮询打点在进行");
        } else {
            // 当前已经在心跳状态
            long elapsed = System.currentTimeMillis() - LoginEvents.lastHeartbeatTime;
            // The limit is 5 × 60 × 1000 = 300000 ms. If the last success was 6 minutes ago,
            // 360000 ≥ 300000 and the heartbeat restarts; at 4 minutes, 240000 < 300000 and only a
            // log line is written.
            if (elapsed >= 5 * 60 * 1000) {
                // 距离上一次心跳轮询成功已超过5分钟
                LoginEvents.resetHeartbeat();
                // The reset comes before the restart, and the restart reuses the listener from the
                // earlier run so the same receiver keeps getting heartbeat events.
                LoginEvents.startHeartbeat(activity, true, LoginEvents.heartbeatListener);
            } else {
                AdLogger.logInfo("距离上一次心跳轮询成功未超过5分钟");
            }
        }
    }

    @Override
    public void submitGamePoint(Activity activity, String point, String pointDesc) {
        String defaultErrorMsg = ResUtil.getString(activity, "joy_string_tips_submit_game_process_failed");
        if (TextUtils.isEmpty(point)) {
            String errorMsg = String.format("%s%s", defaultErrorMsg, ResUtil.getString(activity, "joy_string_tips_point_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            if (SoldaVioListeners.gamePointListener != null) {
                SoldaVioSdkGamePointCallBackModel model = new SoldaVioSdkGamePointCallBackModel(errorMsg);
                SoldaVioListeners.gamePointListener.onFailure(model);
            }
            return;
        }
        // Token and role are read from saved state; the role is null until submitRole has passed
        // its checks, and clearLoginState sets it back to null.
        String token = AdLogger.getToken(activity);
        SoldaVioSdkRoleModel roleModel = ConfigStore.roleModel;
        GamePointCallback callback = new GamePointCallback(activity, point, pointDesc, defaultErrorMsg);
        String url = "https://sdk.gamesdk.example/common/?ct=message&ac=timePoint";
        GamePointRequest request = new GamePointRequest(activity, token, roleModel, point, pointDesc);
        // The result goes through GamePointResponseHandler to a GamePointCallback that keeps the
        // point, its description and the default error text.
        AdLogger.sendRequest(activity, url, request.buildParams(), new GamePointResponseHandler(callback));
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the real-name component only when one is registered in the
        // application class; otherwise they are dropped.
        RealNameListener listener = SoldaVioSdkApplication.realNameListener;
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Forwarded only when a real-name listener is registered.
        RealNameListener listener = SoldaVioSdkApplication.realNameListener;
        if (listener != null) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        // Forwarded only when a real-name listener is registered.
        RealNameListener listener = SoldaVioSdkApplication.realNameListener;
        if (listener != null) {
            listener.onStart(activity);
        }
    }

    @Override
    public void exitGame(Activity activity) {
        String tips = ResUtil.getString(activity, "joy_string_tips_if_exit_game");
        // The SDK only asks; it does not close anything itself, and the game decides what to do
        // from the listener callback.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.message = tips;
        // Touching outside the dialog dismisses it.
        dialog.canceledOnTouchOutside = true;
        dialog.show();
        // The buttons are wired after show(), through the dialog's logoutListener field.
        dialog.logoutListener = new ConfirmDialog.LogoutListener() {
            @Override
            public void onConfirm(View view) {
                AdLogger.logInfo("退出游戏");
                if (SoldaVioListeners.exitListener != null) {
                    String exitSuccess = ResUtil.getString(activity, "joy_string_tips_exit_game");
                    SoldaVioSdkExitCallBackModel model = new SoldaVioSdkExitCallBackModel(exitSuccess);
                    SoldaVioListeners.exitListener.onExitGame(model);
                }
            }

            @Override
            public void onCancel(View view) {
                AdLogger.logInfo("继续游戏");
                if (SoldaVioListeners.exitListener != null) {
                    String continueGameMsg = ResUtil.getString(activity, "joy_string_tips_continue_game");
                    SoldaVioSdkExitCallBackModel model = new SoldaVioSdkExitCallBackModel(continueGameMsg);
                    SoldaVioListeners.exitListener.onContinueGame(model);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the Google login manager with its request code and
        // data; the result code is not forwarded.
        GoogleLoginManager.InstanceHolder.instance.onActivityResult(requestCode, data);
    }

    @Override
    public void onDestroy(Activity activity) {
        // When a real-name listener exists it is released and then told about the destroy, in that
        // order.
        RealNameListener listener = SoldaVioSdkApplication.realNameListener;
        if (listener != null) {
            listener.release(activity);
            SoldaVioSdkApplication.realNameListener.onDestroy(activity);
        }
        // Runs on every destroy whether or not a real-name listener was registered.
        BillingManager.SingletonHolder.instance.restoreAssistedOrders(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void initAnalytics(Activity activity) {
        // 通过反射获取FirebaseAnalytics实例，未集成时忽略
        Object firebaseAnalytics = null;
        try {
            Log.i("soldavio_sdk_log", "SoldaVioFirebaseAnalyticsUtil getInstance");
            // getInstance is static, so invoke takes null as the target and the activity as its
            // Context argument.
            firebaseAnalytics = Class.forName("com.google.firebase.analytics.FirebaseAnalytics").getMethod("getInstance", Context.class)
                    .invoke(null, activity);
        } catch (Exception e) {
            Log.i("soldavio_sdk_log", "使用反射，忽略这个问题：");
            e.printStackTrace();
        }
        // Assigned even when the lookup failed, so a failed call replaces any earlier instance
        // with null.
        AnalyticsHelper.instance = firebaseAnalytics;
    }

    @Override
    public void pay(Activity activity, String payInfo, SoldaVioSdkPayModel payModel) {
        if (activity != null) {
            context = activity;
        }
        String defaultErrorMsg = ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed");
        // Reached only when no activity was passed now and none was saved earlier.
        if (context == null) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed"), ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_activity_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(SoldaVioSdkApplication.context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SoldaVioListeners.payListener.onFailure(model);
            }
            return;
        }
        // Payment requires an active login.
        if (!ConfigStore.isLoggedIn) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed"), ResUtil.getString(context, "joy_string_tips_not_logged_in"));
            AdLogger.logError(errorMsg);
            Toast.makeText(SoldaVioSdkApplication.context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SoldaVioListeners.payListener.onFailure(model);
            }
            return;
        }
        // 判断商品ID是否为空
        if (TextUtils.isEmpty(payModel.getProductId())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed"), ResUtil.getString(context, "joy_string_tips_product_id_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SoldaVioListeners.payListener.onFailure(model);
            }
            return;
        }
        // 判断订单号是否为空
        if (TextUtils.isEmpty(payModel.getOrderId())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed"), ResUtil.getString(context, "joy_string_tips_order_id_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SoldaVioListeners.payListener.onFailure(model);
            }
            return;
        }
        // 判断角色ID是否为空
        if (TextUtils.isEmpty(payModel.getRoleId())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed"), ResUtil.getString(context, "joy_string_tips_role_id_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SoldaVioListeners.payListener.onFailure(model);
            }
            return;
        } else {
            // As in submitRole, a value of exactly "0" is rewritten to "1" in the caller's model;
            // the same holds for the fields below, including extra info.
            if (payModel.getRoleId().equalsIgnoreCase("0")) {
                payModel.setRoleId("1");
            }
        }
        // 判断角色名称是否为空
        if (TextUtils.isEmpty(payModel.getRoleName())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed"), ResUtil.getString(context, "joy_string_tips_role_name_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SoldaVioListeners.payListener.onFailure(model);
            }
            return;
        } else {
            if (payModel.getRoleName().equalsIgnoreCase("0")) {
                payModel.setRoleName("1");
            }
        }
        // 判断服务器ID是否为空
        if (TextUtils.isEmpty(payModel.getServerId())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed"), ResUtil.getString(context, "joy_string_tips_server_id_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SoldaVioListeners.payListener.onFailure(model);
            }
            return;
        } else {
            if (payModel.getServerId().equalsIgnoreCase("0")) {
                payModel.setServerId("1");
            }
        }
        // 判断服务器名称是否为空
        if (TextUtils.isEmpty(payModel.getServerName())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed"), ResUtil.getString(context, "joy_string_tips_server_name_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SoldaVioListeners.payListener.onFailure(model);
            }
            return;
        } else {
            if (payModel.getServerName().equalsIgnoreCase("0")) {
                payModel.setServerName("1");
            }
        }
        // 判断扩展信息是否为空
        if (TextUtils.isEmpty(payModel.getExtraInfo())) {
            String errorMsg = String.format("%s%s", ResUtil.getString(SoldaVioSdkApplication.context, "joy_string_tips_pay_failed"), ResUtil.getString(context, "joy_string_tips_extra_info_cannot_be_empty"));
            AdLogger.logError(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            if (SoldaVioListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel model = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SoldaVioListeners.payListener.onFailure(model);
            }
            return;
        } else {
            if (payModel.getExtraInfo().equalsIgnoreCase("0")) {
                payModel.setExtraInfo("1");
            }
        }
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // The loading dialog is shown before the request and handed to PayOrderHandler with the
        // model and the default error text.
        loadingDialog.show();
        String productId = payModel.getProductId();
        PayOrderHandler payOrderHandler = new PayOrderHandler(loadingDialog, context, payModel, defaultErrorMsg);
        String url = "https://sdk.gamesdk.example/common/?ct=pay&ac=product";
        // Only the product id goes into this first request; the full, adjusted payModel is held by
        // PayOrderHandler, which receives the server's product answer.
        PayRequest request = new PayRequest(context, productId);
        AdLogger.sendRequest(context, url, request.buildParams(), new PayResponseHandler(payOrderHandler));
    }

    /**
     * Static, so it can be called with any instance; the server result reaches fusionInitCallback
     * through FusionInitResponseHandler and FusionInitHandler.
     */
    public static void requestFusionInit(SoldaVioSdkInterfaceImpl impl, Activity activity, FusionInitCallback fusionInitCallback) {
        FusionInitHandler fusionInitHandler = new FusionInitHandler(impl, fusionInitCallback, activity);
        String url = "https://sdk.gamesdk.example/common/?ct=system&ac=fusionInit";
        FusionInitRequest request = new FusionInitRequest(activity);
        AdLogger.sendRequest(activity, url, request.buildParams(), new FusionInitResponseHandler(fusionInitHandler));
    }

    /**
     * Static, taking the owning instance as a parameter, and callable with fromLoginPage true or
     * false; login uses false for saved credentials. The loading dialog is shown first and handed
     * to TokenLoginHandler along with the user record.
     */
    public static void loginWithToken(SoldaVioSdkInterfaceImpl impl, Activity activity, UserInfo userInfo, boolean fromLoginPage) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        String token = userInfo.token;
        String userName = userInfo.userName;
        TokenLoginHandler tokenLoginHandler = new TokenLoginHandler(impl, loadingDialog, userInfo, activity, fromLoginPage);
        String url = "https://sdk.gamesdk.example/common/?ct=user&ac=tokenLogin";
        // Only the token and the user name from the record are sent; the full UserInfo stays with
        // the handler.
        TokenLoginRequest request = new TokenLoginRequest(activity, token, userName);
        AdLogger.sendRequest(activity, url, request.buildParams(), new TokenLoginResponseHandler(tokenLoginHandler));
    }

    /**
     * The game activity of a login and the SDK object it belongs to.
     */
    public static class LoginCallback {
        public final Activity activity;
        public final SoldaVioSdkInterfaceImpl owner;

        public LoginCallback(Activity activity, SoldaVioSdkInterfaceImpl owner) {
            this.activity = activity;
            this.owner = owner;
        }
    }

    /**
     * End of a login (account, Google, Facebook, token): the activation code first when the game
     * needs one, then the after-login chain of LoginHandler.
     */
    public static class LoginStateCallback {
        public final SoldaVioSdkInterfaceImpl owner;
        public final Activity activity;

        public LoginStateCallback(SoldaVioSdkInterfaceImpl owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        /**
         * The LoginHandler is built first so both branches use the same after-login chain, tied to
         * this activity and owner.
         */
        public void onLoginSuccess(UserInfo userInfo) {
            LoginHandler loginHandler = new LoginHandler(new LoginCallback(activity, owner), userInfo);
            // When activation is required, performLogin is not called here; the handler is given
            // to the activation presenter along with the user id, and the rest of the login is
            // left to that path.
            if (ConfigStore.activationRequired) {
                ActivationCodeDialog dialog = new ActivationCodeDialog(activity);
                dialog.listener = new ActivationPresenter(new ActivationContext(activity, userInfo.userId, loginHandler), dialog);
                dialog.show();
            } else {
                loginHandler.performLogin();
            }
        }
    }

    /**
     * Receives the two outcomes of requestFusionInit, each with a message string.
     */
    public interface FusionInitCallback {
        void onFusionInitSuccess(String message);

        void onFusionInitFailure(String message);
    }
}
