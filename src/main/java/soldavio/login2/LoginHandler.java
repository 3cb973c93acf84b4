/*
 * Finishes a successful login for the given UserInfo. It makes sure a register report is sent once
 * per account, saves the user, and then hands the account to LoginEvents.dispatchLogin, whose
 * listener does all the later work. On verification it marks the session logged in, keeps a local
 * record for phone-code and account logins, fetches a missing phone number, reports analytics and
 * new or returning status, shows a short notice, opens the session socket, starts billing once and
 * calls the SDK login listener. On failure it either logs out or retries with the stored token.
 */
package soldavio.login2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import java.lang.reflect.Method;

import okhttp3.Request;

import soldavio.listener.SoldaVioListeners;
import soldavio.activation.LoginNoticeDialog;
import soldavio.ads.AdLogger;
import soldavio.analytics.AnalyticsHelper;
import soldavio.billing.BillingManager;
import soldavio.billing.BillingPurchaseTask;
import soldavio.presenter.ActivationTarget;
import soldavio.config.ConfigStore;
import soldavio.config.LoginIdUtils;
import soldavio.db.DatabaseHelper;
import soldavio.dialog.CancelListener;
import soldavio.dialog.DismissRunnable;
import soldavio.dialog.NoopCallback;
import soldavio.http.JsonCallback;
import soldavio.callback.PayCallback;
import soldavio.http.RegisterReportHandler;
import soldavio.http.RegisterRequest;
import soldavio.http.UserInfoRequest;
import soldavio.report.RegisterReport;
import soldavio.response.UserInfoResponse;
import socket.Session;
import socket.SocketWrapper;
import soldavio.user.UserInfo;
import soldavio.util.DeviceInfoUtils;
import soldavio.util.ResUtil;
import soldavio.verify.LoginEvents;

/**
 * Used as an ActivationTarget. callback supplies the Activity and the owning SDK interface;
 * userAccount is the account that just logged in, and it is read throughout the listener alongside
 * the info passed back.
 */
public class LoginHandler implements ActivationTarget {

    public final SoldaVioSdkInterfaceImpl.LoginCallback callback;
    public final UserInfo userAccount;

    /**
     * What the login notice dialog's cancel target must be.
     */
    public interface LoginTargetHolder {
    }

    public LoginHandler(SoldaVioSdkInterfaceImpl.LoginCallback callback, UserInfo account) {
        this.callback = callback;
        this.userAccount = account;
    }

