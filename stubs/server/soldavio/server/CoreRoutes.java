// Replacement for the SDK backend's init (system.fusionInit): answers the game's switches.
package soldavio.server;

import java.util.HashMap;
import java.util.Map;

public final class CoreRoutes {
    /** The game's switches as the init reply carries them; tests may change them after start(). */
    public static Map<String, Object> switches;
    /** Reply code of the init; anything but 1 is a refusal with refuseMessage. */
    public static int code;
    public static String refuseMessage;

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
        code = 1;
        refuseMessage = "game not found";
        s.route("system.fusionInit", (params, request) -> {
            Map<String, Object> body = new HashMap<>();
            body.put("code", code);
            body.put("msg", code == 1 ? "success" : refuseMessage);
            if (code == 1) {
                body.put("data", switches);
            }
            return BackendServer.json(body);
        });
    }
}
