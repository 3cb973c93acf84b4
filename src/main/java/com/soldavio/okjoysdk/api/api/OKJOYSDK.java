/*
 * Gives a game one process-wide entry point to the SDK and routes each call to a dispatcher
 * object, which is read from SoldaVioSdkApplication when the singleton is first built. Lifecycle,
 * activity-result and permission-result callbacks go to the dispatcher's lifecycleHandler, and
 * several of them first record the passed Activity as the dispatcher's currentActivity. Action
 * methods such as login, pay, the ad calls and the archive calls hand their arguments to the
 * dispatcher unchanged. Listener setters store the game's callbacks in static fields of
 * SoldaVioListeners and, for most listener kinds, raise a matching flag on the dispatcher. Because
 * the dispatcher reference is captured once, SoldaVioSdkApplication must have assigned it before
 * the first getInstance call, or every method that uses it will throw NullPointerException.
 */
package com.soldavio.okjoysdk.api.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.facebook.FacebookLoginCallbackHelper;
import soldavio.listener.SoldaVioListeners;

/**
 * Keeps no state of its own beyond the captured dispatcher reference. All mutable state touched
 * here lives in the dispatcher or in static fields of SoldaVioListeners, so every caller shares
 * it.
 */
public class OKJOYSDK {
  /**
   * Read once, when the singleton is built on the first getInstance call. If
   * SoldaVioSdkApplication.sdkDispatcher is still null at that moment or is reassigned later, this
   * field keeps the value seen then.
   */
  public SoldaVioSdkDispatcher sdkDispatcher = SoldaVioSdkApplication.sdkDispatcher;
  
  /**
   * Private, so only code inside this class, such as the nested holder, can create an instance.
   */
  private OKJOYSDK() {}
  
  /**
   * The holder is public, so SoldaVioHolder.INSTANCE can also be read directly. It is the same
   * object that getInstance returns.
   */
  public static class SoldaVioHolder {
    /**
     * Holder idiom: INSTANCE is created when SoldaVioHolder is first initialised. The JVM does that
     * once and thread-safely, so getInstance needs no locking.
     */
    public static final OKJOYSDK INSTANCE = new OKJOYSDK();
  }
  
  /**
   * The first call starts the holder's initialisation, which builds the instance and reads
   * SoldaVioSdkApplication.sdkDispatcher at that moment. Later calls return that same object
   * without reading it again.
   */
  public static final OKJOYSDK getInstance() {
    return SoldaVioHolder.INSTANCE;
  }
  
  // ---------------------------------- soldavio sdk 接口定义 ----------------------------------
  
  // ----------------------------------------------------------------------------------------
  // -----------------------------------  生命周期接口定义 -----------------------------------
  public void onCreate(Activity activity) {
    // Each lifecycle method logs an info line under the tag soldavio_sdk_log before it touches the
    // dispatcher. The log therefore shows the call even if the dispatcher reference is null and
    // the next line throws.
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u751f\u547d\u5468\u671f\u63a5\u53e3 onCreate");
    // A null activity leaves the currentActivity recorded earlier in place instead of clearing it.
    // The lifecycle handler is still called, and it receives null.
    if (activity != null) {
      sdkDispatcher.currentActivity = activity;
    }
    // Forwarding comes after the update, so during the handler call currentActivity already refers
    // to this activity whenever a non-null one was passed.
    sdkDispatcher.lifecycleHandler.onCreate(activity);
  }
  