    public void performLogin() {
        // User login callback handling
        String appKey = ResUtil.getAppKey(callback.activity);
        Activity context = callback.activity;
        String userId = userAccount.userId;

        AdLogger.logInfo("userRegisterReport has called");

        // Two lookup keys for the same user: one built from the app key and user id, the other
        // also given the Context.
        String appAccount = LoginIdUtils.buildAppLoginId(appKey, userId);
        String deviceAccount = LoginIdUtils.buildDeviceLoginId(context, appKey, userId);

        // A record found under the app key is copied to the device key, and one found only under
        // the device key is copied back with putLegacyReport. After this step, both keys hold the
        // record whenever either did.
        String existingRecord = AdLogger.getReport(context, appAccount);

        if (TextUtils.isEmpty(existingRecord)) {

            existingRecord = AdLogger.fetchReport(context, deviceAccount);

            if (!TextUtils.isEmpty(existingRecord)) {
                AdLogger.putLegacyReport(context, appAccount, existingRecord);
            }

        } else {

            AdLogger.putReport(context, deviceAccount, existingRecord);
        }

        // An empty result under both keys means this account has never been reported, so the
        // register report is posted once and its result goes to RegisterReportHandler.
        if (!TextUtils.isEmpty(existingRecord)) {

            AdLogger.logInfo("此账号此前已注册上报");
            AdLogger.logInfo("userId == "+ userId);

        } else {

            RegisterReport report = new RegisterReport(context, userId);
            RegisterRequest request = new RegisterRequest(context);
            AdLogger.postRequest(context, "https://sdk.gamesdk.example/common/?ct=user&ac=registerReport", request.build(), new RegisterReportHandler(report));
        }
        
        // The account is saved before dispatchLogin, so a stored copy exists even if verification
        // fails. onLoginFailed reads the stored account with getUserInfo to decide whether a token
        // retry is possible.
        AdLogger.saveUserInfo(callback.activity, userAccount);

        LoginEvents.dispatchLogin(callback.activity, userAccount, new LoginEvents.LoginEventListener() {

            @Override
            public void onLoginVerified(UserInfo info) {

                // Global login state is set first, so all later steps and SDK calls see the new
                // token.
                ConfigStore.isLoggedIn = true;
                ConfigStore.loginToken = info.token;
                // 保存账号
                if (info.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE ||
                        info.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT) {

                    // Only a login not flagged isTokenLogin writes the local record.
                    if (!userAccount.isTokenLogin) {
                        SQLiteDatabase db = DatabaseHelper.getInstance(callback.activity).database;

                        // Delete and insert run in one transaction, so a user keeps at most one
                        // row per login type. If anything throws, setTransactionSuccessful is
                        // skipped and endTransaction rolls both steps back, leaving the old row in
                        // place.
                        db.beginTransaction();
                        try {
                            // The login type is stored as its enum ordinal, so reordering
                            // SoldaVioSdkLoginType would change what existing rows mean.
                            String loginType = String.valueOf(info.loginType.ordinal());
                            db.delete("user_login_record", "userId = ? and loginType = ?",
                                    new String[] {info.userId, loginType});

                            ContentValues values = new ContentValues();
                            values.put("userId", info.userId);
                            values.put("userName", info.userName);
                            values.put("passWord", info.passWord);
                            values.put("phone", info.phone);
                            values.put("loginType", info.loginType.ordinal());
                            values.put("realName", info.realName);
                            values.put("idCard", info.idCard);
                            values.put("isReal", info.isReal);
                            values.put("isAdult", info.isAdult);
                            // An empty age is stored as 0; a non-numeric age throws inside the
                            // try, which leads to the rollback.
                            values.put("AGE", TextUtils.isEmpty(info.age) ? 0 : Integer.parseInt(info.age));

                            db.insert("user_login_record", null, values);

                            db.setTransactionSuccessful();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            db.endTransaction();
                        }
                    }

                }

                // The user info endpoint is called only when the phone is missing, and the lookup
                // is by userName. Both outcomes save info; the phone is filled in only on success.
                if (TextUtils.isEmpty(info.phone)) {
                    final Activity context = callback.activity;
                    final String accountName = info.userName;

                    // 用户其它信息获取
                    UserInfoRequest request = new UserInfoRequest(context, accountName);
                    PayCallback userInfoCallback = new PayCallback() {

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            AdLogger.logError(String.format("用户其它信息获取失败：code == %s message == %s",
                                    statusCode, errorMsg));
                            AdLogger.saveUserInfo(callback.activity, info);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            UserInfoResponse response = (UserInfoResponse) result;
                            info.phone = response.data.phone;
                            AdLogger.saveUserInfo(callback.activity, info);
                        }
                    };
                    JsonCallback handler = new JsonCallback(userInfoCallback);
                    AdLogger.postRequest(context, "https://sdk.gamesdk.example/common/?ct=user&ac=info", request.build(), handler);
                }

                // The tracker is optional, and every call to it is guarded by a null check.
                if (SoldaVioSdkApplication.eventTracker != null) {
                    SoldaVioSdkApplication.eventTracker.onUserIdReady(userAccount.userId);
                }
                // 登录类型
                SoldaVioSdkLoginType loginType = userAccount.loginType;

                // Two specific login types map to their own labels; every other type, including
                // phone code, is reported as "account".
                String loginTypeStr = loginType == SoldaVioSdkLoginType.LOGIN_TYPE_GOOGLE_PLAY ? "google" :
                        loginType == SoldaVioSdkLoginType.LOGIN_TYPE_FACEBOOK ? "facebook" :
                        "account";

                String userId = userAccount.userId;
                String userName = userAccount.userName;
                String loginTime = DeviceInfoUtils.getCurrentTime();
                // ANDROID_ID can come back null, so it is replaced with an empty string before
                // going into the bundle.
                String androidId = Settings.Secure.getString(callback.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(androidId)) {
                    androidId = "";
                }
                String appVersion = DeviceInfoUtils.getAppVersion(callback.activity);
                String brand = DeviceInfoUtils.getBrand();
                String deviceId = DeviceInfoUtils.getDeviceId(callback.activity);
                String imei = DeviceInfoUtils.getImei(callback.activity);
                String language = DeviceInfoUtils.getLanguage();
                // The OAID is read from shared preferences and defaults to an empty string when it
                // has never been stored.
                SharedPreferences preferences = callback.activity.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", Context.MODE_PRIVATE);
                String oaid = preferences.getString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", "");
                String operators = DeviceInfoUtils.getOperators(callback.activity);
                String os = "android";
                String packageName = callback.activity.getPackageName();

                // All values are strings under fixed snake_case keys, and they are sent with the
                // "login" event below.
                Bundle eventParams = new Bundle();
                eventParams.putString("user_id",userId);
                eventParams.putString("user_name",userName);
                eventParams.putString("login_type",loginTypeStr);
                eventParams.putString("login_time",loginTime);
                eventParams.putString("android_id",androidId);
                eventParams.putString("app_version",appVersion);
                eventParams.putString("brand",brand);
                eventParams.putString("device_id",deviceId);
                eventParams.putString("imei",imei);
                eventParams.putString("language",language);
                eventParams.putString("oaid",oaid);
                eventParams.putString("operators",operators);
                eventParams.putString("os",os);
                eventParams.putString("package_name",packageName);

                Object analytics = AnalyticsHelper.instance;

                if (analytics != null) {
                    // The analytics instance is only reachable through reflection
                    try {
                        Log.i("soldavio_sdk_log","SoldaVioFirebaseAnalyticsUtil setUserId");
                        // setUserId is looked up by name on the runtime class. A missing method or
                        // a failed call is only logged, and the login event is still sent.
                        Method userIdMethod = analytics.getClass().getMethod("setUserId", String.class);
                        userIdMethod.invoke(analytics, userId);
                    } catch (Exception e) {
                        Log.i("soldavio_sdk_log","使用反射，忽略这个问题：");
                        e.printStackTrace();
                    }
                    AdLogger.logEvent(AnalyticsHelper.instance, "login", eventParams);
                }

                // isNew must be non-null here. Exactly "1" marks a new user and anything else a
                // returning one; the dialog flag below compares the same value case-insensitively.
                if (userAccount.isNew.equals("1")) {
                    // 新用户

                    if (SoldaVioSdkApplication.eventTracker != null) {
                        SoldaVioSdkApplication.eventTracker.onNewUser(callback.activity);
                    }
                } else {
                    // 老用户

                    if (SoldaVioSdkApplication.eventTracker != null) {
                        SoldaVioSdkApplication.eventTracker.onReturningUser(callback.activity);
                    }
                }

                final Activity context = callback.activity;
                final UserInfo account = userAccount;

                // The cancel listener wraps an anonymous NoopCallback that overrides nothing.
                final NoopCallback closeCallback = new NoopCallback() {};

                LoginNoticeDialog dialog = new LoginNoticeDialog(context);
                boolean isNew = account.isNew.equalsIgnoreCase("1");

                dialog.accountName = account.userName;

                dialog.isNewUser = isNew;
                dialog.show();

                dialog.setOnCancelListener(new CancelListener(closeCallback));

                Handler handler = new Handler(Looper.getMainLooper());
                // The notice is dismissed by a main-thread post 2000 ms after being shown, whether
                // or not the user cancelled it first.
                handler.postDelayed(new DismissRunnable(dialog), 2000);

                // Open the session socket
                Session session = Session.getInstance();
                // A new SocketWrapper is created on every verified login and stored on the shared
                // Session, replacing any earlier one. The WebSocket opens with the wrapper's own
                // client and listener.
                SocketWrapper socketWrapper = new SocketWrapper("ws://203.0.113.10:2346", session);
                session.socketWrapper = socketWrapper;
                Request request = new Request.Builder().url(socketWrapper.url).build();
                socketWrapper.webSocket = socketWrapper.httpClient.newWebSocket(request, socketWrapper.listener);

                // Set up the billing client once
                BillingManager billingManager = BillingManager.SingletonHolder.instance;
                BillingManager.currentActivity = context;
                // The static connected flag means the BillingClient is built only on the first
                // pass, while currentActivity is updated on every login. BillingPurchaseTask runs
                // 3000 ms later on the main thread.
                if (!BillingManager.connected) {
                    BillingManager.billingClient = BillingClient.newBuilder(context)
                            .setListener(billingManager.purchaseUpdateListener)
                            .enablePendingPurchases()
                            .build();
                    BillingManager.connected = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new BillingPurchaseTask(billingManager, context), 3000L);
                }
                // restoreAssistedOrders runs on every login; on the first one it runs before the
                // delayed BillingPurchaseTask.
                billingManager.restoreAssistedOrders(callback.activity);

                String nickName = userAccount.userName;
                String sign = userAccount.vsign;
                String time = userAccount.time;

                // The model carries userAccount's id, name, vsign and time, and the SDK login
                // listener receives it only if one is registered.
                SoldaVioSdkLoginCallBackModel callBackModel = new SoldaVioSdkLoginCallBackModel(userId, nickName, sign, time);

                SoldaVioSdkLoginListener listener = SoldaVioListeners.loginListener;
                if (listener != null) {
                    listener.onSuccess(callBackModel);
                }

                // An empty age is treated as 0 before the real-name model is built.
                String age = info.age;
                int ageValue;
                if (!TextUtils.isEmpty(age)) {
                    ageValue = Integer.parseInt(age);
                }else{
                    ageValue = 0;
                }
                new SoldaVioSdkRealNameCallBackModel(
                        info.isReal,
                        info.isAdult,
                        ageValue
                );
            }

            @Override
            public void onLoginFailed(String msg, boolean clear) {
                // 登录验证失败

                AdLogger.logError(msg);

                // When clear is set, the owner logs out at once. Otherwise, a token retry happens
                // only if a stored account with both a token and a userName exists.
                if (clear) {
                    SoldaVioSdkInterfaceImpl impl = callback.owner;
                    impl.logout(impl.context);
                } else {
                    AdLogger.logInfo("clear == 0");
                    UserInfo account = AdLogger.getUserInfo(callback.activity);

                    if (account == null || TextUtils.isEmpty(account.token) ||
                            TextUtils.isEmpty(account.userName)) {
                        // token为空
                        SoldaVioSdkInterfaceImpl impl = callback.owner;
                        impl.logout(impl.context);
                    } else {
                        AdLogger.logInfo("用户点击重新登录，自动token登录");

                        // The global token is emptied before the retry, so no stale token is read
                        // until onLoginVerified sets it again.
                        ConfigStore.loginToken = "";
                        SoldaVioSdkInterfaceImpl impl = callback.owner;
                        SoldaVioSdkInterfaceImpl.loginWithToken(impl, callback.activity, account, false);
                    }
                }
            }
        });
    }
}
