/*
 * Shows the account-and-password login screen, with Google and Facebook sign-in as alternatives.
 * onCreateView inflates the layout once, loads a background image, reads saved account-login
 * records from the local database into savedAccounts and binds them to a dropdown list. onStart
 * wires the click handlers, and onPause/onResume carry the typed text across pauses. A tap on
 * login is checked locally, then sent to the backend while a loading dialog shows. Google and
 * Facebook taps either reuse an existing session or start the provider's sign-in, and results flow
 * into GoogleLoginCallback or FacebookLoginCallback. toggleAccountList switches the dropdown and
 * its arrow together, driven by accountListExpanded.
 */
package soldavio.login;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import soldavio.adapter.AccountListAdapter;
import soldavio.ads.AdLogger;
import soldavio.base.BaseFragment;
import soldavio.config.ConfigStore;
import soldavio.db.DatabaseHelper;
import soldavio.widget.LoadingDialog;
import soldavio.user.UserInfo;
import soldavio.facebook.FacebookLoginCallbackHelper;
import soldavio.google.GoogleLoginManager;
import soldavio.image.ImageCallback;
import soldavio.network.AccountLoginCallbackWrapper;
import soldavio.network.AccountLoginParams;
import soldavio.paycenter.CacheClearFragment;
import soldavio.util.ClickUtil;
import soldavio.util.ResUtil;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public ImageView bgImageView;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText accountEditText, passwordEditText;
    public ListView accountListView;
    public TextView versionTextView;
    public TextView registerTextView;
    public Button googleLoginButton;
    public Button facebookLoginButton;

    public Button loginButton;

    /**
     * Only passwordHidden is initialised to true; accountListExpanded starts false, so the list
     * starts collapsed and the password masked.
     */
    public boolean accountListExpanded, passwordHidden = true;

    /**
     * Text captured in onPause and written back in onResume; both are null until the first pause.
     */
    public String savedUserName, savedPassWord;

    /**
     * Saved account records with the last-read row first; the same list instance backs
     * accountAdapter, so a list position indexes it directly.
     */
    public ArrayList<UserInfo> savedAccounts;

    public AccountListAdapter accountAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only on the first call and then reused, so all setup below, including
        // the database read, happens once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(ResUtil.getLayoutId(activity, "joy_fragment_account_login_layout"), container, false);

            bgImageView = (ImageView) rootView.findViewById(ResUtil.getId(activity, "bgImageView"));
            backButton = (Button) rootView.findViewById(ResUtil.getId(activity, "backButton"));
            helpButton = (Button) rootView.findViewById(ResUtil.getId(activity, "helpButton"));

            accountEditText = (SoldaVioCustomEditText) rootView.findViewById(ResUtil.getId(activity, "accountEditText"));
            passwordEditText = (SoldaVioCustomEditText) rootView.findViewById(ResUtil.getId(activity, "passwordEditText"));

            accountListView = (ListView) rootView.findViewById(ResUtil.getId(activity, "accountListView"));

            versionTextView = (TextView) rootView.findViewById(ResUtil.getId(activity, "versionTextView"));

            googleLoginButton = (Button) rootView.findViewById(ResUtil.getId(activity, "googleLoginButton"));
            facebookLoginButton = (Button) rootView.findViewById(ResUtil.getId(activity, "facebookLoginButton"));

            AdLogger.log(accountEditText.getEditText());
            AdLogger.log(passwordEditText.getEditText());

            loginButton = (Button) rootView.findViewById(ResUtil.getId(activity, "loginButton"));
            registerTextView = (TextView) rootView.findViewById(ResUtil.getId(activity, "registerTextView"));

            // The callback sets the background from either a resource ID or a URI, whichever form
            // the image arrives in.
            AdLogger.request(activity, ConfigStore.imageUrl, new ImageCallback() {

                @Override
                public void onResourceLoaded(int resourceID) {
                    bgImageView.setImageResource(resourceID);
                }

                @Override
                public void onUriLoaded(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });

            // 读取本地保存的账号登录记录，最新的排在前面
            SQLiteDatabase database = DatabaseHelper.getInstance(activity).database;
            // Only rows with loginType 2 are read, and that column is later used as an index into
            // SoldaVioSdkLoginType.values().
            String sql = "select * from user_login_record where loginType = " + 2;
            ArrayList<UserInfo> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, null);
                // An empty table gives an empty list, because moveToFirst returns false and the
                // loop never runs.
                if (cursor.moveToFirst()) {
                    do {
                        String userId = cursor.getString(cursor.getColumnIndex("userId"));
                        String userName = cursor.getString(cursor.getColumnIndex("userName"));
                        String passWord = cursor.getString(cursor.getColumnIndex("passWord"));
                        String phone = cursor.getString(cursor.getColumnIndex("phone"));
                        int loginType = cursor.getInt(cursor.getColumnIndex("loginType"));
                        String realName = cursor.getString(cursor.getColumnIndex("realName"));
                        String idCard = cursor.getString(cursor.getColumnIndex("idCard"));
                        int isReal = cursor.getInt(cursor.getColumnIndex("isReal"));
                        int isAdult = cursor.getInt(cursor.getColumnIndex("isAdult"));
                        int age = cursor.getInt(cursor.getColumnIndex("AGE"));
                        UserInfo userInfo = new UserInfo();
                        userInfo.userId = userId;
                        userInfo.userName = userName;
                        userInfo.passWord = passWord;
                        userInfo.phone = phone;
                        // The stored integer is used as an ordinal; with the filter above it is
                        // always 2, so the enum needs at least three constants.
                        userInfo.loginType = SoldaVioSdkLoginType.values()[loginType];
                        userInfo.realName = realName;
                        userInfo.idCard = idCard;
                        // Flags are stored as integers, and only 1 counts as true; 0 or any other
                        // value becomes false.
                        userInfo.isReal = isReal == 1;
                        userInfo.isAdult = isAdult == 1;
                        userInfo.age = String.valueOf(age);
                        list.add(userInfo);
                    } while (cursor.moveToNext());
                }
                // Reversing the order the query returned puts the last-returned row first, so rows
                // A, B, C are listed as C, B, A. If any row throws, the catch skips this step and
                // keeps the rows read so far, in query order.
                Collections.reverse(list);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including when rawQuery or a column read
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }

            savedAccounts = list;

            // With no saved accounts, the dropdown button is hidden so the empty list cannot be
            // opened.
            if (savedAccounts.size() == 0) {
                accountEditText.setRightButtonVisibility(false);
            }

            accountAdapter = new AccountListAdapter(activity, savedAccounts);
            accountListView.setAdapter(accountAdapter);

            String registerText = ResUtil.getString(activity, "joy_string_btn_title_go_to_register");

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(registerText);
            // 构建绑定监听器
            ServiceSpan serviceSpan = new ServiceSpan(this);
            RegisterSpan registerSpan = new RegisterSpan(this);
            // 获取点击事件位置，实际为全字区域
            int start = 0;
            int end = start + registerText.length();

            builder.setSpan(registerSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(serviceSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            registerTextView.setText(builder);
            // LinkMovementMethod is what routes taps on the text to clickable spans in it; the
            // highlight colour set next replaces the default tap highlight.
            registerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            registerTextView.setHighlightColor(ResUtil.getColor(activity, "joy_clear"));

            String version = String.format("v%s", "10.4");
            versionTextView.setText(version);

            // The back button is hidden on this screen.
            backButton.setVisibility(View.GONE);

            TextUtils.isEmpty(ConfigStore.appVersion);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are assigned again on every start; View.setOnClickListener replaces any
        // earlier listener, so repeated starts do not stack handlers.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        passwordEditText.rightButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);

        googleLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);

        accountEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.OnRightButtonClickListener() {

            @Override
            public void onClick(View v) {
                // The account field's right button is the arrow that opens and closes the
                // saved-account list.
                toggleAccountList(AccountLoginFragment.this);
            }
        });

        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking an entry fills both fields from the saved record, then collapses the
                // list, which must be open for an item to be tapped.
                UserInfo userInfo = savedAccounts.get(position);
                accountEditText.setText(userInfo.userName);
                passwordEditText.setText(userInfo.passWord);

                toggleAccountList(AccountLoginFragment.this);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saved here so onResume can write the same text back.
        savedUserName = accountEditText.getText();
        savedPassWord = passwordEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the very first resume these are still null.
        accountEditText.setText(savedUserName);
        passwordEditText.setText(savedPassWord);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            goBack();
        } else if (helpButton == v) {
            // 开启调试配置时显示 AppLovin 调试器
            if (ResUtil.isConfigEnabled(activity, "SoldaVioShowMediationDebugger")) {
                AppLovinSdk.getInstance(activity).showMediationDebugger();
            } else {
                showFragment(new CacheClearFragment(), true);
            }
        } else if (passwordEditText.rightButton == v) {
            // The flag flips first, then icon and input type follow it. Starting hidden, one tap
            // sets passwordHidden to false, keeps the "display" icon and switches to plain text; a
            // second tap restores the masked type and the "not display" icon.
            passwordHidden = !passwordHidden;
            int iconId = ResUtil.getDrawableId(activity, "joy_icon_pwd_display");
            if (passwordHidden) {
                iconId = ResUtil.getDrawableId(activity, "joy_icon_pwd_not_display");
                passwordEditText.setInputType("password");
            } else {
                passwordEditText.setInputType("text");
            }
            // Moves the caret to the end of the current text after the input type changes; skipped
            // when the field is empty.
            if (!TextUtils.isEmpty(passwordEditText.getText())) {
                passwordEditText.getEditText().setSelection(passwordEditText.getText().length());
            }
            passwordEditText.rightButton.setBackgroundResource(iconId);
        } else if (loginButton == v) {
            // Quick repeat taps are dropped, so one tap burst sends at most one login request.
            if (ClickUtil.isFastClick()) {
                return;
            }
            String userName = accountEditText.getText();
            String passWord = passwordEditText.getText();
            String tips;
            // Checks run in order and stop at the first failure, each logging and toasting its own
            // message: empty name, empty password, then length. A 5-character password fails the
            // minimum, a 17-character one fails the maximum, and 6 to 16 characters pass.
            if (TextUtils.isEmpty(userName)) {
                tips = ResUtil.getString(activity, "joy_string_tips_account_cannot_be_empty");
                AdLogger.logError(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(passWord)) {
                tips = ResUtil.getString(activity, "joy_string_tips_password_cannot_be_empty");
                AdLogger.logError(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            } else if (passWord.length() < 6) {
                tips = ResUtil.getString(activity, "joy_string_tips_passwrod_min_length");
                AdLogger.logError(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            } else if (passWord.length() > 16) {
                tips = ResUtil.getString(activity, "joy_string_tips_passwrod_max_length");
                AdLogger.logError(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            } else {
                // 效验成功后，进行登录
                LoadingDialog dialog = new LoadingDialog(activity);
                dialog.show();
                // The dialog and the password go to the callback, which gets the server response
                // through AccountLoginCallbackWrapper.
                AccountLoginCallback accountLoginCallback = new AccountLoginCallback(this, dialog, passWord);
                AdLogger.request(activity, "https://sdk.game-platform.example/common/?ct=user&ac=login",
                        new AccountLoginParams(activity, userName, passWord).build(),
                        new AccountLoginCallbackWrapper(accountLoginCallback));
            }
        } else if (googleLoginButton == v) {
            if (ClickUtil.isFastClick()) {
                return;
            }

            // The callback and activity are stored in GoogleLoginManager's static fields before
            // sign-in begins; a null activity leaves the earlier stored one in place.
            GoogleLoginCallback googleLoginCallback = new GoogleLoginCallback(this);
            if (activity != null) {
                GoogleLoginManager.activity = activity;
            }
            GoogleLoginManager.loginListener = googleLoginCallback;
            GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            // An account already signed in on the device skips the Google UI, and its ID token
            // goes straight to the backend login.
            if (lastSignedInAccount != null) {
                AdLogger.log("用户已通过 Google 登录应用");
                String idToken = lastSignedInAccount.getIdToken();
                googleLoginCallback.loginWithGoogleToken(idToken);
            } else {
                AdLogger.log("用户未通过 Google 登录应用");
                String clientId = ConfigStore.webClientId;
                // The web client ID comes from ConfigStore first and falls back to the manifest
                // meta-data; if both are empty, the user is told and sign-in stops.
                if (TextUtils.isEmpty(clientId)) {
                    clientId = ResUtil.getMetaData(activity, "SOLDAVIO_GOOGLE_PLAY_OAUTH2_WEB_CLIENT_ID");
                }
                if (TextUtils.isEmpty(clientId)) {
                    String tips = ResUtil.getString(activity, "joy_string_tips_google_play_client_id_no_config");
                    AdLogger.logError(tips);
                    AdLogger.logError(tips);
                    Toast.makeText(googleLoginCallback.fragment.activity, tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                Scope scope = new Scope("https://www.googleapis.com/auth/androidpublisher");
                // The sign-in options ask for an ID token issued for that client ID plus the extra
                // scope, and the client is kept in GoogleLoginManager.signInClient.
                GoogleLoginManager.signInClient = GoogleSignIn.getClient(activity,
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId)
                                .requestScopes(scope).build());
                // The sign-in result comes back to the host activity's onActivityResult with
                // request code 9001.
                activity.startActivityForResult(GoogleLoginManager.signInClient.getSignInIntent(), 9001);
            }
        } else if (facebookLoginButton == v) {
            if (ClickUtil.isFastClick()) {
                return;
            }

            // 跳转 Facebook 授权页面
            FacebookLoginCallbackHelper helper = FacebookLoginCallbackHelper.Holder.INSTANCE;
            FacebookLoginCallback facebookLoginCallback = new FacebookLoginCallback(this);
            // The Facebook application ID and client token must both be present in the manifest
            // meta-data; if either is missing, it is logged and toasted and no login starts.
            if (TextUtils.isEmpty(ResUtil.getMetaData(activity, "com.facebook.sdk.ApplicationId"))) {
                AdLogger.logError("com.facebook.sdk.ApplicationId not configured");
                Toast.makeText(facebookLoginCallback.fragment.activity, "com.facebook.sdk.ApplicationId not configured", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(ResUtil.getMetaData(activity, "com.facebook.sdk.ClientToken"))) {
                AdLogger.logError("com.facebook.sdk.ClientToken not configured");
                Toast.makeText(facebookLoginCallback.fragment.activity, "com.facebook.sdk.ClientToken not configured", Toast.LENGTH_SHORT).show();
            } else {
                // The result callback is registered with the helper's callbackManager on every
                // tap, before any login call, so the flow started below reports through it.
                LoginManager.getInstance().registerCallback(helper.callbackManager,
                        new soldavio.facebook.FacebookLoginCallback(helper, facebookLoginCallback, activity));
                AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                // A current, unexpired token skips the Facebook UI, and its user ID and token go
                // straight to the backend; otherwise login asks only for the public_profile
                // permission.
                if (currentAccessToken != null && !currentAccessToken.isExpired()) {
                    AdLogger.log("Facebook 已登录");
                    facebookLoginCallback.onFacebookLogin(currentAccessToken.getUserId(), currentAccessToken.getToken());
                } else {
                    AdLogger.log("Facebook 未登录，调用登录");
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
                }
            }
        }
    }

    /**
     * Static so the anonymous listeners can call it, passing the fragment in.
     */
    public static void toggleAccountList(AccountLoginFragment fragment) {
        // 实例化旋转动画
        float fromDegrees = 0;
        float toDegrees = 0;
        // The arrow turns 0 to 180 degrees when opening and 180 to 360 when closing, so after one
        // open-close cycle it is back at its starting angle.
        if (fragment.accountListExpanded) {
            AdLogger.log("关闭列表");
            fromDegrees = 180f;
            toDegrees = 360f;
        } else {
            AdLogger.log("展开列表");
            fromDegrees = 0f;
            toDegrees = 180f;
        }
        // The pivot is the centre of the button: 0.5 of its own width and height.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // 持续半秒
        animation.setDuration(500);
        // Keeps the button at the final angle after the half-second animation instead of snapping
        // back.
        animation.setFillAfter(true);

        // 开始
        fragment.accountEditText.setRightButtonAnimation(animation);

        // Visibility is chosen from the old flag, so the flag must be flipped only afterwards, as
        // the last step.
        if (!fragment.accountListExpanded) { // 展开状态
            fragment.accountListView.setVisibility(View.VISIBLE);
        } else {
            fragment.accountListView.setVisibility(View.GONE);
        }

        fragment.accountListExpanded = !fragment.accountListExpanded;
    }

}
