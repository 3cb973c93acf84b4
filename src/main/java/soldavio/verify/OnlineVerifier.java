/*
 * Keeps at most one OnlineVerifyTimer in a process-wide instance: start always cancels the
 * previous timer before making a new one, and stop does nothing when none exists.
 */
package soldavio.verify;

/**
 * Runs the one pending online check of the anti-addiction heartbeat.
 */
public class OnlineVerifier {
    public static final OnlineVerifier INSTANCE = new OnlineVerifier();

    public OnlineVerifyTimer timer;

    public interface Callback {
    }

    /** The check runs once after delay ms. */
    public void start(long delay, Callback callback) {
        stop();
        timer = new OnlineVerifyTimer(this, delay, delay, callback);
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
