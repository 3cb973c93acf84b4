// Replacement for the SDK backend's ad config (info.advParams): serves the game's ad placements.
package soldavio.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdRoutes {
    /** The game's placement codes (MainActivity passes them) and the ad unit ids they map to. */
    public static final String REWARD_PLACEMENT = "ad_reward";
    public static final String INTERSTITIAL_PLACEMENT = "ad_interstitial";
    public static final String REWARD_AD_UNIT = "5d1c0a8e7b2f4e01";
    public static final String INTERSTITIAL_AD_UNIT = "5d1c0a8e7b2f4e02";

    /** Each game's placements (code, config = ad unit id, part 1 reward / 2 interstitial) by game id; tests may change them after start(). */
    public static final Map<String, List<Map<String, String>>> placements = new ConcurrentHashMap<>();

    private AdRoutes() {
    }

    public static void register(BackendServer s) {
        List<Map<String, String>> game = new ArrayList<>();
        game.add(placement(REWARD_PLACEMENT, REWARD_AD_UNIT, "1"));
        game.add(placement(INTERSTITIAL_PLACEMENT, INTERSTITIAL_AD_UNIT, "2"));
        placements.clear();
        placements.put(String.valueOf(CoreRoutes.switches.get("gameId")), game);
        s.route("info.advParams", (params, request) -> {
            List<Map<String, String>> list = placements.get(params.get("gameid"));
            if (list == null) {
                return BackendServer.json(LoginRoutes.refused(0, "game not found"));
            }
            Map<String, Object> data = new HashMap<>();
            data.put("list", new Gson().toJson(list));
            data.put("type", "max");
            data.put("appId", "craftherogame");
            data.put("appKey", "local-ad-sdk-key");
            Map<String, Object> body = new HashMap<>();
            body.put("code", 1);
            body.put("msg", "success");
            body.put("data", data);
            return BackendServer.json(body);
        });
    }

    private static Map<String, String> placement(String code, String config, String part) {
        Map<String, String> m = new HashMap<>();
        m.put("code", code);
        m.put("config", config);
        m.put("part", part);
        return m;
    }
}
