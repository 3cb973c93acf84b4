// Replacement for the SDK backend's role reports (role.submit), progress points (message.timePoint) and the file host's archive store.
package soldavio.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class ArchiveRoutes {
    /** Role reports as received, with the user name of their token as "user". */
    public static final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<>());
    /** Progress points as received, with the user name of their token as "user". */
    public static final List<Map<String, String>> points = Collections.synchronizedList(new ArrayList<>());
    /** Archive files by "gameId/userCode". */
    public static final Map<String, byte[]> archives = new ConcurrentHashMap<>();

    private ArchiveRoutes() {
    }

    private static Map<String, Object> reply(int code, String msg) {
        return LoginRoutes.refused(code, msg);
    }

    public static void register(final BackendServer s) {
        roles.clear();
        points.clear();
        archives.clear();
        s.route("role.submit", (p, r) -> {
            LoginRoutes.Account account = LoginRoutes.userForToken(p.get("token"));
            if (account == null) {
                return BackendServer.json(reply(0, "the login has expired"));
            }
            Map<String, String> role = new HashMap<>(p);
            role.put("user", account.userName);
            roles.add(role);
            return BackendServer.json(reply(1, "success"));
        });
        s.route("message.timePoint", (p, r) -> {
            LoginRoutes.Account account = LoginRoutes.userForToken(p.get("token"));
            if (account == null) {
                return BackendServer.json(reply(0, "the login has expired"));
            }
            if (p.getOrDefault("point", "").isEmpty()) {
                return BackendServer.json(reply(0, "point is required"));
            }
            Map<String, String> point = new HashMap<>(p);
            point.put("user", account.userName);
            points.add(point);
            return BackendServer.json(reply(1, "success"));
        });
        s.route("/Api/Normal/saveFile", (p, r) -> {
            if (LoginRoutes.userForId(p.get("userCode")) == null) {
                return BackendServer.json(reply(0, "no such user"));
            }
            if (p.get("file") == null) {
                return BackendServer.json(reply(0, "file is required"));
            }
            final String key = p.get("gameId") + "/" + p.get("userCode");
            archives.put(key, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
            // the download address of this user's archive, served below
            s.route(downloadPath(key), (q, req) -> {
                byte[] bytes = archives.get(key);
                return bytes == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setResponseCode(200).setBody(new Buffer().write(bytes));
            });
            return BackendServer.json(reply(1, "success"));
        });
        s.route("/Api/Normal/getFile", (p, r) -> {
            if (LoginRoutes.userForId(p.get("userCode")) == null) {
                return BackendServer.json(reply(0, "no such user"));
            }
            String key = p.get("gameId") + "/" + p.get("userCode");
            // a user without an archive gets an empty address
            Map<String, Object> data = new HashMap<>();
            data.put("address", archives.containsKey(key) ? s.baseUrl() + downloadPath(key) : "");
            Map<String, Object> body = reply(1, "success");
            body.put("data", data);
            return BackendServer.json(body);
        });
    }

    private static String downloadPath(String key) {
        return "/Api/Normal/archive/" + BackendServer.md5(key);
    }
}