  public void onStart(Activity activity) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u751f\u547d\u5468\u671f\u63a5\u53e3 onStart");
    if (activity != null) {
      sdkDispatcher.currentActivity = activity;
    }
    sdkDispatcher.lifecycleHandler.onStart(activity);
  }
  
  public void onResume(Activity activity) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u751f\u547d\u5468\u671f\u63a5\u53e3 onResume");
    if (activity != null) {
      sdkDispatcher.currentActivity = activity;
    }
    sdkDispatcher.lifecycleHandler.onResume(activity);
  }
  
  public void onPause(Activity activity) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u751f\u547d\u5468\u671f\u63a5\u53e3 onPause");
    // Pause also records the activity. As a result, currentActivity names the last non-null
    // activity passed to onCreate, onStart, onResume, onPause or onRestart.
    if (activity != null) {
      sdkDispatcher.currentActivity = activity;
    }
    sdkDispatcher.lifecycleHandler.onPause(activity);
  }
  
  public void onStop(Activity activity) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u751f\u547d\u5468\u671f\u63a5\u53e3 onStop");
    // Unlike the methods above, stop does not touch currentActivity. After onStop it still names
    // the stopped activity until another activity reports create, start, resume, pause or restart.
    sdkDispatcher.lifecycleHandler.onStop(activity);
  }
  
  public void onDestroy(Activity activity) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u751f\u547d\u5468\u671f\u63a5\u53e3 onDestroy");
    // Destroy also leaves currentActivity unchanged, so after this returns it can still refer to
    // the destroyed activity.
    sdkDispatcher.lifecycleHandler.onDestroy(activity);
  }
  
  public void onRestart(Activity activity) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u751f\u547d\u5468\u671f\u63a5\u53e3 onRestart");
    if (activity != null) {
      sdkDispatcher.currentActivity = activity;
    }
    sdkDispatcher.lifecycleHandler.onRestart(activity);
  }
  // -----------------------------------------------------------------------------------------
  
  // ------------------------------------- 扩展接口定义 -----------------------------------
  /**
   * 扩展接口，在 Activity 的 onActivityResult 方法中调用
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u63a5\u53e3 onActivityResult");
    // The request code, result code and Intent pass through unchanged. No activity is recorded
    // here because none is supplied.
    sdkDispatcher.lifecycleHandler.onActivityResult(requestCode, resultCode, data);
  }
  // -----------------------------------------------------------------------------------
  
  // ------------------------------------- soldavio sdk 扩展接口定义 -------------------------------------
  
  /**
   * 扩展接口，在 Activity 的 onRequestPermissionsResult 中调用
   *
   * @param activity    activity
   * @param requestCode requestCode
   * @param permissions 权限
   * @param grantResults 授权结果
   */
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u6269\u5c55\u63a5\u53e3 onRequestPermissionsResult");
    // The activity is passed on to the handler but is not stored as currentActivity, unlike
    // onCreate and the other lifecycle methods that record it.
    sdkDispatcher.lifecycleHandler.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
  }
  
  /**
   * 点击退出游戏接口
   *
   * @param activity activity
   */
  public void exit(Activity activity) {
    // This and the action methods below, sdkTest aside, only forward to the dispatcher. They
    // neither log nor update currentActivity.
    sdkDispatcher.exit(activity);
  }
  
  /**
   * 登录接口
   *
   * @param activity activity
   */
  public void login(Activity activity) {
    // There is no null check on activity here, so a null value reaches the dispatcher as is. Any
    // validation is left to the dispatcher.
    sdkDispatcher.login(activity);
  }
  
  /**
   * 注销接口
   *
   * @param activity activity
   */
  public void logout(Activity activity) {
    sdkDispatcher.logout(activity);
  }
  
  /**
   * soldavio sdk 初始化接口
   *
   * @param activity activity
   * @param soldaVioSdkInitModel 初始化参数
   */
  public void init(Activity activity, SoldaVioSdkInitModel soldaVioSdkInitModel) {
    // The activity and the init model are handed over as given, and this method adds no check of
    // its own.
    sdkDispatcher.init(activity, soldaVioSdkInitModel);
  }
  
  /**
   * 打开个人中心接口
   *
   * @param activity activity
   */
  public void openUserCenter(Activity activity) {
    sdkDispatcher.openUserCenter(activity);
  }
  
  /**
   * 支付接口
   *
   * @param activity activity
   * @param noticeUrl noticeUrl
   * @param soldaVioSdkPayModel soldaVioSdkPayModel
   */
  public void pay(Activity activity, String noticeUrl, SoldaVioSdkPayModel soldaVioSdkPayModel) {
    // The callback URL and the pay model go to the dispatcher unchanged, and no listener flag is
    // consulted at this layer.
    sdkDispatcher.pay(activity, noticeUrl, soldaVioSdkPayModel);
  }
  
  /**
   * 提交用户角色信息接口
   *
   * @param activity activity
   * @param eventType eventType
   * @param soldaVioSdkRoleModel soldaVioSdkRoleModel
   */
  public void submitRoleInfo(Activity activity, String eventType, SoldaVioSdkRoleModel soldaVioSdkRoleModel) {
    // The eventType string is passed through as given, and this method does not check it against
    // any set of values.
    sdkDispatcher.submitRoleInfo(activity, eventType, soldaVioSdkRoleModel);
  }

  /**
   * 测试接口
   * 已登录 Facebook 时退出登录并注销登录回调
   *
   * @param activity activity
   */
  public void sdkTest(Activity activity) {
    // Fetched first because the callbackManager it holds is what gets unregistered below.
    FacebookLoginCallbackHelper helper = FacebookLoginCallbackHelper.Holder.INSTANCE;
    // Returns null when no Facebook login is active, and the check below handles that case.
    AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
    // Only a present, unexpired token triggers any work. With no token or an expired one, the
    // method returns without logging out and leaves the callback registered.
    if (currentAccessToken != null && !currentAccessToken.isExpired()) {
      // Clears the current Facebook login state before the callback is detached.
      LoginManager.getInstance().logOut();
      // After this call, Facebook login results are no longer delivered to the helper's
      // callbackManager through LoginManager.
      LoginManager.getInstance().unregisterCallback(helper.callbackManager);
    }
  }
  
  /**
   * 获取存档接口
   *
   * @param activity activity
   * @param cloudFirst cloudFirst
   * @param exArg 扩展参数
   */
  public void archivesGetFile(Activity activity, boolean cloudFirst, String exArg) {
    // cloudFirst and exArg are passed on unchanged, and the dispatcher decides what they mean.
    sdkDispatcher.archivesGetFile(activity, cloudFirst, exArg);
  }
  
  /**
   * 上传存档接口
   *
   * @param activity activity
   * @param fileUrl 文件 url
   * @param exArg 扩展参数
   */
  public void archivesUpLoadFile(Activity activity, String fileUrl, String exArg) {
    // The fileUrl and exArg values go to the dispatcher unchanged, and nothing here checks that
    // the URL is non-empty.
    sdkDispatcher.archivesUpLoadFile(activity, fileUrl, exArg);
  }
  // ---------------------------------------------------------------------------------------------

  // ------------------------------------- soldavio sdk 功能接口定义 -------------------------------------
  
  /**
   * 显示插屏广告接口
   *
   * @param activity       activity
   * @param placementId    placementId
   */
  public void showInterstitialAd(Activity activity, String placementId) {
    // placementId is forwarded as given. Outcomes, if the dispatcher reports any, are meant for
    // the interstitial listener registered below.
    sdkDispatcher.showInterstitialAd(activity, placementId);
  }
  
  /**
   * 显示激励广告接口
   *
   * @param activity    activity
   * @param placementId placementId
   */
  public void showRewardAd(Activity activity, String placementId) {
    // placementId is forwarded as given, with no check that a reward listener was registered
    // first.
    sdkDispatcher.showRewardAd(activity, placementId);
  }

  /**
   * soldavio sdk 添加游戏关键进度打点
   *
   * @param activity activity
   */
  public void submitGameProgressPoint(Activity activity, String progressName, String exArg) {
    // progressName and exArg are forwarded unchanged to the dispatcher.
    sdkDispatcher.submitGameProgressPoint(activity, progressName, exArg);
  }
  // -----------------------------------------------------------------------------------
  
  // ------------------------------------- soldavio sdk 监听接口定义 -------------------------------------
  
  /**
   * 登录回调接口
   *
   * @param soldaVioSdkLoginListener soldaVioSdkLoginListener
   */
  public void setLoginListener(SoldaVioSdkLoginListener soldaVioSdkLoginListener) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u767b\u5f55\u76d1\u542c\u63a5\u53e3 setLoginListener");
    // The flag is raised before the null check. For example, setLoginListener(a) followed by
    // setLoginListener(null) leaves loginListener equal to a and loginListenerSet true. The same
    // pattern holds for every setter below that sets a flag.
    sdkDispatcher.loginListenerSet = true;
    // A null argument never clears a stored listener, so this method offers no way to remove one.
    if (soldaVioSdkLoginListener != null) {
      SoldaVioListeners.loginListener = soldaVioSdkLoginListener;
    }
  }
  
  /**
   * 注销回调接口
   *
   * @param soldaVioSdkLogoutListener soldaVioSdkLogoutListener
   */
  public void setLogoutListener(SoldaVioSdkLogoutListener soldaVioSdkLogoutListener) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u6ce8\u9500\u76d1\u542c\u63a5\u53e3 setLogoutListener");
    // The logout flag is set even for a null listener, and a null listener keeps any earlier
    // logoutListener in place.
    sdkDispatcher.logoutListenerSet = true;
    if (soldaVioSdkLogoutListener != null) {
      SoldaVioListeners.logoutListener = soldaVioSdkLogoutListener;
    }
  }
  
  /**
   * 退出游戏回调接口
   *
   * @param soldaVioSdkExitListener soldaVioSdkExitListener
   */
  public void setExitListener(SoldaVioSdkExitListener soldaVioSdkExitListener) {
    Log.i("soldavio_sdk_log",
        "\u8c03\u7528 SOLDAVIO SDK \u9000\u51fa\u6e38\u620f\u76d1\u542c\u63a5\u53e3 setExitListener");
    // The exit setter raises no flag on the dispatcher. It only writes the static field, and only
    // when the listener is non-null.
    if (soldaVioSdkExitListener != null) {
      SoldaVioListeners.exitListener = soldaVioSdkExitListener;
    }
  }
  
  /**
   * 初始化回调接口
   *
   * @param soldaVioSdkInitListener soldaVioSdkInitListener
   */
  public void setInitListener(SoldaVioSdkInitListener soldaVioSdkInitListener) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u521d\u59cb\u5316\u76d1\u542c\u63a5\u53e3 setInitListener");
    // The init flag is raised regardless of the argument. Calling this with null after an earlier
    // listener keeps that earlier initListener in SoldaVioListeners.
    sdkDispatcher.initListenerSet = true;
    if (soldaVioSdkInitListener != null) {
      SoldaVioListeners.initListener = soldaVioSdkInitListener;
    }
  }
  
  /**
   * 支付回调接口
   *
   * @param soldaVioSdkPayListener soldaVioSdkPayListener
   */
  public void setPayListener(SoldaVioSdkPayListener soldaVioSdkPayListener) {
    Log.i("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u652f\u4ed8\u76d1\u542c\u63a5\u53e3 setPayListener");
    // payListenerSet becomes true on every call, even when SoldaVioListeners.payListener is left
    // as it was.
    sdkDispatcher.payListenerSet = true;
    if (soldaVioSdkPayListener != null) {
      SoldaVioListeners.payListener = soldaVioSdkPayListener;
    }
  }
  
  /**
   * 提交角色信息回调接口
   *
   * @param soldaVioSdkSubmitRoleListener soldaVioSdkSubmitRoleListener
   */
  public void setSubmitRoleListener(SoldaVioSdkSubmitRoleListener soldaVioSdkSubmitRoleListener) {
    Log.i("soldavio_sdk_log",
        "\u8c03\u7528 SOLDAVIO SDK \u89d2\u8272\u4fe1\u606f\u4e0a\u62a5\u76d1\u542c\u63a5\u53e3 setSubmitRoleListener");
    // Same ordering as the other setters: the flag comes first and the static field is replaced
    // only by a non-null listener.
    sdkDispatcher.submitRoleListenerSet = true;
    if (soldaVioSdkSubmitRoleListener != null) {
      SoldaVioListeners.submitRoleListener = soldaVioSdkSubmitRoleListener;
    }
  }
  
  /**
   * 打开个人中心回调接口
   *
   * @param soldaVioSdkOpenUserCenterListener soldaVioSdkOpenUserCenterListener
   */
  public void setOpenUserCenterListener(SoldaVioSdkOpenUserCenterListener soldaVioSdkOpenUserCenterListener) {
    Log.i("soldavio_sdk_log",
        "\u8c03\u7528 SOLDAVIO SDK \u6253\u5f00\u4e2a\u4eba\u4e2d\u5fc3\u76d1\u542c\u63a5\u53e3 setOpenUserCenterListener");
    // The open-user-center flag is raised before the listener is checked for null.
    sdkDispatcher.openUserCenterListenerSet = true;
    if (soldaVioSdkOpenUserCenterListener != null) {
      SoldaVioListeners.openUserCenterListener = soldaVioSdkOpenUserCenterListener;
    }
  }
  
  /**
   * 广告初始化回调接口
   *
   * @param soldaVioSdkAdInitListener soldaVioSdkAdInitListener
   */
  public void setAdInitListener(SoldaVioSdkAdInitListener soldaVioSdkAdInitListener) {
    Log.i("soldavio_sdk_log",
        "\u8c03\u7528 SOLDAVIO SDK \u5e7f\u544a\u521d\u59cb\u5316\u76d1\u542c\u63a5\u53e3 setAdInitListener");
    // Like setExitListener, this raises no dispatcher flag. Only SoldaVioListeners.adInitListener
    // changes, and only for a non-null argument.
    if (soldaVioSdkAdInitListener != null) {
      SoldaVioListeners.adInitListener = soldaVioSdkAdInitListener;
    }
  }
  
  /**
   * 激励广告回调接口
   *
   * @param soldaVioSdkRewardAdListener soldaVioSdkRewardAdListener
   */
  public void setRewardAdListener(SoldaVioSdkRewardAdListener soldaVioSdkRewardAdListener) {
    Log.i("soldavio_sdk_log",
        "\u8c03\u7528 SOLDAVIO SDK \u6fc0\u52b1\u5e7f\u544a\u64ad\u653e\u76d1\u542c\u63a5\u53e3 setRewardAdListener");
    // The reward-ad flag becomes true even for null, and an earlier rewardAdListener then remains
    // active.
    sdkDispatcher.rewardAdListenerSet = true;
    if (soldaVioSdkRewardAdListener != null) {
      SoldaVioListeners.rewardAdListener = soldaVioSdkRewardAdListener;
    }
  }
  
  /**
   * 插屏广告回调接口
   *
   * @param soldaVioSdkInterstitialAdListener soldaVioSdkInterstitialAdListener
   */
  public void setInterstitialAdListener(SoldaVioSdkInterstitialAdListener soldaVioSdkInterstitialAdListener) {
    Log.i("soldavio_sdk_log",
        "\u8c03\u7528 SOLDAVIO SDK \u63d2\u5c4f\u5e7f\u544a\u64ad\u653e\u76d1\u542c\u63a5\u53e3 setInterstitialAdListener");
    // The interstitial flag is raised on every call, whatever the argument.
    sdkDispatcher.interstitialAdListenerSet = true;
    if (soldaVioSdkInterstitialAdListener != null) {
      SoldaVioListeners.interstitialAdListener = soldaVioSdkInterstitialAdListener;
    }
  }
  
  /**
   * 游戏进度打点回调接口
   *
   * @param soldaVioSdkGamePointListener soldaVioSdkGamePointListener
   */
  public void setGameProgressPointListener(SoldaVioSdkGamePointListener soldaVioSdkGamePointListener) {
    Log.i("soldavio_sdk_log",
        "\u8c03\u7528 SOLDAVIO SDK \u6e38\u620f\u8fdb\u5ea6\u6253\u70b9\u76d1\u542c\u63a5\u53e3 setGameProgressPointListener");
    // The game-point flag is set before the null check, so a null call still marks this listener
    // kind as set.
    sdkDispatcher.gamePointListenerSet = true;
    if (soldaVioSdkGamePointListener != null) {
      SoldaVioListeners.gamePointListener = soldaVioSdkGamePointListener;
    }
  }
  
  /**
   * 游戏存档上传回调接口
   *
   * @param soldaVioSdkArchivesUploadFileListener soldaVioSdkArchivesUploadFileListener
   */
  public void setArchivesUploadFileListener(SoldaVioSdkArchivesUploadFileListener soldaVioSdkArchivesUploadFileListener) {
    Log.i("soldavio_sdk_log",
        "\u8c03\u7528 SOLDAVIO SDK \u5b58\u6863\u4e0a\u4f20\u76d1\u542c\u63a5\u53e3 setArchivesUploadFileListener");
    // The upload flag is raised before the null check, and a null argument leaves the stored
    // archivesUploadFileListener in place.
    sdkDispatcher.archivesUploadFileListenerSet = true;
    if (soldaVioSdkArchivesUploadFileListener != null) {
      SoldaVioListeners.archivesUploadFileListener = soldaVioSdkArchivesUploadFileListener;
    }
  }
  
  /**
   * 游戏存档下载回调接口
   *
   * @param soldaVioSdkArchivesGetFileListener soldaVioSdkArchivesGetFileListener
   */
  public void setArchivesGetFileListener(SoldaVioSdkArchivesGetFileListener soldaVioSdkArchivesGetFileListener) {
    Log.i("soldavio_sdk_log",
        "\u8c03\u7528 SOLDAVIO SDK \u83b7\u53d6\u5b58\u6863\u76d1\u542c\u63a5\u53e3 setArchivesGetFileListener");
    // The get-file flag becomes true on every call, and the stored archivesGetFileListener changes
    // only for a non-null argument.
    sdkDispatcher.archivesGetFileListenerSet = true;
    if (soldaVioSdkArchivesGetFileListener != null) {
      SoldaVioListeners.archivesGetFileListener = soldaVioSdkArchivesGetFileListener;
    }
  }
  
  /**
   * 关闭账号切换接口
   */
  public void setSdkAccountChangeClose(Activity activity, boolean close) {
    // Logs at debug level under the same tag, unlike the info-level logs of the other logging
    // methods.
    Log.d("soldavio_sdk_log", "\u8c03\u7528 SOLDAVIO SDK \u5173\u95ed\u8d26\u53f7\u5207\u6362\u63a5\u53e3");
    // The account handler is fetched from the dispatcher on every call rather than cached, and
    // close is passed through as given.
    sdkDispatcher.getAccountHandler().setAccountChangeClose(activity, close);
  }
  
  
  // -----------------------------------------------------------------------------------------------------------------
}
