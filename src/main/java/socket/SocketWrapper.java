/*
 * Wraps one WebSocket of the session together with its listener. Opening starts the session's
 * heartbeat and a failure stops it, but only while this wrapper is still the session's current
 * one. Callbacks from a replaced or disconnected wrapper therefore leave the timer of the newer
 * connection alone. Messages and closes are only logged.
 */
package socket;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;

/**
 * The session's WebSocket: once open, the session sends type=heartbeat on a timer.
 */
public class SocketWrapper {
    public final String url;
    public final Session session;
    /**
     * Each wrapper builds its own OkHttpClient rather than sharing one.
     */
    public final OkHttpClient httpClient = new OkHttpClient();
    public WebSocket webSocket;

    public final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            AdLogger.log("socket open");
            if (session.socketWrapper == SocketWrapper.this) {
                session.startHeartbeat();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            AdLogger.log("socket receive message : " + text);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            AdLogger.log("socket closed : " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            AdLogger.logError("socket failure : " + t);
            if (session.socketWrapper == SocketWrapper.this) {
                session.stopHeartbeat();
            }
        }
    };

    public SocketWrapper(String url, Session session) {
        // The stored url is the one already mapped through ConfigStore.url, not the raw argument.
        this.url = ConfigStore.url(url);
        this.session = session;
    }
}
