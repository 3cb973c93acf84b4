/*
 * Keeps the one process-wide socket session. The three synchronized methods guard the shared timer
 * and socket fields, and startHeartbeat() cancels any earlier timer first, so at most one
 * heartbeat timer runs.
 */
package socket;

import java.util.Timer;

import soldavio.ads.AdLogger;

/**
 * The one socket session of the logged-in user: its socket and the heartbeat timer.
 */
public class Session {
    public static final Session INSTANCE = new Session();

    public SocketWrapper socketWrapper;
    public Timer heartbeatTimer;

    public static Session getInstance() {
        return INSTANCE;
    }

    public synchronized void startHeartbeat() {
        stopHeartbeat();
        heartbeatTimer = new Timer("soldavio-heartbeat", true);
        // Runs on a daemon thread, so it never keeps the process alive. The first beat runs at
        // once, then one every 30000 ms.
        heartbeatTimer.schedule(new HeartbeatTask(this), 0, 30 * 1000L);
    }

    public synchronized void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    public synchronized void disconnect() {
        stopHeartbeat();
        if (socketWrapper != null && socketWrapper.webSocket != null) {
            AdLogger.log("socket disconnect");
            // Code 1000 is the WebSocket normal closure.
            socketWrapper.webSocket.close(1000, "logout");
        }
        socketWrapper = null;
    }
}
