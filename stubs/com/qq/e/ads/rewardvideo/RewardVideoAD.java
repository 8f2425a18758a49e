// Stand-in for GDT's reward video (com.qq.e, not served by any registry): fetches and plays no video.
// loadAD reports a loaded and cached ad, or an error when the app or position id is empty; showAD plays
// the loaded ad to its end, once.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final long LIFETIME = 30 * 60 * 1000;
    private final String appId, posId;
    private final RewardVideoADListener listener;
    private boolean loaded, shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
            loaded = false;
            listener.onError(new AdError(4001, "bad app " + appId + " or position " + posId));
            return;
        }
        loaded = true;
        shown = false;
        expireTimestamp = SystemClock.elapsedRealtime() + LIFETIME;
        // Load callbacks fire synchronously here; the real SDK reports them after a network fetch.
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD() {
        if (!loaded || shown) {
            listener.onError(new AdError(4014, "no loaded ad to show"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward();
        listener.onVideoComplete();
        listener.onADClose();
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
