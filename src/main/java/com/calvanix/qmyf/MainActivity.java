/*
 * Hosts an Egret native game engine in one activity and links it to several SDKs for analytics and
 * ads. onCreate configures and initializes the engine, checks runtime permissions, builds the
 * QiDongPlatfrom, QidongSdk and WXLogin helpers, then shows the engine's root layout with a
 * spinning loading overlay until initFinish removes it. A number parsed from the UMENG_CHANNEL
 * metadata picks the reward-video provider: below 9 uses RewardVideoAD, 9 or more uses TTAdSdk,
 * whose objects exist only once the permissions are held. Banner ads are added over the engine
 * view on request and report 0, 1 or 2 to the game through the bannerShowSuc interface. Lifecycle
 * events are passed on to the engine and the SDKs.
 */
package com.calvanix.qmyf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.calvanix.qmyf.qidong.QidongSdk;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.reyun.tracking.common.ReYunConst;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.tencent.ysdk.api.YSDKApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also its own banner listener, so the UnifiedBannerADListener callbacks at the
 * end of the class receive every result of the banner view built in getGDTBanner.
 */
public class MainActivity extends Activity implements UnifiedBannerADListener {

    protected final String TAG = "MainActivity";

    /**
     * Created first in onCreate and never reset, so it is set even when onCreate returns early;
     * every lifecycle forward and JS bridge call goes through it.
     */
    protected EgretNativeAndroid nativeAndroid;
    /**
     * Holds the inflated loading overlay while it is shown; removeWaitView sets it back to null,
     * which makes later removals no-ops.
     */
    protected View splashImg = null;
    /**
     * The engine's root layout, used as the content view; the loading overlay and the banner are
     * both added to it as children.
     */
    protected FrameLayout gameEngineView = null;

    /**
     * Set to true only by initFinish, after the overlay is removed.
     */
    protected boolean isInitFinish = false;
    /**
     * Together with qidongSdk and wxUtil, assigned only after the engine initializes, so all three
     * stay null when onCreate returns early.
     */
    protected QiDongPlatfrom platform;
    protected QidongSdk qidongSdk;
    protected WXLogin wxUtil = null;
    public String mWorkDirectoryPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        nativeAndroid = new EgretNativeAndroid(this);

        // Without OpenGL ES 2.0 the method returns before any content view is set, leaving the
        // activity open with the helpers unset.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            Constants.Log("This device does not support OpenGL ES 2.0.");
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        Intent intent = getIntent();
        // The launch data is only logged here; checkParams later reads the same intent and hands
        // the URI to the caller.
        Uri uri = intent.getData();
        if (uri != null) {
            Log.e(TAG, "url: " + uri);
            Log.e(TAG, "scheme: " + uri.getScheme());
            Log.e(TAG, "host: " + uri.getHost());
            Log.e(TAG, "host: " + uri.getPort());
            Log.e(TAG, "path: " + uri.getPath());
            Log.e(TAG, "query: " + uri.getQuery());
            Log.e(TAG, "goodsId: " + uri.getQueryParameter("goodsId"));
        }

        // The sendToNative bridge is registered before initialize is called with the game URL.
        setExternalInterfaces();

        String gameUrl = Constants.GameUrl;

