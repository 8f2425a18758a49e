// Stand-in for TT's SDK entry (com.bytedance.sdk.openadsdk, not served by any registry): one ad manager.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
