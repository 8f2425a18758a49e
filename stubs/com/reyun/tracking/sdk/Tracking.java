// Stand-in for ReYun Tracking (com.reyun.tracking, not served by any registry): sends nothing, logs
// what it was given.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import com.reyun.tracking.common.ReYunConst;

public class Tracking {
    private static final String TAG = "Tracking";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init key=" + appKey + " channel=" + channelId + " debug=" + ReYunConst.DebugMode);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
