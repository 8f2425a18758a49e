/*
 * Receives reward-video events from the ad SDK's listener interface and forwards the ones the game
 * needs through QiDongPlatfrom. Cache success and errors become MTGVideoAdLoad, the reward becomes
 * MTGVideoAdShowResult, clicks become MTGVideoAdClicked, and closing becomes MTGVideoAdReward.
 * setPlatform must be called before the SDK delivers events, since these callbacks dereference
 * platform. The rewarded flag links onReward to the following onADClose and is cleared there, so
 * each showing is judged on its own.
 */
package com.calvanix.qmyf;

import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ss.android.common.lib.EventUtils;

public class RewardVideoActivity implements RewardVideoADListener {

    /**
     * videoCached and adLoaded are only ever set to true in this class and are not read here.
     */
    private boolean videoCached;
    private boolean rewarded;
    private static final String TAG = "广告回调"
            + RewardVideoActivity.class.getSimpleName();
    public boolean adLoaded;

    private QiDongPlatfrom platform;

    protected MainActivity mainActivity;

    public void setPlatform(QiDongPlatfrom platform){
        this.platform = platform;
    }

    public void setActivity(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }


    /**
     * 广告加载成功，可在此回调后进行广告展示
     **/
    @Override
    public void onADLoad() {
        Constants.Log("广告回调 "+"广告加载成功，可在此回调后进行广告展示");
        adLoaded = true;
    }

    /**
     * 视频素材缓存成功，可在此回调后进行广告展示
     */
    @Override
    public void onVideoCached() {
        Constants.Log("广告回调 "+"视频素材缓存成功，可在此回调后进行广告展示");
        videoCached = true;
        Log.i(TAG, "onVideoCached");
        // 0 tells the game the video is ready to show, while onError sends -1 under the same
        // command.
        platform.onVideoAdLoad(0);
    }

    /**
     * 激励视频广告页面展示
     */
    @Override
    public void onADShow() {
        Constants.Log("广告回调 "+"激励视频广告页面展示");

        Log.i(TAG, "onADShow");
    }

    /**
     * 激励视频广告曝光
     */
    @Override
    public void onADExpose() {
        Constants.Log("广告回调 "+"激励视频广告曝光");

        Log.i(TAG, "onADExpose");
    }

    /**
     * 激励视频触发激励（观看视频大于一定时长或者视频播放完毕）
     */
    @Override
    public void onReward() {
        Constants.Log("广告回调 "+"激励视频触发激励（观看视频大于一定时长或者视频播放完毕）");

        Log.i(TAG, "onReward");
        // The game is told the video was shown at reward time, not in onADShow, and rewarded is
        // then held until onADClose.
        platform.onVideoAdShow();
        rewarded = true;
        //看完广告
        EventUtils.setPurchase("ad",null,null,0, null, null,true,1);


    }

    /**
     * 激励视频广告被点击
     */
    @Override
    public void onADClick() {
        Constants.Log("广告回调 "+"激励视频广告被点击");

        Log.i(TAG, "onADClick");
        platform.onVideoAdClicked();
    }

    /**
     * 激励视频播放完毕
     */
    @Override
    public void onVideoComplete() {
        Constants.Log("广告回调 "+"激励视频播放完毕");

        Log.i(TAG, "onVideoComplete");
    }

    /**
     * 激励视频广告被关闭
     */
    @Override
    public void onADClose() {
        Constants.Log("广告回调 "+"激励视频广告被关闭");

        Log.i(TAG, "onADClose");
        // 0 only when onReward came before the close
        platform.onVideoAdReward(rewarded ? 0 : -1);
        // Cleared so that a later close without its own onReward reports -1.
        rewarded = false;
    }


    /**
     * 广告流程出错
     *
     * @param adError 具体错误信息
     */
    @Override
    public void onError(AdError adError) {

        Constants.Log("广告回调 "+"广告流程出错"+adError.getErrorCode()+adError.getErrorMsg());
        // Any error, even one raised during playback, reaches the game as a load failure with
        // result -1.
        platform.onVideoAdLoad(-1);
    }

}
