/*
 * Process-wide static settings read across the SDK, most of them filled from the init reply by
 * FusionInitHandler. It also holds url, which rewrites SDK URLs to a replacement backend when a
 * system property asks for it.
 */
package soldavio.config;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

/**
 * SDK-wide state: the switches of the server's init reply, the login state and the current role.
 */
public class ConfigStore {
    public static boolean debugMode;
    /**
     * String fields start as "" rather than null, and FusionInitHandler maps null reply values to
     * "" as well, so readers can call string methods on them directly.
     */
    public static String gameId = "";
    public static boolean isLoggedIn;
    public static String loginToken = "";
    /**
     * Stays null until a role is set; GamePointRequest leaves the role parameters out in that
     * case.
     */
    public static SoldaVioSdkRoleModel roleModel;
    public static String onlineVerifyToken = "";
    public static boolean serverAssistEnabled;
    public static String webClientId = "";
    public static boolean showConfirm;
    public static String imageUrl = "";
    public static int bgImageType;
    public static String appVersion = "";
    public static String activationCode = "";
    public static boolean accountSwitchDisabled;
    /** Init switches of the login area: an activation code is needed; real name is needed before login. */
    public static boolean activationRequired;
    public static boolean realNameRequired;

    /**
     * The URL to open for an SDK URL: unchanged, unless the system property soldavio.backend
     * (e.g. http://127.0.0.1:8080) points the SDK's hosts at a replacement server.
     */
    public static String url(String original) {
        String backend = System.getProperty("soldavio.backend");
        if (original == null || backend == null || backend.isEmpty()) {
            return original;
        }
        if (backend.endsWith("/")) {
            backend = backend.substring(0, backend.length() - 1);
        }
        int schemeEnd = original.indexOf("://");
        if (schemeEnd < 0) {
            return original;
        }
        String scheme = original.substring(0, schemeEnd);
        // The path is everything from the first slash after the host, query included. With no such
        // slash the path is empty and only the backend is returned.
        int pathStart = original.indexOf('/', schemeEnd + 3);
        String path = pathStart < 0 ? "" : original.substring(pathStart);
        if (scheme.equals("ws") || scheme.equals("wss")) {
            return "ws" + backend.substring(backend.indexOf("://")) + path;
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            return backend + path;
        }
        // Other schemes pass through unchanged, as do URLs without "://".
        return original;
    }
}
