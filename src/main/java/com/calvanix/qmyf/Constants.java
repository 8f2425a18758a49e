/*
 * Holds app-wide settings plus two helpers. The settings are the game page address and the ad,
 * tracking and WeChat ids that the rest of the app reads; the helpers are a debug logger under the
 * QD_DEBUG tag and a lookup of application meta-data.
 */
package com.calvanix.qmyf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Constants {
    // 游戏地址：指向本机
    public static final String GameUrl = "http://localhost:8080/game/index.html";

    // 广告与统计的 id，此处为占位值
    public static String GDTAPPID8 = "1110000008";
    // 当前渠道使用的广点通 app id（本包为渠道 8）
    public static String GDTAPPID = GDTAPPID8;
    /**
     * These ids are not final, so a test can swap one out, as AdsTest does with the reward and
     * banner positions. Because the fields are shared static state, a test that changes one must
     * put it back.
     */
    public static String GDTReADPosID = "5000000000000001";
    public static String GDTBannerPosID = "5000000000000002";
    public static String CSJ_CodeID = "900000001";
    public static String RY_AppKey = "ry_app_key";
    public static String WX_APP_ID = "wx0000000000000000";

    public static void Log(String msg) {
        Log.d("QD_DEBUG", msg);
    }

    // 读取 application 的 meta-data
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the application has no meta-data bundle or the key is absent, and
            // also when the package lookup fails, so callers must handle null.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
