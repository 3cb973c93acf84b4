/*
 * Gathers the SDK's static helpers by concern. Log lines go to logcat under one tag. Form posts
 * and image downloads share one OkHttpClient. The saved user is kept as Gson JSON in private
 * preferences, report strings live in two preference files, and Google Play order rows are kept in
 * a SQLite table keyed by sdkOrderId. Signed posts wrap a ParamMap in an anonymous
 * BaseRequestBuilder and post the string its buildQueryString() returns. postRequest hands replies
 * to the caller's Callback on an OkHttp thread, while the image download posts its result to the
 * main looper itself.
 */
package soldavio.ads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import soldavio.billing.PaymentOrder;
import soldavio.callback.PayCallback;
import soldavio.config.ConfigStore;
import soldavio.db.DatabaseHelper;
import soldavio.http.JsonCallback;
import soldavio.image.ImageCallback;
import soldavio.login.LoginCheckCallback;
import soldavio.model.OrderQueryResponse;
import soldavio.request.BaseRequestBuilder;
import soldavio.request.ParamMap;
import soldavio.user.UserInfo;
import soldavio.util.Md5Util;
import soldavio.util.ResUtil;

/**
 * The SDK's static helper: logging, posting requests, the saved user, register reports and the
 * local Google Play order rows.
 */
public class AdLogger {
    private static final String TAG = "soldavio_sdk_log";
    /**
     * This file holds the saved user and the getReport/putLegacyReport records; device records use
     * a second file, soldavio_device_reports.
     */
    private static final String PREFERENCES = "soldavio_shared_preferences";
    private static final String KEY_USER_INFO = "soldavio_user_info";
    /**
     * Every order method below reads or writes this table. Its columns match the keys written by
     * orderValues.
     */
    private static final String ORDER_TABLE = "joy_google_billing_record_table";

    /**
     * One client serves every post and image download, so they all share its connection pool and
     * dispatcher threads.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();

    /** Set by login(); reports the end of a login to the SDK. */
    public static SoldaVioSdkInterfaceImpl.LoginStateCallback loginStateListener;

    // ---------------------------------------------------------------- logging

