/*
 * Keeps a per-install id in the private "qidong_sdk" preferences and logs SDK init and permission
 * results. init must run before getUUid, because getUUid reads the preferences that init opens.
 */
package com.calvanix.qmyf.qidong;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class QidongSdk {
    private SharedPreferences sp;

    public void init(Activity activity) {
        sp = activity.getSharedPreferences("qidong_sdk", Context.MODE_PRIVATE);
        Log.i("QD_DEBUG", "QidongSdk init");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("QD_DEBUG", "QidongSdk onRequestPermissionsResult " + requestCode + " "
                + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    // 本次安装的 id：第一次生成后保存，之后不变
    public String getUUid() {
        String uuid = sp.getString("uuid", null);
        // The first call generates a random 36-character UUID and stores it. Later calls return
        // the stored id, even when they come from a newly launched activity.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
