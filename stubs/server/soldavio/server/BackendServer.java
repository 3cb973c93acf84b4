// Replacement for the SDK's own backend (it cannot be had): a local MockWebServer that checks the sign and routes to the areas' routes.
package soldavio.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Routes by "ct.ac" of the query (e.g. "user.tokenLogin") or else by path (e.g. "/Api/Normal/saveFile"); a
 * WebSocket upgrade by "ws:" + path (e.g. "ws:/").
 * A POST must carry the SDK's sign: MD5 of the body values in key order (without "sign" and file
 * parts) followed by the secret. Form bodies are "data=" + URL-encoded Base64 of a JSON object;
 * multipart bodies give their fields, a file part as "file" (ISO-8859-1 text of its bytes) and
 * "filename". Unknown route: 404; a route that throws: 500; a bad sign: {"code":-1,"msg":"sign error"}.
 */
public class BackendServer {
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    public static final String PASSWORD_SALT = "YOUR_PASSWORD_SALT";

    public interface Route {
        MockResponse handle(Map<String, String> params, RecordedRequest request) throws Exception;
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Parameters of the last request per route key, for tests. */
    public final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();

    public void route(String key, Route r) {
        routes.put(key, r);
    }

    public static MockResponse json(Object body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Gson().toJson(body));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void start() throws Exception {
        CoreRoutes.register(this);
        LoginRoutes.register(this);
        UserCenterRoutes.register(this);
        PayRoutes.register(this);
        AdRoutes.register(this);
        ArchiveRoutes.register(this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("soldavio.backend", baseUrl());
    }

    public void shutdown() {
        System.clearProperty("soldavio.backend");
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** The SDK's hash of a password as it arrives in a request. */
    public static String passwordHash(String password) {
        return md5(password + PASSWORD_SALT + password);
    }

    public static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(params.get(key));
        }
        return md5(sb.append(SIGN_SECRET).toString());
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String ct = url.queryParameter("ct");
        String ac = url.queryParameter("ac");
        String key = ct != null && ac != null ? ct + "." + ac : url.encodedPath();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            key = "ws:" + url.encodedPath();
        }
        Route route = routes.get(key);
        if (route == null) {
            return new MockResponse().setResponseCode(404).setBody("no route " + key);
        }
        try {
            Map<String, String> body = new HashMap<>();
            Map<String, String> files = new HashMap<>();
            String type = request.getHeader("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(request, type, body, files);
            } else if (request.getBodySize() > 0) {
                parseForm(request.getBody().readUtf8(), body);
            }
            if ("POST".equals(request.getMethod()) && (body.get("sign") == null || !body.get("sign").equals(sign(body)))) {
                Map<String, Object> refused = new HashMap<>();
                refused.put("code", -1);
                refused.put("msg", "sign error");
                return json(refused);
            }
            Map<String, String> params = new HashMap<>(body);
            params.putAll(files);
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            lastParams.put(key, params);
            return route.handle(params, request);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static void parseForm(String form, Map<String, String> out) throws Exception {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if ("data".equals(name)) {
                String json = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
                Map<String, String> data = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
                out.putAll(data);
            } else {
                out.put(name, value);
            }
        }
    }

    private static void parseMultipart(RecordedRequest request, String type, Map<String, String> fields, Map<String, String> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String raw = request.getBody().readString(StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                files.put(name.group(1), content);
                files.put("filename", file.group(1));
            } else {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
