/*
 * Process-wide entry point. On start it saves the application context, builds the single
 * dispatcher over SoldaVioSdkInterfaceImpl, and records each activity as it resumes. Everything it
 * holds lives in static fields that other SDK code reads directly, so they are set only once
 * onCreate has run.
 */
package com.soldavio.okjoysdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;

import soldavio.realname.RealNameListener;

/**
 * SDK的Application：创建分发器并记录当前界面
 */
public class SoldaVioSdkApplication extends Application {
    /**
     * The application context, not an activity, so holding it statically keeps no screen alive.
     */
    public static Context context;
    /**
     * Null until the first resume. No callback here clears it, so it keeps the last resumed
     * activity even after that activity is paused or finished.
     */
    public static Activity currentActivity;
    public static SoldaVioSdkDispatcher sdkDispatcher;

    /**
     * Hooks an integrating game may set; the SDK checks them for null before use.
     */
    public static RealNameListener realNameListener;
    public static EventTracker eventTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Created before any activity runs, because OKJOYSDK reads it once.
        sdkDispatcher = new SoldaVioSdkDispatcher(new SoldaVioSdkInterfaceImpl());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates the value, so a created or started activity is not recorded
                // until it reaches the foreground.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 用户事件上报
     */
    public interface EventTracker {
        void onUserIdReady(String userId);

        void onNewUser(Activity activity);

        void onReturningUser(Activity activity);
    }
}
