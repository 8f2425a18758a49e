// Stand-in for GDT's banner view (com.qq.e, not served by any registry): a plain view that fetches no ad.
// loadAD reports a received and exposed ad, or no ad when the app or position id is empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends View {
    private final String appId, posId;
    private final UnifiedBannerADListener listener;
    public boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.GRAY);
    }

    public void loadAD() {
        if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
            listener.onNoAD(new AdError(5004, "no ad for app " + appId + " position " + posId));
            return;
        }
        listener.onADReceive();
        listener.onADExposure();
    }

    public void destroy() {
        // Only records the call; the real banner releases its ad here.
        destroyed = true;
    }
}
