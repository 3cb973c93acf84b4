// Stand-in for the Facebook SDK's CallbackManager (not on Maven Central): plain local behaviour, called members only.
package com.facebook;

import android.content.Intent;

/**
 * Key under which LoginManager keeps a login callback. In this stand-in login results are delivered
 * by LoginManager directly, so onActivityResult has nothing to handle and returns false.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here, where the Facebook SDK dispatches login results to
                    // callbacks.
                    return false;
                }
            };
        }
    }
}
