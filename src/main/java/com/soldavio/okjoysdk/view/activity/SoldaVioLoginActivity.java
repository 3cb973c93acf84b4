/*
 * Shows the login flow full screen, or a standalone forced real-name step when the launching
 * intent asks for it. It forwards activity results to OKJOYSDK and to the Facebook callback
 * manager.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;

import soldavio.facebook.FacebookLoginCallbackHelper;
import soldavio.login.AccountLoginFragment;
import soldavio.login.RealNameFragment;

/**
 * 登录界面，承载 AccountLoginFragment；登录流程要求实名时承载 RealNameFragment
 */
public class SoldaVioLoginActivity extends Activity {
    public static final String EXTRA_REAL_NAME = "soldavio_real_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After recreation the fragment manager restores the
        // committed fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new AccountLoginFragment();
            // A missing extra counts as false, so a plain launch shows account login.
            if (getIntent().getBooleanExtra(EXTRA_REAL_NAME, false)) {
                RealNameFragment realNameFragment = new RealNameFragment();
                realNameFragment.standaloneMode = true;
                realNameFragment.forcedMode = true;
                fragment = realNameFragment;
            }
            // Replacing into android.R.id.content, the window's content root, means the activity
            // needs no layout of its own.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google 登录结果（9001）与 Facebook 登录结果
        OKJOYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookLoginCallbackHelper.Holder.INSTANCE.callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
