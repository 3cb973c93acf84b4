/*
 * Robolectric tests check request signing and init error reporting against TestApp's mock backend.
 * post sends a body through AdLogger.postRequest with a FusionInitResponseHandler, and init calls
 * the facade's init; both clear result, then poll until a callback sets it. Tests swap the
 * system.fusionInit route to make the server fail in different ways.
 */
package soldavio.request;

import android.util.Base64;

import com.soldavio.craftherogame.MainActivity;
import com.soldavio.craftherogame.R;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.mockwebserver.MockResponse;
import soldavio.TestApp;
import soldavio.ads.AdLogger;
import soldavio.callback.PayCallback;
import soldavio.http.FusionInitRequest;
import soldavio.http.FusionInitResponseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private MainActivity activity;
    /**
     * Callbacks write this from other threads while waitFor polls it, so it is volatile.
     */
    private volatile String result;

    @Before
    public void setUp() throws Exception {
        activity = TestApp.launch();
        OKJOYSDK.getInstance().setInitListener(new SoldaVioSdkInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkInitCallBackModel model) {
                result = "success";
            }

            @Override
            public void onFailure(SoldaVioSdkInitCallBackModel model) {
                result = model.getMessage();
            }
        });
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void signCoversTheBodyTheRequestPosts() throws Exception {
        String body = new FusionInitRequest(activity).build();
        assertEquals("ok", post(body));
        // The body is "data=" followed by URL-encoded Base64 JSON; substring(5) drops the five
        // characters of "data=".
        JSONObject json = new JSONObject(new String(Base64.decode(URLDecoder.decode(body.substring(5), "UTF-8"), Base64.NO_WRAP), "UTF-8"));
        json.put("gameid", "2002");
        // The JSON is re-encoded with the old sign still inside, so the changed gameid no longer
        // matches it.
        String changed = "data=" + URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        assertEquals("-1 sign error", post(changed));
    }

    @Test
    public void initReportsTheRequestFailureCodes() {
        // the first run's consent; later inits replay it without a dialog
        TestApp.latestDialog().findViewById(R.id.agreeButton).performClick();
        assertTrue(TestApp.waitFor(() -> result != null));
        assertEquals("success", result);

        // An empty reply maps to code 100001.
        TestApp.server.route("system.fusionInit", (params, request) -> new MockResponse().setBody(""));
        assertTrue(result, init().contains("code = 100001 msg = The server sent an empty reply"));
        // A reply that is not JSON maps to code 100000.
        TestApp.server.route("system.fusionInit", (params, request) -> new MockResponse().setBody("<html>Bad Gateway</html>"));
        assertTrue(result, init().contains("code = 100000"));
        // An HTTP error status is reported as its own code, here 503.
        TestApp.server.route("system.fusionInit", (params, request) -> new MockResponse().setResponseCode(503));
        assertTrue(result, init().contains("code = 503"));
        String deadServer = TestApp.server.baseUrl();
        TestApp.server.shutdown();
        // Points the backend at the shut-down server's address, so the connection fails and init
        // reports 100000.
        System.setProperty("soldavio.backend", deadServer);
        assertTrue(result, init().contains("code = 100000"));
    }

    private String post(String body) {
        result = null;
        AdLogger.postRequest(activity, "https://sdk.gamesdk.example/common/?ct=system&ac=fusionInit", body,
                new FusionInitResponseHandler(new PayCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        result = "ok";
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        result = code + " " + msg;
                    }
                }));
        assertTrue(TestApp.waitFor(() -> result != null));
        return result;
    }

    private String init() {
        result = null;
        OKJOYSDK.getInstance().init(activity, new SoldaVioSdkInitModel());
        assertTrue(TestApp.waitFor(() -> result != null));
        return result;
    }
}
