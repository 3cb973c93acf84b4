package soldavio.request;

import android.app.Activity;
import android.util.Base64;

import com.soldavio.craftherogame.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import soldavio.TestApp;
import soldavio.ads.AdLogger;
import soldavio.archive.ApiCallback;
import soldavio.callback.PayCallback;
import soldavio.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private static final String URL = "https://sdk.gamesdk.example/common/?ct=test&ac=echo";
    private MainActivity activity;
    private MockResponse reply;
    private volatile String result;

    @Before
    public void setUp() throws Exception {
        activity = TestApp.launch();
        reply = ok();
        TestApp.server.route("test.echo", (params, request) -> reply);
    }

    @After
    public void tearDown() {
        TestApp.stop();
        System.clearProperty("soldavio.backend");
    }

    private static MockResponse ok() {
        Map<String, Object> body = new HashMap<>();
        body.put("code", 1);
        body.put("msg", "success");
        return BackendServer.json(body);
    }

    private static class LoginParams extends BaseRequestBuilder {
        LoginParams(Activity activity) {
            super(activity);
        }

        @Override
        public ParamMap buildParams() {
            ParamMap params = super.buildParams();
            params.putParam("username", "hero");
            params.putParam("password", "secret1");
            return params;
        }
    }

    private PayCallback recorder() {
        return new PayCallback() {
            @Override
            public void onSuccess(Object data) {
                result = "ok";
            }

            @Override
            public void onFailure(int code, String msg) {
                result = code + " " + msg;
            }
        };
    }

    private String post(String body) {
        result = null;
        AdLogger.postRequest(activity, URL, body, new ApiCallback(recorder(), activity));
        assertTrue(TestApp.waitFor(() -> result != null));
        return result;
    }

    @Test
    public void signedBodyIsAcceptedWithPasswordHashed() {
        assertEquals("ok", post(new LoginParams(activity).build()));
        Map<String, String> got = TestApp.server.lastParams.get("test.echo");
        assertEquals("hero", got.get("username"));
        assertEquals(BackendServer.passwordHash("secret1"), got.get("password"));
        assertEquals("android", got.get("os"));
    }

    @Test
    public void tamperedBodyIsRefused() throws Exception {
        String body = new LoginParams(activity).build();
        String encoded = URLDecoder.decode(body.substring("data=".length()), "UTF-8");
        JSONObject json = new JSONObject(new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8"));
        json.put("username", "villain");
        String tampered = "data=" + URLEncoder.encode(
                Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        assertEquals("-1 sign error", post(tampered));
        assertNull(TestApp.server.lastParams.get("test.echo"));
    }

    @Test
    public void failureCodes() {
        String body = new LoginParams(activity).build();
        reply = new MockResponse().setResponseCode(200).setBody("");
        assertEquals("100001 The server sent an empty reply", post(body));
        reply = new MockResponse().setResponseCode(503);
        assertTrue(post(body).startsWith("503"));
        String deadPort = TestApp.server.baseUrl();
        TestApp.server.shutdown();
        System.setProperty("soldavio.backend", deadPort);
        assertTrue(post(body).startsWith("100000"));
    }
}
