/*
 * Two-way result listener shared by the request handlers; JsonCallback calls exactly one method
 * per reply.
 */
package soldavio.callback;

/**
 * Result of a request or an SDK step: onSuccess with the parsed reply, onFailure with a code and a
 * message.
 */
public interface PayCallback {
    void onSuccess(Object data);

    void onFailure(int code, String msg);
}
