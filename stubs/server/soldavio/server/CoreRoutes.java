// Replacement for the SDK backend's init (system.fusionInit): answers the game's switches.
package soldavio.server;

import java.util.HashMap;
import java.util.Map;

public final class CoreRoutes {
    /** The one game the server knows: its switches as the init reply carries them; tests may change them after start(). */
    public static Map<String, Object> switches;

    private CoreRoutes() {
    }

    public static void register(BackendServer s) {
        switches = new HashMap<>();
        switches.put("gameId", "1001");
        switches.put("serverAssist", 0);
        switches.put("webClientId", "");
        switches.put("showConfirm", 0);
        switches.put("imageUrl", "");
        switches.put("bgImageType", 0);
        switches.put("appVersion", "1.0");
        s.route("system.fusionInit", (params, request) -> {
            boolean known = switches.get("gameId").equals(params.get("gameid"));
            Map<String, Object> body = new HashMap<>();
            body.put("code", known ? 1 : 0);
            body.put("msg", known ? "success" : "game not found");
            if (known) {
                body.put("data", switches);
            }
            return BackendServer.json(body);
        });
    }
}
