/*
 * Robolectric tests of rewarded and interstitial ads. Requests come from page links or the facade,
 * pass through AdManager and reach the MAX ad classes, which are steered through their ForTest
 * hooks. setUp clears AdManager's state before launch. It then wraps the game's two ad listeners
 * in recording proxies, so each callback is noted in heard as "method placement", the latest
 * failure is kept, and the call still reaches the game. Tests change the backend's AdRoutes, the
 * network state and the MAX flags, then compare the exact callback order.
 */
package soldavio.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.soldavio.craftherogame.MainActivity;
import com.soldavio.craftherogame.R;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;

import soldavio.TestApp;
import soldavio.listener.SoldaVioListeners;
import soldavio.server.AdRoutes;
import soldavio.util.ResUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String REWARD = AdRoutes.REWARD_PLACEMENT;
    private static final String INTERSTITIAL = AdRoutes.INTERSTITIAL_PLACEMENT;

    private MainActivity activity;
    private WebView webView;
    /** What the game's ad listeners heard: "method placement". */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Latest model passed to a method whose name ends in Failed; null until then, and polled
     * through waitFor.
     */
    private SoldaVioSdkAdPlayCallBackModel failure;

    @Before
    public void setUp() throws Exception {
        // TestApp.reset does not touch AdManager, so every static and singleton field the tests
        // read is put back by hand before launch.
        AdManager manager = AdManager.SingletonHolder.INSTANCE;
        AdManager.initialized = false;
        AdManager.placements = null;
        AdManager.consentGiven = false;
        AdManager.currentPlacementCode = null;
        AdManager.rewardCallback = null;
        AdManager.interstitialCallback = null;
        AdManager.rewardedAds.clear();
        AdManager.interstitialAds.clear();
        manager.rewardTimedOut = false;
        manager.interstitialTimedOut = false;
        // The MAX classes drop their test flags and state as well.
        MaxRewardedAd.resetForTest();
        MaxInterstitialAd.resetForTest();
        AppLovinSdk.resetForTest();
        activity = TestApp.launch();
        webView = activity.findViewById(R.id.webview);
        // record what reaches the game's listeners, then hand it on to them
        SoldaVioListeners.rewardAdListener = record(SoldaVioSdkRewardAdListener.class, SoldaVioListeners.rewardAdListener);
        SoldaVioListeners.interstitialAdListener = record(SoldaVioSdkInterstitialAdListener.class, SoldaVioListeners.interstitialAdListener);
    }

    @After
    public void tearDown() {
        // Reset again on the way out, so a hang or failure flag set by one test cannot reach the
        // next.
        MaxRewardedAd.resetForTest();
        MaxInterstitialAd.resetForTest();
        TestApp.stop();
    }

    @Test
    public void consentedInitLoadsTheConfigAndPreloadsBothKinds() throws Exception {
        final String[] adInit = new String[1];
        // adInit keeps only the name of the last callback; with a null game listener the call ends
        // in the proxy.
        OKJOYSDK.getInstance().setAdInitListener(record(SoldaVioSdkAdInitListener.class, null, adInit));
        TestApp.latestDialog().findViewById(R.id.agreeButton).performClick();
        assertTrue(TestApp.waitFor(() -> adInit[0] != null));
        assertEquals("onSuccess", adInit[0]);
        assertTrue(AdManager.initialized);
        // The backend's config gives two placements, with the reward one first.
        assertEquals(2, AdManager.placements.size());
        assertEquals(REWARD, AdManager.placements.get(0).code);
        // Agreed consent shows up as consent granted and do-not-sell off.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertFalse(AppLovinPrivacySettings.isDoNotSell(activity));
        assertEquals("max", AppLovinSdk.getInstance(activity).getMediationProvider());
        // Drains anything posted after init before checking the preloaded ads.
        TestApp.idle();
        assertTrue(AdManager.rewardedAds.get(AdRoutes.REWARD_AD_UNIT).isReady());
        assertTrue(AdManager.interstitialAds.get(AdRoutes.INTERSTITIAL_AD_UNIT).isReady());
    }

    @Test
    public void rewardFromThePageLinkCallsTheModeFunction() throws Exception {
        click("ShowAD3");
        assertTrue(TestApp.waitFor(() -> heard.contains("onRewardedAdClosed " + REWARD)));
        // The order is fixed: start, reward, end, close, all with the reward placement.
        assertEquals(Arrays.asList("onRewardedAdPlayStart " + REWARD, "onReward " + REWARD,
                "onRewardedAdPlayEnd " + REWARD, "onRewardedAdClosed " + REWARD), heard);
        // After the close the page gets a JavaScript call, and its name depends on the link
        // clicked; ShowAD6 below gives a different one.
        assertEquals("S5B8()", shadowOf(webView).getLastEvaluatedJavascript());
        // privacy follows the unanswered consent on the lazy init
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        assertTrue(AppLovinPrivacySettings.isDoNotSell(activity));
    }

    @Test
    public void interstitialPlaysToItsCloseAndSoDoesThePreloadedOne() throws Exception {
        // no page link (ShowAD0..6 all show the reward ad) nor bound button reaches it: the game calls the facade
        OKJOYSDK.getInstance().showInterstitialAd(activity, INTERSTITIAL);
        assertTrue(TestApp.waitFor(() -> heard.contains("onInterstitialAdClose " + INTERSTITIAL)));
        List<String> play = Arrays.asList("onInterstitialAdPlayStart " + INTERSTITIAL, "onInterstitialAdPlayEnd " + INTERSTITIAL,
                "onInterstitialAdClose " + INTERSTITIAL);
        assertEquals(play, heard);
        // After a play, a new interstitial is ready for the next show.
        TestApp.idle();
        assertTrue(AdManager.interstitialAds.get(AdRoutes.INTERSTITIAL_AD_UNIT).isReady());
        // any new load would now never answer: only the preloaded ad can play
        MaxInterstitialAd.setLoadHangForTest(true);
        heard.clear();
        OKJOYSDK.getInstance().showInterstitialAd(activity, INTERSTITIAL);
        TestApp.idle();
        // The same three callbacks arrive within one idle, with no wait on the network.
        assertEquals(play, heard);
    }

    @Test
    public void emptyAdConfigFails() throws Exception {
        // Empties the backend's placement list for this game id before the first ad request.
        AdRoutes.placements.get(ResUtil.getGameId(activity)).clear();
        click("ShowAD0");
        assertTrue(TestApp.waitFor(() -> failure != null));
        assertEquals(activity.getString(R.string.joy_string_tips_placement_id_config_null), failure.getMessage());
        // Only the failure callback fires, and the manager stays uninitialized, so the second
        // click below fetches the config again.
        assertEquals(Arrays.asList("onRewardedAdPlayFailed " + REWARD), heard);
        assertFalse(AdManager.initialized);
        // No page function runs on failure.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        // a reply whose placement list is an empty string fails the same way
        TestApp.server.route("info.advParams", (p, r) -> new MockResponse().setBody(
                "{\"code\":1,\"msg\":\"success\",\"data\":{\"list\":\"\",\"type\":\"max\"}}"));
        // Both recorders are cleared so the second attempt is judged on its own.
        failure = null;
        heard.clear();
        click("ShowAD0");
        assertTrue(TestApp.waitFor(() -> failure != null));
        assertEquals(activity.getString(R.string.joy_string_tips_placement_id_config_null), failure.getMessage());
        assertFalse(AdManager.initialized);
    }

    @Test
    public void noNetworkFailsAsDisconnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the request fail as disconnected.
        shadowOf(cm).setActiveNetworkInfo(null);
        click("ShowAD0");
        TestApp.idle();
        assertEquals(Arrays.asList("onRewardedAdPlayFailed " + REWARD), heard);
        assertTrue(failure.isDisconnected());
        assertEquals(activity.getString(R.string.joy_string_tips_network_abnormal), failure.getMessage());
        // The failure comes before any request: the backend never received the ad config call.
        assertFalse(TestApp.server.lastParams.containsKey("info.advParams"));
    }

    @Test
    public void invalidPlacementFailsOnce() throws Exception {
        // A placement missing from the config fails through the reward listener with the
        // invalid-placement tip as prefix and is not marked disconnected.
        OKJOYSDK.getInstance().showRewardAd(activity, "no_such_placement");
        assertTrue(TestApp.waitFor(() -> failure != null));
        // The extra idle gives a late second failure time to arrive; the exact one-item list then
        // rules it out.
        TestApp.idle();
        assertEquals(Arrays.asList("onRewardedAdPlayFailed no_such_placement"), heard);
        assertTrue(failure.getMessage(), failure.getMessage().startsWith(activity.getString(R.string.joy_string_tips_placement_id_invalid)));
        assertFalse(failure.isDisconnected());
    }

    @Test
    public void loadFailureFailsOnce() throws Exception {
        // The MAX load reports no fill, and the failure message carries that text.
        MaxRewardedAd.setLoadFailForTest(true);
        click("ShowAD1");
        assertTrue(TestApp.waitFor(() -> failure != null));
        TestApp.idle();
        assertEquals(Arrays.asList("onRewardedAdPlayFailed " + REWARD), heard);
        assertTrue(failure.getMessage(), failure.getMessage().contains("No fill"));
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void displayFailureFailsOnce() throws Exception {
        // The ad loads but fails to display; the play-failed tip starts the message.
        MaxRewardedAd.setDisplayFailForTest(true);
        click("ShowAD4");
        assertTrue(TestApp.waitFor(() -> failure != null));
        TestApp.idle();
        assertEquals(Arrays.asList("onRewardedAdPlayFailed " + REWARD), heard);
        assertTrue(failure.getMessage(), failure.getMessage().startsWith(activity.getString(R.string.joy_string_tips_ad_play_failed)));
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void loadTimeoutFailsOnceAfter45Seconds() throws Exception {
        // Both kinds hang on load, so only the timeouts can end them.
        MaxInterstitialAd.setLoadHangForTest(true);
        MaxRewardedAd.setLoadHangForTest(true);
        OKJOYSDK.getInstance().showInterstitialAd(activity, INTERSTITIAL);
        assertTrue(TestApp.waitFor(() -> AdManager.initialized));
        // Example: at 44 s of looper time nothing has been heard; one more second passes the 45 s
        // mark, and exactly one failure arrives with a message ending in " 45s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("onInterstitialAdPlayFailed " + INTERSTITIAL), heard);
        assertTrue(failure.getMessage(), failure.getMessage().endsWith(" 45s"));
        assertTrue(AdManager.SingletonHolder.INSTANCE.interstitialTimedOut);
        // A further 120 s brings no second failure, so the timeout fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(1, heard.size());

        // the reward path keeps its own timeout
        heard.clear();
        // Within 180 s of looper time the hanging reward load fails once through the reward
        // listener, and the page gets no call.
        click("ShowAD2");
        TestApp.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals(Arrays.asList("onRewardedAdPlayFailed " + REWARD), heard);
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        // the reward timeout does not keep a later interstitial from showing
        MaxInterstitialAd.setLoadHangForTest(false);
        heard.clear();
        OKJOYSDK.getInstance().showInterstitialAd(activity, INTERSTITIAL);
        TestApp.idle();
        assertEquals(Arrays.asList("onInterstitialAdPlayStart " + INTERSTITIAL, "onInterstitialAdPlayEnd " + INTERSTITIAL,
                "onInterstitialAdClose " + INTERSTITIAL), heard);
    }

    @Test
    public void preloadedAdIsShownWithoutANewLoad() throws Exception {
        // A full first play leaves a preloaded reward ad behind.
        click("ShowAD0");
        assertTrue(TestApp.waitFor(() -> heard.contains("onRewardedAdClosed " + REWARD)));
        TestApp.idle();
        assertTrue(AdManager.rewardedAds.get(AdRoutes.REWARD_AD_UNIT).isReady());
        // any new load would now never answer: only the preloaded ad can play
        MaxRewardedAd.setLoadHangForTest(true);
        heard.clear();
        // With loads hanging, ShowAD6 can only play that preloaded ad; its page call differs from
        // the one ShowAD3 gives.
        click("ShowAD6");
        TestApp.idle();
        assertEquals(Arrays.asList("onRewardedAdPlayStart " + REWARD, "onReward " + REWARD,
                "onRewardedAdPlayEnd " + REWARD, "onRewardedAdClosed " + REWARD), heard);
        assertEquals("S5B11()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    private void click(String link) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("sdk://" + link) : null);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    private <T> T record(Class<T> type, T game) {
        return record(type, game, null);
    }

    /** A listener that notes each call, keeps the last failure and hands the call on to the game's. */
    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> type, T game, String[] last) {
        // The test object answers Object methods such as equals and toString, so the proxy can be
        // stored in fields and compared.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            if (last != null) {
                last[0] = method.getName();
            }
            // Every listener method must take at least one argument, or args is null here. Calls
            // whose first argument is not an ad-play model are only forwarded.
            if (args[0] instanceof SoldaVioSdkAdPlayCallBackModel) {
                SoldaVioSdkAdPlayCallBackModel model = (SoldaVioSdkAdPlayCallBackModel) args[0];
                heard.add(method.getName() + " " + model.placementId);
                // Any name ending in Failed counts, so both the reward and the interstitial
                // failure set the field.
                if (method.getName().endsWith("Failed")) {
                    failure = model;
                }
            }
            // Without a game listener the call ends here and returns null.
            return game == null ? null : method.invoke(game, args);
        });
    }
}
