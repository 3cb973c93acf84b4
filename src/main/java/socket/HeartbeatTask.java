/*
 * Each timer run sends a fixed heartbeat text over the session's WebSocket and logs whether the
 * send was accepted.
 */
package socket;

import java.util.TimerTask;

import okhttp3.WebSocket;
import soldavio.ads.AdLogger;

public class HeartbeatTask extends TimerTask {
    public final Session session;

    public HeartbeatTask(Session session) {
        this.session = session;
    }

    @Override
    public void run() {
        Session session = this.session;
        if (session == null) {
            // Throwing null raises a NullPointerException, so a task built with a null session
            // fails on its first run.
            throw null;
        }
        String message = "type=heartbeat";
        AdLogger.log("socket send message : " + message);
        SocketWrapper socketWrapper = session.socketWrapper;
        // Without a wrapper nothing is sent or logged beyond the attempt.
        if (socketWrapper != null) {
            WebSocket webSocket = socketWrapper.webSocket;
            // A missing WebSocket is logged as a failure, the same as send returning false.
            if (webSocket != null ? webSocket.send(message) : false) {
                AdLogger.log("socket send message success");
            } else {
                AdLogger.log("socket send message failure");
            }
        }
    }
}
