/*
 * Shows UserCenterFragment full screen in the window's content root.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import soldavio.paycenter.UserCenterFragment;

/**
 * 用户中心界面，承载 UserCenterFragment
 */
public class SoldaVioUserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, when the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UserCenterFragment())
                    .commit();
        }
    }
}
