// Stand-in for the Egret native engine (org.egret.egretnativeandroid, not served by any registry). It
// draws and runs no game: it keeps the config, the game url, the root layout and the native interfaces
// that the app registers. gameCall plays the game's JavaScript calling one of them; every call native
// makes to the game is logged and kept in order in sentToGame.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    /** Whether the device runs OpenGL ES 2.0; a test may turn it off. */
    public static boolean glEs2 = true;

    public final Config config = new Config();
    public final List<String> sentToGame = new ArrayList<>();
    public String gameUrl;
    public String state = "created";
    private final FrameLayout rootLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return glEs2;
    }

    public boolean initialize(String url) {
        // Always succeeds and loads nothing, unlike the real engine, which starts the game at this
        // url.
        gameUrl = url;
        state = "running";
        Log.i(TAG, "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String value) {
        Log.i(TAG, "to game: " + name + " " + value);
        sentToGame.add(name + " " + value);
    }

    /** The game side: its JavaScript calls the native interface registered under name. */
    public void gameCall(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            Log.w(TAG, "no native interface " + name);
            return;
        }
        callback.callback(message);
    }

    public void resume() {
        state = "running";
    }

    public void pause() {
        state = "paused";
    }

    public void exitGame() {
        state = "exited";
    }
}