        nativeAndroid.config.preloadPath = "/sdcard/egretGame/";
        String baseDirPath = getFileDirByUrl(gameUrl);
        Constants.Log("getFileDirByUrl:" + baseDirPath);
        // A failed initialize takes the same early return as the GL check, so nothing below runs.
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            Constants.Log("Initialize native failed.");
            return;
        }

        // Runs before the platform and SDK helpers exist; when a permission is missing the request
        // is asynchronous, and its answer arrives in onRequestPermissionsResult after onCreate has
        // finished.
        checkAndRequestPermission();
        platform = new QiDongPlatfrom();
        Constants.Log("安卓平台类");
        Constants.Log("安卓平台类赋值");
        platform.setMainActivity(this);
        platform.setNativeAndroid(nativeAndroid);
        Constants.Log("安卓平台类初始化");
        // The platform receives the activity and the engine before init, and the WXLogin helper
        // only after init.
        platform.init();

        qidongSdk = new QidongSdk();
        qidongSdk.init(this);

        YSDKApi.onCreate(this); //应用宝SDK初始化

        Constants.Log("安卓平台类初始化1");
        wxUtil = new WXLogin();
        Constants.Log("安卓平台类初始化2");
        wxUtil.regToWx(this);
        Constants.Log("安卓平台类初始化3");
        platform.setWxUtil(wxUtil);
        gameEngineView = nativeAndroid.getRootFrameLayout();

        // The content view must be set before addWaitView, because addWaitView finds the overlay's
        // images with findViewById, which searches the content view.
        setContentView(gameEngineView);
        addWaitView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("QD_DEBUG", " activity onRequestPermissionsResult");
        // The grant results go to QidongSdk first, whatever the request code, before this method
        // decides whether to keep the activity open.
        qidongSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a result for request code 1024 with every permission granted keeps the activity
        // open and redoes the set-up that needs the permissions. Any other code or any denial opens
        // the app's settings page and finishes. An empty grantResults array counts as all granted.
        if (requestCode != 1024 || !hasAllPermissionsGranted(grantResults)) {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        } else if (Integer.parseInt(Constants.getAppMetaData(this, "UMENG_CHANNEL").substring(6)) >= 9) {
            //授权后初始化统计和穿山甲广告，同 checkAndRequestPermission
            ReYunConst.DebugMode = true;
            // The channel number is the metadata value with its first six characters dropped: a
            // value whose tail is "12" gives 12, so tracking and the TT ad objects are created; a
            // tail of "3" leaves them null.
            Tracking.initWithKeyAndChannelId(this, Constants.RY_AppKey,
                    Constants.getAppMetaData(this, "UMENG_CHANNEL"));
            ttAdManager = TTAdSdk.getAdManager();
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        }
    }

    public String getUUID() {
        System.out.println("getuuid");
        return qidongSdk.getUUid();
    }

    //检测Permission是否都被允许
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array skips the loop and returns true; the first DENIED entry returns false
        // without looking further.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    protected String getFileDirByUrl(String url) {
        // Keeps everything up to and including the last slash; a URL with no slash gives
        // lastIndexOf -1 and so an empty string.
        return url.substring(0, url.lastIndexOf('/') + 1).replaceFirst("://", "/").replace(":", "#0A");
    }

    //用浏览器打开下载链接
    public void jumpToDownLoad(String url) {
        // ACTION_VIEW is handled by whatever app claims the URL's scheme; if none does,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Constants.Log("url:" + url);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        YSDKApi.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the engine on every resume, including after an early return from onCreate, since
        // nativeAndroid is always assigned there.
        nativeAndroid.resume();
        MobclickAgent.onResume(this);
        TeaAgent.onResume(this);
        // wxUtil stays null when onCreate returned early.
        if (wxUtil != null) {
            wxUtil.resume();
        }
        Log.i("activity onResume", "");
        YSDKApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
        MobclickAgent.onPause(this);
        TeaAgent.onPause(this);
        Log.i("activity onPause", "");
        YSDKApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i("activity onStop", "");
        YSDKApi.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("activity onDestroy", "");
        YSDKApi.onDestroy(this);
        Tracking.exitSdk();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first tells the engine to exit the game, and the event still goes to the
        // superclass, so the default back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void setExternalInterfaces() {
        // Echoes each message back: a JS call with "hi" makes sendToJS receive "Native get
        // message: hi".
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String str = "Native get message: " + message;
                Log.d(TAG, str);
                nativeAndroid.callExternalInterface("sendToJS", str);
            }
        });
    }

    protected void addWaitView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added to the engine layout so it draws over the game.
        splashImg = inflater.inflate(R.layout.loading_view, null);
        gameEngineView.addView(splashImg);

        // The two images spin in opposite directions; the linear interpolator keeps each speed
        // constant rather than easing in and out.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_left);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        ImageView imgBig = findViewById(R.id.imgBig);
        imgBig.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_right);
        lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        ImageView imgSmall = findViewById(R.id.imgSmall);
        imgSmall.startAnimation(animation);
    }

    public void removeWaitView() {
        // The null check makes repeated calls harmless: the animations are cleared and the view
        // removed only once.
        if (splashImg != null) {
            ImageView imgBig = findViewById(R.id.imgBig);
            imgBig.clearAnimation();
            ImageView imgSmall = findViewById(R.id.imgSmall);
            imgSmall.clearAnimation();
            gameEngineView.removeView(splashImg);
            splashImg = null;
        }
    }

    public void initFinish() {
        // The overlay is removed before the flag is set, so isInitFinish is true only once the
        // game view is uncovered.
        removeWaitView();
        isInitFinish = true;
    }

    public static final boolean isSdcardMounted() {
        // True only for the MEDIA_MOUNTED state; a read-only mount reports MEDIA_MOUNTED_READ_ONLY
        // and gives false.
        return Environment.getExternalStorageState()
                          .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * app在后台被重新唤起时，保存新的Intent并检查其中的参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so checkParams reads the new data rather than the launch
        // intent.
        setIntent(intent);
        checkParams();
    }

    /**
     * 返回Intent中传来的uri参数，未初始化结束时返回空串
     */
    public String checkParams() {
        Log.d(TAG, "checkParams");
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();

        if (uri != null) {
            Log.d(TAG, "uri::" + uri);

            //直接传递给前端
            if (nativeAndroid != null && platform != null) {
                return uri.toString();
            }
        }
        return "";
    }

    public void initRewardVideoHandler() {
        try {

            // The multi-process flag is set before any RewardVideoAD is built.
            MultiProcessFlag.setMultiProcess(true);
            // The try covers this parse: a metadata value of six characters or fewer, or a
            // non-numeric tail, throws, the stack trace is printed, and no reward ad is set up.
            int newChannel = Integer.parseInt(Constants.getAppMetaData(MainActivity.this, "UMENG_CHANNEL")
                                                       .substring(6));
            if (newChannel < 9) {
                // This listener's adLoaded flag is what showRewardAD checks before showing a
                // low-channel ad.
                rewardVideoListener = new RewardVideoActivity();
                rewardVideoListener.setActivity(this);
                rewardVideoListener.setPlatform(platform);
                rewardVideoAD = new RewardVideoAD(this, Constants.GDTAPPID, Constants.GDTReADPosID,
                        rewardVideoListener);
                Log.d("guanggaoid" + Constants.GDTAPPID + "guanggaoid_banner" + Constants.GDTBannerPosID
                        + "guanggaoid_re" + Constants.GDTReADPosID, "广点通");
                // loadRewardAD reads the channel again and, on this path, calls loadAD on the
                // object just built.
                loadRewardAD();
            } else {
                // A new slot is built on each call, replacing any slot loadRewardAD would
                // otherwise reuse.
                adSlot = new AdSlot.Builder()
                        //广告位id
                        .setCodeId(Constants.CSJ_CodeID)
                        //是否支持 Deep Link 跳转
                        .setSupportDeepLink(true)
                        //请求广告数量
                        .setAdCount(2)
                        //建议绘制后的广告图片尺寸大小
                        .setImageAcceptedSize(1080, 1920)
                        //奖励名称
                        .setRewardName("金币")
                        //奖励数量
                        .setRewardAmount(3)
                        //用户id
                        .setUserID("user123")
                        //竖屏
                        .setOrientation(TTAdConstant.VERTICAL)
                        //设置扩展参数
                        .setMediaExtra("media_extra")
                        .build();

                // Uses mTTAdNative as created by checkAndRequestPermission or
                // onRequestPermissionsResult; any exception thrown here lands in the catch below.
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Constants.Log("穿山甲" + message);
                    }

                    //视频缓存完成回调
                    @Override
                    public void onRewardVideoCached() {
                        Constants.Log("穿山甲rewardVideoAd video cached");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Constants.Log("穿山甲rewardVideoAd loaded");
                        // The platform hears 0 on each load, and the ad is kept so showRewardAD
                        // can show the most recent one.
                        platform.onVideoAdLoad(0);
                        mttRewardVideoAd = ad;
                        // Stored in the field, so later loadRewardAD calls reuse this listener
                        // instead of building their own.
                        rewardAdListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Constants.Log("穿山甲rewardVideoAd show");
                            }

                            //video点击回调
                            @Override
                            public void onAdVideoBarClick() {
                                Constants.Log("穿山甲rewardVideoAd bar click");
                                platform.onVideoAdClicked();
                            }

                            // Starts false and belongs to this listener object alone, so a reward
                            // verified through one listener is never read by another.
                            boolean rewarded;

                            //点击广告x按钮回调
                            @Override
                            public void onAdClose() {
                                Constants.Log("穿山甲rewardVideoAd close");
                                // The game is told when the ad closes: 0 if onRewardVerify granted
                                // the reward, else -1.
                                platform.onVideoAdReward(rewarded ? 0 : -1);
                                // Cleared after reporting, because the same listener is attached
                                // again to each ad that loadRewardAD loads later.
                                rewarded = false;
                            }

                            //video播放完成回调
                            @Override
                            public void onVideoComplete() {
                                Constants.Log("穿山甲rewardVideoAd complete");
                            }

                            @Override
                            public void onVideoError() {
                                Constants.Log("穿山甲广告出错");
                                // A playback error is reported through the load callback with -1,
                                // not through the reward callback.
                                platform.onVideoAdLoad(-1);
                            }

                            //奖励验证回调
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                Constants.Log("verify:" + rewardVerify + " amount:" + rewardAmount + " name:"
                                        + rewardName);
                                rewarded = rewardVerify;
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        };
                        mttRewardVideoAd.setRewardAdInteractionListener(rewardAdListener);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by initRewardVideoHandler, which rebuilds it on each call, and loadRewardAD, which
     * builds it only while it is null.
     */
    AdSlot adSlot;

    public void loadRewardAD() {
        // Below 9 the RewardVideoAD path is used; rewardVideoAD stays null until
        // initRewardVideoHandler has taken that path, so the load is skipped until then.
        if (Integer.parseInt(Constants.getAppMetaData(MainActivity.this, "UMENG_CHANNEL").substring(6)) < 9) {
            if (rewardVideoAD != null) {
                rewardVideoAD.loadAD();
            }
        } else {
            if (adSlot == null) {
                adSlot = new AdSlot.Builder()
                        //广告位id
                        .setCodeId(Constants.CSJ_CodeID)
                        //是否支持 Deep Link 跳转
                        .setSupportDeepLink(true)
                        //请求广告数量
                        .setAdCount(2)
                        //建议绘制后的广告图片尺寸大小
                        .setImageAcceptedSize(1080, 1920)
                        //奖励名称
                        .setRewardName("金币")
                        //奖励数量
                        .setRewardAmount(3)
                        //用户id
                        .setUserID("user123")
                        //竖屏
                        .setOrientation(TTAdConstant.VERTICAL)
                        //设置扩展参数
                        .setMediaExtra("media_extra")
                        .build();
            }
            // A listener is built here only when none exists yet; once set, one listener serves
            // every later TT ad.
            if (rewardAdListener == null) {

                rewardAdListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Constants.Log("穿山甲rewardVideoAd show");
                    }

                    //video点击回调
                    @Override
                    public void onAdVideoBarClick() {
                        Constants.Log("穿山甲rewardVideoAd bar click");
                        platform.onVideoAdClicked();
                    }

                    boolean rewarded;

                    //点击广告x按钮回调
                    @Override
                    public void onAdClose() {
                        Constants.Log("穿山甲rewardVideoAd close");
                        platform.onVideoAdReward(rewarded ? 0 : -1);
                        rewarded = false;
                    }

                    //video播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Constants.Log("穿山甲rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Constants.Log("穿山甲广告出错");
                        platform.onVideoAdLoad(-1);
                    }

                    //奖励验证回调
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Constants.Log("verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                        rewarded = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                };
            }
            // Both branches issue the same load; the else branch first creates mTTAdNative from
            // the SDK's ad manager.
            if (mTTAdNative != null) {
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Constants.Log("穿山甲" + message);
                    }

                    //视频缓存完成回调
                    @Override
                    public void onRewardVideoCached() {
                        Constants.Log("穿山甲rewardVideoAd video cached");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Constants.Log("穿山甲rewardVideoAd loaded");
                        platform.onVideoAdLoad(0);
                        mttRewardVideoAd = ad;

                        // Each newly loaded ad replaces the stored one and gets the shared
                        // listener.
                        mttRewardVideoAd.setRewardAdInteractionListener(rewardAdListener);
                    }
                });
            } else {
                // mTTAdNative can still be null here, because checkAndRequestPermission skips
                // creating it while it waits for the permissions it asked for.
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Constants.Log("穿山甲" + message);
                    }

                    //视频缓存完成回调
                    @Override
                    public void onRewardVideoCached() {
                        Constants.Log("穿山甲rewardVideoAd video cached");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Constants.Log("穿山甲rewardVideoAd loaded");
                        platform.onVideoAdLoad(0);
                        mttRewardVideoAd = ad;

                        mttRewardVideoAd.setRewardAdInteractionListener(rewardAdListener);
                    }
                });
            }
        }
    }

    public void showRewardAD() {
        int newChannel = Integer.parseInt(Constants.getAppMetaData(MainActivity.this, "UMENG_CHANNEL")
                                                   .substring(6));
        if (newChannel < 9) {
            // rewardVideoListener is set only by initRewardVideoHandler on the low-channel path;
            // before that there is no ad to show.
            if (rewardVideoListener != null && rewardVideoListener.adLoaded) {
                // An ad that was already shown is not shown again; a new one is requested, and the
                // caller must call again once it loads.
                if (rewardVideoAD.hasShown()) {
                    Constants.Log("此条广告已经展示过，请再次请求广告后进行广告展示！");
                    rewardVideoAD.loadAD();
                    return;
                }
                // For an expiry timestamp of 100000, a current value of 85000 shows the ad, while
                // 95000 falls within the last 10000 and requests a new one instead.
                long currentTimeStamp = SystemClock.elapsedRealtime();
                // 距过期不足 10 秒时重新拉取广告
                if (currentTimeStamp < rewardVideoAD.getExpireTimestamp() - 1000 * 10) {
                    Constants.Log("调用广告展示");
                    rewardVideoAD.showAD();
                } else {
                    Constants.Log("激励视频广告已过期，请再次请求广告后进行广告展示！");
                    rewardVideoAD.loadAD();
                }
            } else {
                Constants.Log("成功加载广告后再进行广告展示！");
            }
        } else {
            // Shows the most recently loaded TT ad; when none has loaded, the call does nothing.
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.showRewardVideoAd(this);
            }
        }
    }

    /**
     * Each permission not yet granted is collected; request code 1024 is the one
     * onRequestPermissionsResult accepts.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // INTERNET is a normal permission granted at install, so this check normally passes.
        if (!(checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }

        // With nothing missing, set-up happens now; otherwise it waits for the asynchronous answer
        // to requestPermissions.
        if (lackedPermission.size() == 0) {
            //已获得权限
            int newChannel = Integer.parseInt(Constants.getAppMetaData(MainActivity.this, "UMENG_CHANNEL")
                                                       .substring(6));
            // Tracking and the TT ad objects are set up here when every permission was already held
            // at launch; after a grant through the dialog, onRequestPermissionsResult sets them up.
            if (newChannel >= 9) {
                //初始化统计和穿山甲广告
                ReYunConst.DebugMode = true;
                Tracking.initWithKeyAndChannelId(MainActivity.this, Constants.RY_AppKey,
                        Constants.getAppMetaData(MainActivity.this, "UMENG_CHANNEL"));
                ttAdManager = TTAdSdk.getAdManager();
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            }
        } else {
            // 申请权限
            String[] permissions = new String[lackedPermission.size()];
            lackedPermission.toArray(permissions);
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * Set only on the low-channel path of initRewardVideoHandler.
     */
    RewardVideoActivity rewardVideoListener;
    TTAdManager ttAdManager;
    /**
     * Null until permissions are held on a channel of 9 or more; loadRewardAD creates it when it
     * is still null.
     */
    TTAdNative mTTAdNative;
    TTRewardVideoAd.RewardAdInteractionListener rewardAdListener;
    /**
     * The latest loaded TT reward ad, replaced on each load and shown by showRewardAD.
     */
    TTRewardVideoAd mttRewardVideoAd;
    private RewardVideoAD rewardVideoAD;
    UnifiedBannerView bannerView; // banner广告条

    /**
     * Returns the cached banner; only the first call after start or after doCloseBanner builds a
     * new view and adds it to the engine layout.
     */
    private UnifiedBannerView getGDTBanner() {
        Constants.Log("Banner 获取banner广告");
        if (bannerView != null) {
            return bannerView;
        }
        bannerView = new UnifiedBannerView(MainActivity.this, Constants.GDTAPPID, Constants.GDTBannerPosID,
                this);
        gameEngineView.addView(bannerView, getUnifiedBannerLayoutParams());
        // For a 1080-wide screen and a 1920-high layout the banner is 169 high, so its top lands
        // at 1920 - 169 - 17 = 1734.
        bannerView.setY(gameEngineView.getHeight() - getUnifiedBannerLayoutParams().height - 17);
        return bannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay()
                          .getSize(screenSize);
        // Full screen width, with height width/6.4 rounded: 1080 gives 168.75, rounded to 169; 720
        // gives 112.5, rounded to 113.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    public void doRefreshBanner() {
        InputMethodManager inputManager = ((InputMethodManager) MainActivity.this.getSystemService(
                Context.INPUT_METHOD_SERVICE));
        View view = MainActivity.this.getCurrentFocus();
        if (view != null) {
            // The soft keyboard of the focused view is hidden before the banner loads; with no
            // focused view this step is skipped.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } //隐藏软键盘

        // The outcome arrives later on this activity through onADReceive or onNoAD.
        getGDTBanner().loadAD();
    }

    public void doCloseBanner() {
        Constants.Log("Banner 隐藏banner广告");
        gameEngineView.removeView(bannerView);
        //通知JS
        JSONObject dic = new JSONObject();
        try {
            dic.put("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }
        // The game is told 1 when the banner is closed, next to 0 for a received ad and 2 for no
        // ad.
        nativeAndroid.callExternalInterface("bannerShowSuc", dic.toString());
        // Destroyed and cleared, so the next doRefreshBanner builds and adds a fresh banner view.
        if (this.bannerView != null) {
            this.bannerView.destroy();
            this.bannerView = null;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Constants.Log("Banner回调 广告加载失败" + adError.getErrorCode() + adError.getErrorMsg());
        JSONObject dic = new JSONObject();
        try {
            dic.put("result", 2);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }
        // A failed load sends 2 to the game and also shows the error code and message in a toast.
        nativeAndroid.callExternalInterface("bannerShowSuc", dic.toString());
        Toast.makeText(this, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()), Toast.LENGTH_LONG)
             .show();
    }

    @Override
    public void onADReceive() {
        Constants.Log(
                "MainActivityBanner回调 onADReceive 广告加载成功回调，表示广告相关的资源已经加载完毕，Ready To Show");
        JSONObject dic = new JSONObject();
        try {
            dic.put("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }
        // 0 tells the game that the banner's resources are loaded and it can be shown.
        nativeAndroid.callExternalInterface("bannerShowSuc", dic.toString());
    }

    @Override
    public void onADExposure() {
        // This and the callbacks after it only log; none of them reaches the game or removes the
        // view.
        Constants.Log("MainActivityBanner回调 onADExposure 当广告曝光时发起的回调");
    }

    @Override
    public void onADClosed() {
        Constants.Log("MainActivityBanner回调 onADClosed 当广告关闭时调用");
    }

    @Override
    public void onADClicked() {
        Constants.Log(
                "MainActivityBanner回调 onADClicked 当广告点击时发起的回调，由于点击去重等原因可能和联盟平台最终的统计数据有差异");
    }

    @Override
    public void onADLeftApplication() {
        Constants.Log("MainActivityBanner回调 onADLeftApplication 由于广告点击离开 APP 时调用");
    }

    @Override
    public void onADOpenOverlay() {
        Constants.Log(
                "MainActivityBanner回调 onADOpenOverlay 当广告打开浮层时调用，如打开内置浏览器、内容展示浮层，一般发生在点击之后");
    }

    @Override
    public void onADCloseOverlay() {
        Constants.Log("MainActivityBanner回调 onADCloseOverlay 浮层关闭时调用");
    }
}
