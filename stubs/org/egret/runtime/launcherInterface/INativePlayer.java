// Stand-in for the Egret runtime's INativePlayer (not served by any registry): only the callback type
// through which the game's JavaScript calls a native interface.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
