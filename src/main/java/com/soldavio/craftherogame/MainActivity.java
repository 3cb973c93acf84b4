/*
 * Hosts an HTML5 game in a full-screen WebView and connects it to a native game SDK for login,
 * purchases, rewarded ads and exit. The page asks for native actions by navigating to URLs that
 * shouldOverrideUrlLoading intercepts. That method records the requested item in ADmode and calls
 * the SDK. The listeners registered in sdk_listener later read ADmode to run the matching
 * JavaScript function back in the page. Every lifecycle, result and permission callback goes to
 * the framework first and then to the SDK singleton, and page console messages that pass a keyword
 * filter are encoded into a report URL and opened with an intent.
 */
package com.soldavio.craftherogame;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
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
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener
{
    /**
     * Log tag shared by every SDK listener's Log.i call, so filtering logcat on this one value
     * shows the whole sequence of SDK callbacks.
     */
    private String TAG = "soldavio_sdk_log";

    private ActionBar actionBar;

    /**
     * Compared by reference against the clicked view in onClick to pick which SDK call to make.
     */
    private Button initButton;
    private Button loginButton;
    private Button logoutButton;
    private Button roleInfoButton;
    private Button payButton;
    private Button userCenterButton;
    private Button rewardAdButton;
    private Button interstitialAdButton;
    private Button archivesUpLoadFileButton;
    private Button archivesGetFileButton;
    private Button closeAccountChangeButton;
    private Button submitGameProgressButton;
    private Button exitGameButton;
    /**
     * Assigned in onCreate before sdk_init. The login, pay and reward listeners all call into it,
     * so it has to be set before any of them fires.
     */
    private WebView webView;//声明WebView对象
    /**
     * Stays null until the login listener fires. sdk_pay and sdk_submitRoleId hand it to the SDK
     * as it is, and sdk_pay also builds the order id from it.
     */
    private String userId; //登录成功后由SDK返回
    /**
     * Request code written by shouldOverrideUrlLoading and read later by the pay and reward
     * callbacks. Values "0" to "6" pick the page function a finished reward ad runs; "7" to "11"
     * pick both the product id in sdk_pay and the page function run after payment. It holds only
     * the last request, so a second request made before the first callback arrives replaces it.
     */
    private String ADmode;
    /**
     * Passed to archivesGetFile and tested again in the download listener's onSuccess; nothing in
     * this class reassigns it.
     */
    private boolean needDownArchiveFile = true; //是否需要自己下载存档文件

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //不显示标题栏
        if(Build.VERSION.SDK_INT >= 28){
            HideUI();
            setContentView(R.layout.activity_main);
        }
        setContentView(R.layout.activity_main);

        //注册监听器
        sdk_listener();
        // Listeners are registered before anything else touches the SDK, so the init result
        // produced by sdk_init below already has a listener. The SDK's own onCreate hook runs
        // between the two.
        OKJOYSDK.getInstance().onCreate(this);

        webView=(WebView)findViewById(R.id.webview); //ＩＤ一定要设置对，否则空指针异常
        // Init runs only after webView is found, so any callback that reaches into the page after
        // init already has a WebView to call.
        sdk_init();
        // Intercepts page console output. Returning true marks each message as handled so the
        // WebView does not log it itself, and messages that pass the keyword filter are reported
        // by opening a URL.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage console) {
                System.out.println("控制台:"+console.message()+", "+console.lineNumber());
                // Starts true; any keyword match below turns it off, and only messages still true
                // at the end are reported.
                Boolean errorfilter=true;
                String mymessage=console.message();
                System.out.println("记录"+console.sourceId());
                // The message is made URL-safe by replacing characters in a fixed order: space
                // becomes "_", then ':' becomes "_c1_", '=' "_c2_", '/' "_c3_", '.' "_c4_", ','
                // "_c5_", '<' "_c6_", '>' "_c7_", '?' "_c8_", '|' "_c9_" and '*' "_c10_". For
                // example "a.b: x" becomes "a.b:_x", then "a.b_c1__x", then "a_c4_b_c1__x". The
                // tokens hold only underscores, letters and digits, so later steps never rewrite
                // them.
                String logfile="http://www.gamestudio.example/als/report/index.asp?data=A100_"+mymessage.replace(" ","_").replace(":","_c1_").replace("=","_c2_").replace("/","_c3_").replace(".","_c4_").replace(",","_c5_").replace("<","_c6_").replace(">","_c7_").replace("?","_c8_").replace("|","_c9_").replace("*","_c10_");
                // The keyword tests run on the encoded string, so each keyword must be written in
                // encoded form: a message containing "frame missing" is caught by "frame_missing"
                // because spaces are already underscores. The tests are independent, so any single
                // match suppresses the report and their order does not matter.
                if(logfile.contains("XMLHttpRequest")){errorfilter=false;}
                if(logfile.contains("GetFocus")){errorfilter=false;}
                if(logfile.contains("blocking")){errorfilter=false;}
                if(logfile.contains("InAPP")){errorfilter=false;}
                if(logfile.contains("LostFocus")){errorfilter=false;}
                if(logfile.contains("WebSocket")){errorfilter=false;}
                if(logfile.contains("cancelable")){errorfilter=false;}
                if(logfile.contains("autoplay")){errorfilter=false;}
                if(logfile.contains("Audio_cache")){errorfilter=false;}
                if(logfile.contains("long-running")){errorfilter=false;}
                if(logfile.contains("Blink_deferred")){errorfilter=false;}
                if(logfile.contains("creatdiv")){errorfilter=false;}
                if(logfile.contains("audio")){errorfilter=false;}
                if(logfile.contains("Gamepad")){errorfilter=false;}
                if(logfile.contains("Canvas2D")){errorfilter=false;}
                if(logfile.contains("WebGL")){errorfilter=false;}
                if(logfile.contains("frame_missing")){errorfilter=false;}

                // The fixed URL prefix counts toward the 200 characters. Truncation happens after
                // filtering, so a keyword beyond the cut still suppresses the report.
                if(logfile.length() > 200){
                    logfile=logfile.substring(0, 200);
                }
                // The OS release and console line number are added after truncation, so the final
                // URL can exceed 200 characters. For example, a 250-character string is cut to 200
                // and then grows by two underscores, the release text and the line digits.
                logfile=logfile+"_"+Build.VERSION.RELEASE+"_"+console.lineNumber();

                //未被过滤的控制台消息通过浏览器打开上报地址
                if(errorfilter){
                    // The report is sent as an ACTION_VIEW intent, so each unfiltered message
                    // hands its URL to whichever app on the device handles it.
                    Uri uri = Uri.parse(logfile);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }


                return true;
            }

        });

        // Sends page navigations through WebViewController, which is where the page's requests for
        // native actions are decoded.
        webView.setWebViewClient(new WebViewController()); //调用内部类Controller;

        WebSettings webSettings= webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        System.out.println(Build.MODEL+"_V_"+Build.VERSION.RELEASE);//系统型号
        // JavaScript is needed both by the game and by the javascript: URLs and evaluateJavascript
        // calls this class makes back into the page.
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能。
        webSettings.setAllowFileAccessFromFileURLs(true);//允许file协议页面中的JS访问其他本地文件
        webSettings.setDatabaseEnabled(true);//启用 HTML5 数据库。
        // Lets page audio and video start without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);  // 将图片调整到适合 WebView 的大小。
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小。
        webSettings.setBuiltInZoomControls(false);  //隐藏缩放按钮
        webSettings.setSupportZoom(false); //不支持缩放

        webSettings.setDisplayZoomControls(false); //不显示放大缩小控件


        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存

        //载入HTML网页数据
        webView.loadUrl("file:///android_asset/index.html?gamestudio");

    }

    /**
     * Removes the title bar, lets content extend into a short-edge display cutout, and sets sticky
     * immersive flags so the status and navigation bars stay hidden until the user swipes. Any
     * exception is caught and only printed, so a failure leaves the default window chrome but does
     * not stop onCreate.
     */
    private void HideUI() {
        //隐藏掉标题和手机顶部状态栏
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The changed attributes are written back with setAttributes so the window applies the
            // new cutout mode.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
            System.out.println("记录HideUI1");
        } catch(Exception e){
            //失败提示
            System.out.println("记录HideUIError1");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        try{
            View decorView = getWindow().getDecorView();
            super.onWindowFocusChanged(hasFocus);
            if (hasFocus) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                System.out.println("GetFocus");
                webView.loadUrl("javascript:GetFocus()");

            }else{
                System.out.println("LostFocus");
                webView.loadUrl("javascript:LostFocus()");
            }
            System.out.println("记录HideUI2");
        } catch(Exception e){
            //失败提示
            System.out.println("记录HideUIError2");
        }


    }



    /**
     * Handles load errors and decides which navigations the WebView performs. Page commands arrive
     * here as navigations whose URL contains a keyword.
     */
    private class WebViewController extends WebViewClient{

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On any load error the WebView reloads its original URL for the current page, before
            // the default error handling runs.
            view.loadUrl(view.getOriginalUrl());
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try{
                String url = request.getUrl().toString(); //获取点击网页中的连接URL
                System.out.println("系统报告: 网页信息"+url);

                // Starts SDK login. The page hears the result later, through the login listener's
                // S5Login(...) call.
                if(url.contains("S5Login")){
                    sdk_login();
                }

                if(url.contains("S5CT")){
                    sdk_openUserCenter();
                }

                // ShowAD0 to ShowAD6 each store their digit in ADmode before showing the same
                // reward placement. onReward later maps "0" to pixelset() and "1" through "6" to
                // S5B6() through S5B11().
                if(url.contains("ShowAD0")){
                    ADmode="0";
                    sdk_showRewardAd();
                }

                if(url.contains("ShowAD1")){
                    ADmode="1";
                    sdk_showRewardAd();
                }

                if(url.contains("ShowAD2")){
                    ADmode="2";
                    sdk_showRewardAd();
                }

                if(url.contains("ShowAD3")){
                    ADmode="3";
                    sdk_showRewardAd();
                }

                if(url.contains("ShowAD4")){
                    ADmode="4";
                    sdk_showRewardAd();
                }

                if(url.contains("ShowAD5")){
                    ADmode="5";
                    sdk_showRewardAd();
                }

                if(url.contains("ShowAD6")){
                    ADmode="6";
                    sdk_showRewardAd();
                }

                // S5buy1 to S5buy5 map to ADmode "7" to "11". sdk_pay turns that value into a
                // product id, and the pay listener turns it into S5B1() to S5B5().
                if(url.contains("S5buy1")){
                    ADmode="7";
                    sdk_pay();
                }

                if(url.contains("S5buy2")){
                    ADmode="8";
                    sdk_pay();
                }

                if(url.contains("S5buy3")){
                    ADmode="9";
                    sdk_pay();
                }

                if(url.contains("S5buy4")){
                    ADmode="10";
                    sdk_pay();
                }

                if(url.contains("S5buy5")){
                    ADmode="11";
                    sdk_pay();
                }

                System.out.println("SYSOUT"+ADmode);


                // Links on the same host the console reporter uses are also handed to an external
                // app through ACTION_VIEW. This step does not affect the return value below.
                if (url.contains("gamestudio.example")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

                // Returning false lets the WebView itself load packaged asset pages and URLs
                // containing the address prefix tested here. Every other URL, including the
                // command URLs above, is cancelled by returning true. The test is a substring
                // check on the whole URL, not on the host alone.
                if(url.contains("file:///android_asset/") || url.contains("192.168.1")){
                    return false;
                }else{
                    return true;
                }

            }
            catch(Exception e){
                //失败提示
            }

            // Reached only when the try block throws, and cancels the navigation just as an
            // unmatched URL does.
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down and starts tracking it. The default onKeyUp then sees a
        // tracked, uncancelled back key and calls onBackPressed, which hands exit to the SDK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override calls the framework first and then forwards the same event to the
     * SDK singleton, keeping the SDK in step with this Activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        OKJOYSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OKJOYSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OKJOYSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OKJOYSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OKJOYSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OKJOYSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded unchanged so the SDK can handle the results of activities it launched through
        // this Activity.
        OKJOYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OKJOYSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v)
    {
        // The first button that matches the clicked view by reference wins, and a view matching
        // none is ignored. The pay and reward branches use whatever ADmode the page set last, and
        // sdk_pay sends an empty product id when ADmode is not "7" to "11".
        if ( initButton == v )
        {
            sdk_init();
        } else if ( loginButton == v )
        {
            sdk_login();
        } else if ( logoutButton == v )
        {
            sdk_logout();
        } else if ( roleInfoButton == v )
        {
            sdk_submitRoleId();
        } else if ( payButton == v )
        {
            sdk_pay();
        } else if ( userCenterButton == v )
        {
            sdk_openUserCenter();
        } else if ( rewardAdButton == v )
        {
            sdk_showRewardAd();
        } else if ( interstitialAdButton == v )
        {
            sdk_showInterstitialAd();
        } else if ( archivesUpLoadFileButton == v )
        {
            sdk_archivesUploadFile();
        } else if ( archivesGetFileButton == v )
        {
            sdk_archivesGetFile();
        } else if ( closeAccountChangeButton == v )
        {
            sdk_setAccountChangeClose();
        } else if ( submitGameProgressButton == v )
        {
            sdk_submitGameProgress();
        } else if ( exitGameButton == v )
        {
            sdk_exit();
        }
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so back never finishes the Activity directly; the SDK's exit flow
        // decides, and only its onExitGame callback runs the exit work.
        sdk_exit();
    }

    /**
     * 注册监听器
     */
    private void sdk_listener()
    {
        //初始化监听器
        OKJOYSDK.getInstance().setInitListener(new SoldaVioSdkInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkInitCallBackModel model) {
                // On successful init, account switching is turned off at once with the same call
                // sdk_setAccountChangeClose makes.
                Log.i(TAG, "SoldaVioSdkInitListener onSuccess");

                //游戏关闭账号切换
                OKJOYSDK.getInstance().setSdkAccountChangeClose(MainActivity.this,true);
            }

            @Override
            public void onFailure(SoldaVioSdkInitCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkInitListener onFailure");
            }
        });

        //广告初始化监听器
        OKJOYSDK.getInstance().setAdInitListener(new SoldaVioSdkAdInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkAdInitCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkAdInitListener onSuccess");
            }

            @Override
            public void onFailure(SoldaVioSdkAdInitCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkAdInitListener onFailure");
            }
        });

        //登录监听器
        OKJOYSDK.getInstance().setLoginListener(new SoldaVioSdkLoginListener() {
            @Override
            public void onSuccess(SoldaVioSdkLoginCallBackModel model) {
                // Stores the SDK user id in userId, which later pay and role calls reuse, then
                // tells the page and reports a role. The id is spliced into a javascript: URL
                // without quotes, so a user id of 123 reaches the page as S5Login(123).
                Log.i(TAG, "SoldaVioSdkLoginListener onSuccess");
                //用户id
                userId = model.getUserId();

                Log.i(TAG, "登录成功");
                Log.i(TAG, "userId = " + model.getUserId());
                Log.i(TAG, "userName = " + model.getUserName());
                Log.i(TAG, "vsign = " + model.getVsign());
                Log.i(TAG, "time = " + model.getTime());

                //通知网页登录成功
                webView.loadUrl("javascript:S5Login("+model.getUserId()+")");

                // Role reporting comes right after, using the id just stored.
                Log.i(TAG,"current thread == "+Thread.currentThread());

                //登录成功之后，进行游戏角色的上报
                RoleInfoUtil.simulateSubmitRoleInfo(MainActivity.this, userId);
            }

            @Override
            public void onFailure(SoldaVioSdkLoginCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkLoginListener onFailure");

                Log.i(TAG, "message == " + model.getMessage());
            }
        });

        //登出监听器
        OKJOYSDK.getInstance().setLogoutListener(new SoldaVioSdkLogoutListener() {
            @Override
            public void onSuccess(SoldaVioSdkLogoutCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkLogoutListener onSuccess");
            }

            @Override
            public void onFailure(SoldaVioSdkLogoutCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkLogoutListener onFailure");
            }
        });

        //游戏退出监听器
        OKJOYSDK.getInstance().setExitListener(new SoldaVioSdkExitListener() {
            @Override
            public void onExitGame(SoldaVioSdkExitCallBackModel soldaVioSdkExitCallBackModel) {
                // Runs when the user confirms exit in the flow that sdk_exit starts; the exit work
                // itself is delegated to GameUtils.exitGameProcess.
                Log.i(TAG, "SoldaVioSdkExitListener onExitGame");

                /*******************************************
                 * 此处编写游戏CP的退出逻辑
                 *******************************************/
                GameUtils.exitGameProcess(MainActivity.this);
            }

            @Override
            public void onContinueGame(SoldaVioSdkExitCallBackModel soldaVioSdkExitCallBackModel) {
                // Continuing needs no action here, because onBackPressed never finished the
                // Activity.
                Log.i(TAG, "SoldaVioSdkExitListener onContinueGame");

            }
        });

        //游戏角色信息上报监听器
        OKJOYSDK.getInstance().setSubmitRoleListener(new SoldaVioSdkSubmitRoleListener() {
            @Override
            public void onSuccess(SoldaVioSdkSubmitRoleCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkSubmitRoleListener onSuccess");
            }

            @Override
            public void onFailure(SoldaVioSdkSubmitRoleCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkSubmitRoleListener onFailure");
            }
        });

        //支付监听器
        OKJOYSDK.getInstance().setPayListener(new SoldaVioSdkPayListener() {
            @Override
            public void onSuccess(SoldaVioSdkPayCallBackModel model) {
                // The page call is posted to the main looper because WebView methods must run on
                // the UI thread; this callback's own thread is only logged.
                Log.i(TAG, "SoldaVioSdkPayListener onSuccess");
                Log.i(TAG, "订单号：" + model.getOrderId());
                Log.i(TAG, "商品ID：" + model.getProductId());

                Log.i(TAG,"thread == "+Thread.currentThread());

                //创建一个Handler且关联到主线程
                Handler handler=new Handler(Looper.getMainLooper());
                //向主线程发送一个Runnable任务（统一处理任务）
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // ADmode is read when the posted task runs, not when the payment
                        // succeeded, so a page request made in between changes which S5B function
                        // runs. Values outside "7" to "11" run nothing.
                        if (ADmode=="7") {
                            webView.evaluateJavascript("S5B1()", null);
                        }
                        if (ADmode=="8") {
                            webView.evaluateJavascript("S5B2()", null);
                        }
                        if (ADmode=="9") {
                            webView.evaluateJavascript("S5B3()", null);
                        }
                        if (ADmode=="10"){
                            webView.evaluateJavascript("S5B4()",null);
                        }
                        if (ADmode=="11"){
                            webView.evaluateJavascript("S5B5()",null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(SoldaVioSdkPayCallBackModel model) {
                // Failure and cancel only log and make no page call, so from the page's side a
                // failed or cancelled purchase looks the same as no reply.
                Log.i(TAG, "SoldaVioSdkPayListener onFailure");
                Log.i(TAG, "支付失败：" + model.getMessage());
                Log.i(TAG, "订单号：" + model.getOrderId());
                Log.i(TAG, "商品ID：" + model.getProductId());
            }

            @Override
            public void onCancel(SoldaVioSdkPayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkPayListener onCancel");
                Log.i(TAG, "用户取消支付");
                Log.i(TAG, "订单号：" + model.getOrderId());
                Log.i(TAG, "商品ID：" + model.getProductId());
            }
        });

        //用户中心的监听器
        OKJOYSDK.getInstance().setOpenUserCenterListener(new SoldaVioSdkOpenUserCenterListener() {
            @Override
            public void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel soldaVioSdkOpenUserCenterCallBackModel) {
                Log.i(TAG, "SoldaVioSdkOpenUserCenterListener onSuccess");
            }

            @Override
            public void onFailure(SoldaVioSdkOpenUserCenterCallBackModel soldaVioSdkOpenUserCenterCallBackModel) {
                Log.i(TAG, "SoldaVioSdkOpenUserCenterListener onFailure");
            }

            @Override
            public void onClosed(SoldaVioSdkOpenUserCenterCallBackModel soldaVioSdkOpenUserCenterCallBackModel) {
                Log.i(TAG, "SoldaVioSdkOpenUserCenterListener onClosed");
            }
        });

        //激励广告监听器
        OKJOYSDK.getInstance().setRewardAdListener(new SoldaVioSdkRewardAdListener() {

            @Override
            public void onRewardedAdPlayStart(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkRewardAdListener onRewardedAdPlayStart");
            }

            @Override
            public void onRewardedAdPlayEnd(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkRewardAdListener onRewardedAdPlayEnd");
            }

            @Override
            public void onRewardedAdPlayFailed(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkRewardAdListener onRewardedAdPlayFailed");
                Log.i(TAG, "message == " + model.getMessage());

                boolean tips = model.isDisconnected();
            }

            @Override
            public void onRewardedAdPlayClicked(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkRewardAdListener onRewardedAdPlayClicked");
            }

            @Override
            public void onReward(SoldaVioSdkAdPlayCallBackModel model) {
                // Grants the reward for the mode the page last asked for: "0" runs pixelset(), "1"
                // to "6" run S5B6() to S5B11(), and any other value runs nothing. Unlike the pay
                // callback, evaluateJavascript is called directly on this callback's thread.
                Log.i(TAG, "SoldaVioSdkRewardAdListener onReward");
                Log.i(TAG,"thread == "+Thread.currentThread());

                if (ADmode=="0") {
                    webView.evaluateJavascript("pixelset()", null);
                }

                if (ADmode=="1") {
                    webView.evaluateJavascript("S5B6()", null);
                }

                if (ADmode=="2") {
                    webView.evaluateJavascript("S5B7()", null);
                }

                if (ADmode=="3") {
                    webView.evaluateJavascript("S5B8()", null);
                }

                if (ADmode=="4") {
                    webView.evaluateJavascript("S5B9()", null);
                }

                if (ADmode=="5") {
                    webView.evaluateJavascript("S5B10()", null);
                }

                if (ADmode=="6") {
                    webView.evaluateJavascript("S5B11()", null);
                }


            }

            @Override
            public void onRewardedAdClosed(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkRewardAdListener onRewardedAdClosed");
            }
        });


        //插屏广告监听器
        OKJOYSDK.getInstance().setInterstitialAdListener(new SoldaVioSdkInterstitialAdListener() {
            @Override
            public void onInterstitialAdPlayStart(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkInterstitialAdListener onInterstitialAdPlayStart");
            }

            @Override
            public void onInterstitialAdPlayEnd(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkInterstitialAdListener onInterstitialAdPlayEnd");
            }

            @Override
            public void onInterstitialAdPlayFailed(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkInterstitialAdListener onInterstitialAdPlayFailed");
                Log.i(TAG, "message == " + model.getMessage());

                boolean tips = model.isDisconnected();
            }

            @Override
            public void onInterstitialAdShow(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkInterstitialAdListener onInterstitialAdShow");
            }

            @Override
            public void onInterstitialAdClicked(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkInterstitialAdListener onInterstitialAdClicked");
            }

            @Override
            public void onInterstitialAdClose(SoldaVioSdkAdPlayCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkInterstitialAdListener onInterstitialAdClose");
            }
        });

        //存档上传监听器
        OKJOYSDK.getInstance().setArchivesUploadFileListener(new SoldaVioSdkArchivesUploadFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkArchivesUploadFileListener onSuccess");
            }

            @Override
            public void onFailure(SoldaVioSdkArchivesCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkArchivesUploadFileListener onFailure");
                Log.i(TAG, "message == " + model.getMessage());
            }
        });

        //存档下载监听器
        OKJOYSDK.getInstance().setArchivesGetFileListener(new SoldaVioSdkArchivesGetFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkArchivesGetFileListener onSuccess");
                Log.i(TAG, "存档下载地址：" + model.getAddress());
                Log.i(TAG, "本地存档文件路径" + model.getFilePath());

                // Reads the same flag that sdk_archivesGetFile passed to the SDK when it asked for
                // the file.
                if (needDownArchiveFile){
                    //需要自己下载存档文件时在此处理
                }
            }

            @Override
            public void onFailure(SoldaVioSdkArchivesCallBackModel model) {
                Log.i(TAG, "SoldaVioSdkArchivesGetFileListener onFailure");
                Log.i(TAG, "message == " + model.getMessage());
            }
        });

        //游戏打点监听
        OKJOYSDK.getInstance().setGameProgressPointListener(new SoldaVioSdkGamePointListener() {
            @Override
            public void onSuccess(SoldaVioSdkGamePointCallBackModel soldaVioSdkGamePointCallBackModel) {
                Log.i(TAG, "SoldaVioSdkGamePointListener onSuccess");
            }

            @Override
            public void onFailure(SoldaVioSdkGamePointCallBackModel soldaVioSdkGamePointCallBackModel) {
                Log.i(TAG, "SoldaVioSdkGamePointListener onFailure");
                Log.i(TAG, "message == " + soldaVioSdkGamePointCallBackModel.getMessage());
            }
        });
    }

    /**
     * 初始化SDK
     */
    private void sdk_init()
    {
        // Debug logging for both the SDK and its ads is switched on before init. The result
        // arrives in the init listener registered by sdk_listener.
        SoldaVioSdkInitModel soldaVioSdkInitModel = new SoldaVioSdkInitModel();

        //开启SDK调试日志
        soldaVioSdkInitModel.setDebug(true);

        //开启广告调试日志
        soldaVioSdkInitModel.setAdvDebug(true);

        OKJOYSDK.getInstance().init(MainActivity.this, soldaVioSdkInitModel);
    }

    /**
     * 登录
     */
    private void sdk_login()
    {
        OKJOYSDK.getInstance().login(MainActivity.this);
    }

    /**
     * 登出、切换账号
     */
    private void sdk_logout()
    {
        OKJOYSDK.getInstance().logout(MainActivity.this);
    }

    /**
     * 退出游戏
     */
    private void sdk_exit()
    {
        OKJOYSDK.getInstance().exit(MainActivity.this);
    }

    /**
     * 提交游戏角色信息
     */
    private void sdk_submitRoleId()
    {

        // Submits a fixed role with scene "create", using the current epoch milliseconds as its
        // creation time. userId is still null if this runs before login.
        String create_time = System.currentTimeMillis() + ""; //创建时间
        SoldaVioSdkRoleModel soldaVioSdkRoleModel = new SoldaVioSdkRoleModel();

        soldaVioSdkRoleModel.setScene("create");
        soldaVioSdkRoleModel.setRoleId("1");
        soldaVioSdkRoleModel.setRoleName("角色名");
        soldaVioSdkRoleModel.setRoleLevel("1");
        soldaVioSdkRoleModel.setServerId("1");
        soldaVioSdkRoleModel.setServerName("区服名");
        soldaVioSdkRoleModel.setVipLevel("0");
        soldaVioSdkRoleModel.setPower("0");
        soldaVioSdkRoleModel.setCreateTime(create_time);
        soldaVioSdkRoleModel.setBalance("0");
        soldaVioSdkRoleModel.setCurrency("0");

        OKJOYSDK.getInstance().submitRoleInfo(MainActivity.this,userId,soldaVioSdkRoleModel);
    }

    /**
     * 支付
     */
    private void sdk_pay()
    {
         // Starts empty and is replaced only when ADmode is one of "7" to "11", so a payment
         // started from any other path sends an empty product id.
         String productId = "";

        if (ADmode=="7") {
            productId = "com.soldavio.shyz3";
        }

        if (ADmode=="8") {
            productId = "com.soldavio.shyz6";
        }

        if (ADmode=="9") {
            productId = "com.soldavio.shyz12";
        }

        if (ADmode=="10") {
            productId = "com.soldavio.shyz40";
        }

        if (ADmode=="11") {
            productId = "com.soldavio.shyz18";
        }


        // Before login userId is null, and String.format writes it as the text "null", giving an
        // order id of "null_" followed by the millisecond count. After login it is the user id, an
        // underscore and the millisecond count.
        String orderId = String.format("%s_%s", userId, System.currentTimeMillis()); //下单号
        SoldaVioSdkPayModel soldaVioSdkPayModel = new SoldaVioSdkPayModel();

        soldaVioSdkPayModel.setProductId(productId);
        soldaVioSdkPayModel.setOrderId(orderId);

        //渠道值和场景值
        soldaVioSdkPayModel.setChannel("1");
        soldaVioSdkPayModel.setExtraInfo("1");

        soldaVioSdkPayModel.setProductName("商品名称");
        soldaVioSdkPayModel.setProductDesc("商品描述");
        soldaVioSdkPayModel.setRoleId("1");
        soldaVioSdkPayModel.setRoleName("角色名");
        soldaVioSdkPayModel.setRoleLevel("1");
        soldaVioSdkPayModel.setServerId("1");
        soldaVioSdkPayModel.setServerName("区服名");
        soldaVioSdkPayModel.setVipLevel("0");
        soldaVioSdkPayModel.setPower("0");
        soldaVioSdkPayModel.setBalance("0");
        soldaVioSdkPayModel.setCurrency("0");

        OKJOYSDK.getInstance().pay(MainActivity.this, userId ,soldaVioSdkPayModel);
    }

    /**
     * 用户中心
     */
    private void sdk_openUserCenter()
    {

        OKJOYSDK.getInstance().openUserCenter(MainActivity.this);
    }

    /**
     * 插屏广告展示
     */
    private void sdk_showInterstitialAd()
    {
        // Shows the interstitial placement. Its events reach only the logging listener, so the
        // page is never told about them.
        String getlocation = "ad_interstitial";
        OKJOYSDK.getInstance().showInterstitialAd(MainActivity.this,getlocation);
    }

    /**
     * 激励广告展示
     */
    private void sdk_showRewardAd()
    {
        //奖励在激励广告监听器的 onReward 中按当前模式发放
        String getlocation = "ad_reward";
        // The placement is the same for every mode; only the ADmode value set before this call
        // tells the reward callback which page function to run.
        OKJOYSDK.getInstance().showRewardAd(MainActivity.this, getlocation);
    }

    /**
     * 上传存档
     */
    private void sdk_archivesUploadFile()
    {
        String filePath;

        // The archive to upload is test.txt in the app's private files directory, sent with an
        // empty string as the last argument.
        filePath = getFilesDir() + File.separator + "test.txt";

        OKJOYSDK.getInstance().archivesUpLoadFile(MainActivity.this, filePath, "");
    }

    /**
     * 下载存档
     */
    private void sdk_archivesGetFile()
    {
        // The download target is a fixed path in the private files directory, passed along with
        // needDownArchiveFile. The result comes back to the get-file listener.
        String downArchiveFilePrefixPath = getFilesDir() + File.separator + "test_download.txt";
        OKJOYSDK.getInstance().archivesGetFile(MainActivity.this, needDownArchiveFile, downArchiveFilePrefixPath);
    }

    /**
     * 设置账号切换关闭
     */
    private void sdk_setAccountChangeClose()
    {
        // The init listener makes this same call on success, so running it again only repeats that
        // setting.
        OKJOYSDK.getInstance().setSdkAccountChangeClose(MainActivity.this, true);
    }

    /**
     * 游戏打点
     */
    private void sdk_submitGameProgress()
    {
        // Reports a fixed progress point with an empty last argument; the outcome reaches only the
        // logging listener.
        OKJOYSDK.getInstance().submitGameProgressPoint(MainActivity.this, "开始新手引导", "");
    }
}
