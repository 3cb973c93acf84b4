/*
 * ActivationCallback calls this only after the server accepts the code.
 */
package soldavio.presenter;

/**
 * What an accepted activation code lets go on: the login that waited for it.
 */
public interface ActivationTarget {
    void performLogin();
}
