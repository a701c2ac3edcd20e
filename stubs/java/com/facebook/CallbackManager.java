/** Stand-in for the Facebook SDK's CallbackManager: nothing is routed through it here. */
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
