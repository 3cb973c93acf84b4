package soldavio.dialog;

import soldavio.login2.LoginHandler;

/**
 * Cancel target of the login notice dialog; it does nothing on cancel.
 */
public interface NoopCallback extends LoginHandler.LoginTargetHolder {
}