    public static void log(Object msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * info and logInfo are plain aliases of log; error and logError log at error level.
     */
    public static void info(Object msg) {
        log(msg);
    }

    public static void logInfo(Object msg) {
        log(msg);
    }

    public static void error(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(Object msg) {
        error(msg);
    }

    /** Logs an analytics event on the optional Firebase instance (through reflection). */
    public static void logEvent(Object analytics, String name, Bundle params) {
        // A null instance drops the event without any log line.
        if (analytics == null) {
            return;
        }
        try {
            // The method is looked up by reflection on every call, so no analytics library is
            // needed to compile. A missing method or a throwing call is caught and only logged.
            analytics.getClass().getMethod("logEvent", String.class, Bundle.class).invoke(analytics, name, params);
        } catch (Exception e) {
            logError("logEvent failed: " + e);
        }
    }

    // ---------------------------------------------------------------- requests

    /**
     * Posts the signed form body (a request's buildQueryString()) to the URL, as pointed by
     * ConfigStore.url; the reply goes to the handler on an OkHttp thread.
     */
    public static void postRequest(Context context, String url, String body, Callback callback) {
        // The URL is mapped through ConfigStore.url first, so both the log line and the request
        // use the mapped address.
        String target = ConfigStore.url(url);
        logInfo("request url == " + target);
        // The body is sent unchanged with the form content type, so the caller must supply it
        // already encoded, for example from buildQueryString().
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/x-www-form-urlencoded"));
        Request request = new Request.Builder().url(target).post(requestBody).build();
        // Asynchronous: this returns at once, and the callback runs on an OkHttp thread, so any
        // view work it does must be posted to the main thread.
        httpClient.newCall(request).enqueue(callback);
    }

    /** Signs the parameters as BaseRequestBuilder.buildQueryString() does and posts them. */
    public static void postRequest(Context context, String url, ParamMap params, Callback callback) {
        // Signs params through requestOf, then takes the same path as the string overload.
        postRequest(context, url, requestOf(context, params).buildQueryString(), callback);
    }

    /** A request whose parameters are these (buildQueryString signs them and adds "sign"). */
    private static BaseRequestBuilder requestOf(Context context, final ParamMap params) {
        // The anonymous subclass only replaces the parameter set; encoding and signing stay in
        // BaseRequestBuilder.
        return new BaseRequestBuilder(context) {
            @Override
            public ParamMap buildParams() {
                return params;
            }
        };
    }

    /**
     * sendRequest and the string form of request are aliases of postRequest with identical
     * behaviour.
     */
    public static void sendRequest(Context context, String url, String body, Callback callback) {
        postRequest(context, url, body, callback);
    }

    public static void sendRequest(Context context, String url, ParamMap params, Callback callback) {
        postRequest(context, url, params, callback);
    }

    public static void request(Context context, String url, String body, Callback callback) {
        postRequest(context, url, body, callback);
    }

    /**
     * Downloads an image into the cache directory and hands its file URI to the callback on the
     * main thread. An empty URL gives the default background drawable; a failed download leaves
     * the view as it is.
     */
    public static void request(Context context, String url, final ImageCallback callback) {
        // A null or empty URL reports the default drawable id synchronously on the calling thread
        // and downloads nothing.
        if (TextUtils.isEmpty(url)) {
            callback.onResourceLoaded(ResUtil.getDrawableId(context, "joy_bg_default"));
            return;
        }
        // The file name comes from the MD5 of the raw URL, so one URL always maps to one file. A
        // repeated download overwrites that file.
        final File file = new File(context.getCacheDir(), "soldavio_image_" + Md5Util.md5Hex(url));
        Request request = new Request.Builder().url(ConfigStore.url(url)).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged and the callback is never called, so the view keeps
                // what it already shows.
                logError("image load failed: " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 200 counts as success. Any other code, including another 2xx, is logged and
                // the response is closed to release its connection.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    logError("image load failed: " + response.code());
                    response.close();
                    return;
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // The whole body is read into memory before it is written. The stream is
                    // closed even if the write throws, and in that case the caller's callback is
                    // not called.
                    out.write(response.body().bytes());
                } finally {
                    out.close();
                }
                // Posted to the main looper so the callback can touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUriLoaded(Uri.fromFile(file));
                    }
                });
            }
        });
    }

    /** Background of the SDK screens: type 0 keeps the layout's own, others load ConfigStore.imageUrl. */
    public static void loadBgImage(Context context, int bgImageType, ImageCallback callback) {
        // Type 0 returns without calling the callback at all.
        if (bgImageType != 0) {
            request(context, ConfigStore.imageUrl, callback);
        }
    }

    /** Sign of the archive requests: the sign buildQueryString() gives the fields gameId and userCode. */
    public static String generateSign(String gameId, String userCode) {
        // The sign covers only these two fields. It is read back from the map, so this relies on
        // buildQueryString() writing "sign" into this same ParamMap instance.
        ParamMap params = new ParamMap().putParam("gameId", gameId).putParam("userCode", userCode);
        // The returned string is discarded; the call is made only for its effect on params.
        requestOf(null, params).buildQueryString();
        return params.get("sign");
    }

    // ---------------------------------------------------------------- saved user

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // The whole UserInfo is stored as one JSON string. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        preferences(context).edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    public static UserInfo getUserInfo(Context context) {
        String json = preferences(context).getString(KEY_USER_INFO, "");
        // A missing key gives the default "", so having no saved user returns null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserInfo.class);
    }

    public static void clearUserInfo(Context context) {
        preferences(context).edit().remove(KEY_USER_INFO).apply();
    }

    /** Drops the saved user and the session, so the next login starts from the login page. */
    public static void clearLoginInfo(Context context) {
        // Clears both the stored copy and ConfigStore's in-memory login state.
        clearUserInfo(context);
        ConfigStore.isLoggedIn = false;
        ConfigStore.loginToken = "";
    }

    public static String getUserId(Context context) {
        UserInfo userInfo = getUserInfo(context);
        // Never returns null: no user, or a user with no id, gives "".
        return userInfo == null || userInfo.userId == null ? "" : userInfo.userId;
    }

    public static String getToken(Context context) {
        UserInfo userInfo = getUserInfo(context);
        return userInfo == null || userInfo.token == null ? "" : userInfo.token;
    }

    /** Hands the login decision (token login of the saved user, or the login page) to the caller. */
    public static void checkAutoLogin(Context context, LoginCheckCallback callback) {
        // Nothing is read here; the callback makes the whole decision.
        callback.onLoginCheck();
    }

    // ---------------------------------------------------------------- register reports

    /** Record kept by this app install for the key. */
    public static String getReport(Context context, String key) {
        // Returns "" when the key was never stored.
        return preferences(context).getString(key, "");
    }

    public static void putLegacyReport(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /** Record kept for this device for the key. */
    public static String fetchReport(Context context, String key) {
        // Uses a separate preferences file from getReport, so the same key can hold different
        // values in the two stores.
        return context.getSharedPreferences("soldavio_device_reports", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putReport(Context context, String key, String value) {
        context.getSharedPreferences("soldavio_device_reports", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // ---------------------------------------------------------------- Google Play orders

    /** Saves the order row, replacing a row of the same SDK order id. */
    public static void saveOrder(Context context, PaymentOrder order) {
        // None of the order methods close this database handle.
        SQLiteDatabase db = DatabaseHelper.getInstance(context).database;
        // The delete and the insert share one transaction. If anything throws before
        // setTransactionSuccessful, endTransaction rolls both back and the old row stays.
        db.beginTransaction();
        try {
            db.delete(ORDER_TABLE, "sdkOrderId = ?", new String[]{order.sdkOrderId});
            db.insert(ORDER_TABLE, null, orderValues(order));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void updateOrder(Context context, PaymentOrder order) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).database;
        // Rewrites every column, sdkOrderId included. When no row matches, nothing is inserted.
        db.update(ORDER_TABLE, orderValues(order), "sdkOrderId = ?", new String[]{order.sdkOrderId});
    }

    public static void removeOrder(Context context, String sdkOrderId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).database;
        // Deleting an unknown id changes nothing.
        db.delete(ORDER_TABLE, "sdkOrderId = ?", new String[]{sdkOrderId});
    }

    public static PaymentOrder getPaymentOrder(Context context, String sdkOrderId) {
        // A null id returns null without touching the database.
        if (sdkOrderId == null) {
            return null;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).database;
        // If several rows share the id, only the first is read; saveOrder keeps it to one row per
        // id.
        Cursor cursor = db.rawQuery("select * from " + ORDER_TABLE + " where sdkOrderId = ?", new String[]{sdkOrderId});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            PaymentOrder order = new PaymentOrder();
            order.userId = cursor.getString(cursor.getColumnIndex("userId"));
            order.sdkOrderId = cursor.getString(cursor.getColumnIndex("sdkOrderId"));
            order.gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
            order.googleOrderId = cursor.getString(cursor.getColumnIndex("googleOrderId"));
            order.productType = cursor.getString(cursor.getColumnIndex("productType"));
            order.productId = cursor.getString(cursor.getColumnIndex("productId"));
            order.productName = cursor.getString(cursor.getColumnIndex("productName"));
            order.price = cursor.getFloat(cursor.getColumnIndex("price"));
            order.purchaseToken = cursor.getString(cursor.getColumnIndex("purchaseToken"));
            order.purchaseState = cursor.getInt(cursor.getColumnIndex("purchaseState"));
            order.verifyFailTime = cursor.getInt(cursor.getColumnIndex("verifyFailTime"));
            order.assisted = cursor.getInt(cursor.getColumnIndex("assisted"));
            return order;
        } finally {
            // The cursor is closed on every path, including the early return when no row matches.
            cursor.close();
        }
    }

    /**
     * The same map serves both insert and update, so its keys must match the table's column names.
     */
    private static ContentValues orderValues(PaymentOrder order) {
        ContentValues values = new ContentValues();
        values.put("userId", order.userId);
        values.put("sdkOrderId", order.sdkOrderId);
        values.put("gameOrderId", order.gameOrderId);
        values.put("googleOrderId", order.googleOrderId);
        values.put("productType", order.productType);
        values.put("productId", order.productId);
        values.put("productName", order.productName);
        values.put("price", order.price);
        values.put("purchaseToken", order.purchaseToken);
        values.put("purchaseState", order.purchaseState);
        values.put("verifyFailTime", order.verifyFailTime);
        values.put("assisted", order.assisted);
        return values;
    }

    /**
     * Asks the server for the state of an SDK order (ct=pay&ac=orderQuery, parameter cno); the
     * reply (OrderQueryResponse, data.status "2" = paid) goes to the callback on the main thread.
     */
    public static void queryOrderStatus(final Context context, final String sdkOrderId, final PayCallback callback) {
        BaseRequestBuilder request = new BaseRequestBuilder(context) {
            @Override
            public ParamMap buildParams() {
                // Starts from the base parameters and adds cno, the SDK order id; buildQueryString
                // then signs the whole set.
                ParamMap params = super.buildParams();
                params.putParam("cno", sdkOrderId);
                return params;
            }
        };
        // The body is already signed, so this calls the string overload of postRequest.
        postRequest(context, "https://sdk.gamesdk.example/common/?ct=pay&ac=orderQuery", request.buildQueryString(),
                new JsonCallback(OrderQueryResponse.class, callback));
    }
}
