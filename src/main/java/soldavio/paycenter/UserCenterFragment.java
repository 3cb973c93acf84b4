/*
 * Account center screen. onCreateView inflates and binds the views once and caches rootView; when
 * the channel code is 78 it uses a separate layout and sets ssyxMode. onStart attaches this
 * fragment as click listener to each button and refreshes the account line from
 * AdLogger.getUserInfo on every start. onClick dispatches by comparing the clicked view with the
 * bound fields, then either opens sub-fragments through showFragment or closes the activity.
 * ssyxMode, fixed during onCreateView, decides whether logout asks for confirmation or opens a web
 * page in a browser.
 */
package soldavio.paycenter;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;

import soldavio.listener.SoldaVioListeners;
import soldavio.ads.AdLogger;
import soldavio.activation.ConfirmDialog;
import soldavio.config.ConfigStore;
import soldavio.login.PhoneBindFragment;
import soldavio.login.RealNameFragment;
import soldavio.user.UserInfo;
import soldavio.util.ClickUtil;
import soldavio.util.ResUtil;
import soldavio.base.BaseFragment;
import soldavio.image.ImageCallback;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    public Button backButton;// 返回按钮
    public Button helpButton;// 帮助按钮
    public TextView accountTextView;// 当前账号
    public Button modifyPwdButton;// 修改密码按钮
    public Button bindingPhoneButton;// 绑定手机按钮
    public Button realNameButton;// 实名认证按钮
    public Button logoutButton;// 登出按钮
    public TextView versionTextView;// 版本号
    public ImageView bgImageView;// 背景图

    public View rootView;
    /**
     * Set only in onCreateView and never reset, since the layout is inflated once per fragment
     * instance.
     */
    public boolean ssyxMode = false;

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in onCreateView; a view not among
        // them falls through with no action.
        if (backButton == v) {
            // 关闭界面，执行关闭回调功能
            activity.finish();
            // The activity is finished before the global user-center listener hears onClosed,
            // which receives a model built from null.
            SoldaVioSdkOpenUserCenterListener userCenterListener = SoldaVioListeners.openUserCenterListener;
            if (null != userCenterListener) {
                userCenterListener.onClosed(new SoldaVioSdkOpenUserCenterCallBackModel(null));
            }
        } else if (helpButton == v) {
            // When the SoldaVioShowMediationDebugger config flag is on, the help button opens the
            // AppLovin mediation debugger instead of the cache clear screen.
            boolean enabled = ResUtil.isConfigEnabled(activity, "SoldaVioShowMediationDebugger");
            if (enabled) {
                AppLovinSdk.getInstance(activity).showMediationDebugger();
            } else {
                CacheClearFragment cacheClearFragment = new CacheClearFragment();
                showFragment(cacheClearFragment, true);
            }
        } else if (modifyPwdButton == v) {
            // Returns early when isFastClick reports a quick repeat, so a double tap does not push
            // the screen twice.
            if (ClickUtil.isFastClick()) {
                return;
            }
            UserInfo userInfo = AdLogger.getUserInfo(activity);
            // Missing user info counts as an empty phone, so without a bound phone the password
            // screen is refused with a long toast.
            String phone = null == userInfo ? "" : userInfo.phone;
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(
                        activity,
                        ResUtil.getString(activity, "joy_string_tips_modify_pwd_need_phone"),
                        Toast.LENGTH_LONG
                ).show();
                return;
            }
            PasswordFragment fragment = new PasswordFragment();
            showFragment(fragment, true);
        } else if (bindingPhoneButton == v) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            UserInfo userInfo = AdLogger.getUserInfo(activity);
            String phone = null == userInfo ? "" : userInfo.phone;
            // The reverse of the password check: binding opens only when no phone is stored;
            // otherwise the toast appends the bound number to the tip text.
            if (TextUtils.isEmpty(phone)) {
                PhoneBindFragment fragment = new PhoneBindFragment();
                showFragment(fragment, true);
            } else {
                Toast.makeText(
                        activity,
                        String.format(
                                "%s%s",
                                ResUtil.getString(activity, "joy_string_tips_has_bind_phone"),
                                phone
                        ),
                        Toast.LENGTH_LONG
                ).show();
            }
        } else if (realNameButton == v) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            UserInfo userInfo = AdLogger.getUserInfo(activity);
            RealNameFragment realNameFragment = new RealNameFragment();
            Bundle bundle = new Bundle();
            // hasReal is false when user info is missing, not only when the user is unverified.
            bundle.putBoolean("hasReal", null != userInfo && userInfo.isReal);
            realNameFragment.setArguments(bundle);
            showFragment(realNameFragment, true);
            // realNameListener is a static field on RealNameFragment, so this assignment replaces
            // any listener set earlier from elsewhere.
            RealNameFragment.realNameListener = new RealNameFragment.RealNameListener() {
                @Override
                public void onRealNameSuccess(UserInfo userInfo) {
                    int age = 0;
                    // An empty age leaves 0, and "18" parses to 18; non-numeric text makes
                    // parseInt throw NumberFormatException inside this callback.
                    if (!TextUtils.isEmpty(userInfo.age)) {
                        age = Integer.parseInt(userInfo.age);
                    }
                    SoldaVioSdkRealNameCallBackModel realNameCallbackModel = new SoldaVioSdkRealNameCallBackModel(true, userInfo.isAdult, age);
                }

                @Override
                public void onCancel() {

                }
            };
        } else if (logoutButton == v) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            // In normal mode logout goes through a confirm dialog; in ssyx mode the same button
            // opens a fixed web page instead.
            if (!ssyxMode) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.message = ResUtil.getString(activity, "joy_string_tips_if_sure_logout");
                confirmDialog.cancelButtonVisible = true;
                confirmDialog.logoutListener = new ConfirmDialog.LogoutListener() {

                    @Override
                    public void onConfirm(View view) {
                        // 登出并关闭当前界面
                        OKJOYSDK.getInstance().logout(null);
                        activity.finish();
                    }

                    @Override
                    public void onCancel(View view) {
                        // 啥都不干
                    }
                };
                confirmDialog.show();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);//动作，查看
                Uri uri = Uri.parse("https://link.game.example/lp/page.html");//设置跳转的网站
                intent.setData(uri);
                // resolveActivity returns null when no installed app can view the URI, and a toast
                // then asks for a browser; otherwise a chooser lets the user pick one.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
                    Log.i("game_sdk_log", "componentName == " + componentName.getClassName());
                    activity.startActivity(Intent.createChooser(intent, "请选择打开的浏览器"));
                } else {
                    Toast.makeText(activity, "请下载浏览器后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because rootView is cached, a recreated view reuses the first inflation and skips all of
        // this setup, including the ssyxMode decision.
        if (rootView == null) {
            // Channel code 78 picks the ssyx layout. Both layouts must contain every id looked up
            // below, since these views are later used without null checks.
            if (ResUtil.getChannelCode(activity).equalsIgnoreCase("78")) {
                int layoutResId = ResUtil.getLayoutId(activity, "joy_fragment_ssyx_user_center_layout");
                rootView = inflater.inflate(layoutResId, container, false);
                ssyxMode = true;
            } else {
                int layoutResId = ResUtil.getLayoutId(activity, "joy_fragment_user_center_layout");
                rootView = inflater.inflate(layoutResId, container, false);
            }

            int bgImageViewId = ResUtil.getId(activity, "bgImageView");
            bgImageView = (ImageView) rootView.findViewById(bgImageViewId);

            int backButtonResId = ResUtil.getId(activity, "backButton");
            backButton = (Button) rootView.findViewById(backButtonResId);

            int helpButtonResId = ResUtil.getId(activity, "helpButton");
            helpButton = (Button) rootView.findViewById(helpButtonResId);

            int accountTextViewResId = ResUtil.getId(activity, "accountTextView");
            accountTextView = (TextView) rootView.findViewById(accountTextViewResId);

            int modifyPwdButtonResId = ResUtil.getId(activity, "modifyPwdButton");
            modifyPwdButton = (Button) rootView.findViewById(modifyPwdButtonResId);

            int bindingPhoneButtonResId = ResUtil.getId(activity, "bindingPhoneButton");
            bindingPhoneButton = (Button) rootView.findViewById(bindingPhoneButtonResId);

            int realNameButtonResId = ResUtil.getId(activity, "realNameButton");
            realNameButton = (Button) rootView.findViewById(realNameButtonResId);

            int logoutButtonResId = ResUtil.getId(activity, "logoutButton");
            logoutButton = (Button) rootView.findViewById(logoutButtonResId);

            int versionTextViewResId = ResUtil.getId(activity, "versionTextView");
            versionTextView = (TextView) rootView.findViewById(versionTextViewResId);

            // 加载背景图
            AdLogger.loadBgImage(activity, ConfigStore.bgImageType, new ImageCallback() {
                @Override
                public void onResourceLoaded(int resId) {
                    bgImageView.setImageResource(resId);
                }

                @Override
                public void onUriLoaded(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });

            // In ssyx mode the logout button stays visible whatever the account-switch flag says,
            // since there it opens a web page rather than logging out.
            if (!ssyxMode) {
                // 如果账号切换功能已关闭，则隐藏登出按钮
                boolean accountSwitchDisabled = ConfigStore.accountSwitchDisabled;
                if (accountSwitchDisabled) {
                    AdLogger.log("SDK账号切换功能已关闭");
                    logoutButton.setVisibility(View.GONE);
                } else {
                    AdLogger.log("SDK账号切换功能未关闭");
                }
            }

            // The version is fixed in code and is shown as "v10.4".
            String version = "10.4";
            versionTextView.setText(String.format("v%s", version));

            // 隐藏实名认证按钮
            realNameButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are attached here rather than in onCreateView, so each start sets them again;
        // setting the same listener again simply replaces it.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        bindingPhoneButton.setOnClickListener(this);
        realNameButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        String currentAccountTextTip = ResUtil.getString(activity, "joy_string_tips_current_account");
        // Re-read on every start so that returning to this screen shows the current user name;
        // with no user info the line shows only the tip text.
        UserInfo userInfo = AdLogger.getUserInfo(activity);
        String currentAccountText = String.format(
                "%s%s",
                currentAccountTextTip,
                null == userInfo ? "" : userInfo.userName
        );
        accountTextView.setText(currentAccountText);
    }
}
