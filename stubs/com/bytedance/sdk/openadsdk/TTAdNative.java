// Stand-in for TT's ad loader (com.bytedance.sdk.openadsdk, not served by any registry): fetches nothing;
// a slot with a code id gives a loaded and cached reward video, one without gives an error.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            listener.onError(40004, "ad slot has no code id");
            return;
        }
        // Both callbacks fire at once here; the real SDK answers after a network fetch.
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
        listener.onRewardVideoCached();
    }
}
