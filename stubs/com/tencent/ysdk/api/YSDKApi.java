// Stand-in for YSDK, Tencent's store sign-in (com.tencent.ysdk, not served by any registry): signs no one
// in; logs each lifecycle event that reaches it.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class YSDKApi {
    private static final String TAG = "YSDK";

    private static void log(String event, Activity activity) {
        Log.i(TAG, event + " " + activity.getClass().getSimpleName());
    }

    public static void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }
}
