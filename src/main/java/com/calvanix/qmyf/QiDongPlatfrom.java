/*
 * Bridges the game's JavaScript side and the Android host. init builds the JSON parser and
 * registers one named handler per message the game can send through nativeAndroid. Most handlers
 * forward to MainActivity, WXLogin or CacheUtils and then answer under the same name with
 * sendToJs, while other objects call loginFinish, wxShareCb and the onVideoAd methods to push
 * results to the game. setNativeAndroid must run before init, and setMainActivity and setWxUtil
 * before any message arrives, because the handlers use those fields with no null check. Role data
 * from spSetRoleInfo is kept in the user fields, and upgradeUrl holds the last update link.
 */
package com.calvanix.qmyf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ss.android.common.lib.EventUtils;

import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class QiDongPlatfrom {
    /**
     * Host activity used for the application context, banner and reward-ad control, launch
     * parameters and the UUID; it stays null until setMainActivity is called.
     */
    protected MainActivity mainActivity;

    /**
     * Created only in init, so every handler that parses JSON relies on init having run first.
     */
    protected CommonJSONParser commonJSONParser;

    protected EgretNativeAndroid nativeAndroid;

    protected WXLogin wxUtil;

    protected String userID, userName, userLevel, openId, upgradeUrl;

    /**
     * nativeAndroid must already be set, since setExternalInterfaces dereferences it at once;
     * calling init again creates a new parser and registers every handler again.
     */
    public void init() {
            commonJSONParser = new CommonJSONParser();//json驱动对象创建

        setExternalInterfaces();
    }


    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setNativeAndroid(EgretNativeAndroid nativeAndroid) {
        this.nativeAndroid = nativeAndroid;
    }

    public EgretNativeAndroid getNativeAndroid() {
        return this.nativeAndroid;
    }

    public void setMainActivity(MainActivity act) {
        this.mainActivity = act;
    }

    /**
     * Besides storing the WXLogin, this passes it a reference back to this object, so the WXLogin
     * can report results through this platform's methods.
     */
    public void setWxUtil(WXLogin wx) {
        this.wxUtil = wx;
        wxUtil.setPlatform(this);
    }

    /**
     * Each setExternalInterface call binds a command name that the JS side invokes with one string
     * argument. Several handlers ignore that argument, and the others read it either as a plain
     * value or as JSON.
     */
    protected void setExternalInterfaces() {
        Constants.Log("开始准备监听JS发过来的数据");

        // 微信登录
        nativeAndroid.setExternalInterface("wxLogin",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                wxUtil.wxLogin();
            }
        });
        // 微信分享
        nativeAndroid.setExternalInterface("wxShare", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                wxUtil.shareWx(message);
            }
        });

        // 调用广告
        nativeAndroid.setExternalInterface("spShowAD", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                spShowAD();
            }
        });
        nativeAndroid.setExternalInterface("spCloseAD", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                mainActivity.doCloseBanner();
            }
        });
        // 自动更新
        nativeAndroid.setExternalInterface("updateGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                updateGame(message);
            }
        });
        // 获取版本
        nativeAndroid.setExternalInterface("getVersion", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Constants.Log("nativeAndroid--->getVersion===>"+message);
                getVersion(message);
            }
        });
        // 设置剪贴板
        nativeAndroid.setExternalInterface("setClipInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                setClipInfo(message);
            }
        });
        // 微信支付
        nativeAndroid.setExternalInterface("wxPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The raw message string, not the parsed map, is what reaches newRequestPay.
                commonJSONParser.parse(message);
                Constants.Log("wxPay data===>" + message);
                wxUtil.newRequestPay(message);
            }
        });

        nativeAndroid.setExternalInterface("spSetRoleInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Expects JSON with id, name, level, serverId and serverName; each value is cast
                // to String, so a key the map lacks yields null and a non-String value throws
                // ClassCastException.
                Map<String, Object> map = commonJSONParser.parse(message);
                String id = (String) map.get("id");
                String name = (String) map.get("name");
                String level = (String) map.get("level");
                String serverId = (String) map.get("serverId");
                String serverName = (String) map.get("serverName");

                setUserID(id);
                setUserName(name);
                setUserLevel(level);
                // The first three values are stored in this object's fields, and all five go to
                // setUserInfo.
                setUserInfo(id, name, level, serverId, serverName);
            }
        });
        // 本地缓存数据获取
        nativeAndroid.setExternalInterface("spGetData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                getData(message);
            }
        });
        // 本地缓存数据保存
        nativeAndroid.setExternalInterface("spSaveData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Expects JSON such as {"key":"k","value":"v"}, and both values are cast to
                // String.
                Map<String, Object> map = commonJSONParser.parse(message);
                String key = (String)map.get("key");
                String value = (String)map.get("value");

                saveData(key, value);
            }
        });
//本地缓存数据的移除
        nativeAndroid.setExternalInterface("spRemoveData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message is the cache key itself, not JSON.
                removeData(message);
            }
        });
        nativeAndroid.setExternalInterface("getPlatform", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Constants.Log("nativeAndroid 接收:getPlatform 加载完成!");
                // Acknowledges the request by sending an empty string back under the same command
                // name.
                nativeAndroid.callExternalInterface("getPlatform", "");
            }
        });
//        获取打开游戏参数(软启动）
        nativeAndroid.setExternalInterface("getParmes", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Constants.Log("nativeAndroid 接收:getParmes 加载完成!");
                // Replies with whatever MainActivity.checkParams returns, under the command
                // getParmes.
                getParmes();
            }
        });
        // 侦测微信安装方法
        nativeAndroid.setExternalInterface("isWXAppInstalled", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Constants.Log("nativeAndroid 接收:isWXAppInstalled 加载完成!");
                checkWxApi();
            }
        });

        // 下载图片
        nativeAndroid.setExternalInterface("downImg", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                // Expects JSON with url and savePath; both are cast to String before the download
                // starts.
                Map<String, Object> map = commonJSONParser.parse(message);
                String url = (String) map.get("url");
                String savePath = (String) map.get("savePath");
                Constants.Log("下载图片: url:" + url + "/n savePath:" + savePath);
                downImg(url, savePath);
            }
        });
        // 创建广告
        nativeAndroid.setExternalInterface("createAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Constants.Log("nativeAndroid 接收:createAD 加载完成!");
                createAD();
            }
        });
        // 播放视频广告
        nativeAndroid.setExternalInterface("MTGLoadVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Constants.Log("nativeAndroid 接收:MTGLoadVideo 加载完成!");
                mainActivity.loadRewardAD();
            }
        });
        nativeAndroid.setExternalInterface("MTGShowVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Constants.Log("nativeAndroid 接收:MTGShowVideo 加载完成!");
                mainActivity.showRewardAD();
            }
        });

        // 加载完成
        nativeAndroid.setExternalInterface("initFinish", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Constants.Log("nativeAndroid 接收:initFinish 加载完成!");
                // isLogin is pushed to the game ahead of initFinish only when Constants.GDTAPPID
                // equals Constants.GDTAPPID8.
                if (Constants.GDTAPPID == Constants.GDTAPPID8) {
                    nativeAndroid.callExternalInterface("isLogin", "");
                }
                initFinish();
            }
        });


        nativeAndroid.setExternalInterface("getUUID", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Constants.Log("nativeAndroid 接收:getUUID 加载完成!");
                getUUID();
            }
        });
    }

    public void setUserID(String id) {
        this.userID = id;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public void setUserLevel(String level) {
        this.userLevel = level;
    }

    // 从游戏传来下载链接
    public void updateGame(String url) {
        // The message is the download URL itself; it is kept in upgradeUrl and handed to
        // MainActivity.jumpToDownLoad.
        Constants.Log("url=>"+url);
        this.upgradeUrl = url;
        mainActivity.jumpToDownLoad(this.upgradeUrl);
    }

    // 获取当前软件版本号
    public void getVersion(String message){
        // Defaults ensure the game still gets a getVersion reply, an empty versionName, when the
        // package lookup throws NameNotFoundException; versionCode is only logged and never sent.
        int versionCode = 0;
        String versionName = "";
        try {
            Context context = mainActivity.getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            Constants.Log("当前版本号：" + versionCode);
            Constants.Log("当前版本名字：" + versionName);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sendToJs("getVersion",versionName);
    }
    // 调用广告
    public void spShowAD() {
        mainActivity.doRefreshBanner();
    }

    // 自动调用 sendToJs向js发过去数据
    public void sendToJs(String command, String param) {
        /** 回调js */
        nativeAndroid.callExternalInterface(command, param);

    }

    // 分享内容
    public void spShare(String url, String explain, boolean bTest) {

    }

    // 支付
    public void spPay(String orderId, String productName, String price) {

    }


    // 角色信息上传
    public void setUserInfo(String roleId, String roleName, String roleLevel,
                            String serverId, String serverName) {

    }


    public void getData(String message) {
        // The message is the key, and the cached string for it is sent back under spGetData.
        String value =CacheUtils.getObj(mainActivity.getApplicationContext()).getString(message);
        Log.d("本地缓存spGetData is do:",value);
        sendToJs("spGetData", value);
    }


    public void saveData(String key,String value) {
        CacheUtils.getObj(mainActivity.getApplicationContext()).saveString(key, value);
        Log.d("本地缓存spSaveData is do",value);
        // The reply is always "success"; nothing from saveString is checked.
        sendToJs("spSaveData", "success");
    }
    public void removeData(String message) {

        CacheUtils.getObj(mainActivity.getApplicationContext()).remove(message);
        Log.d("本地缓存spRemoveData is do",message);
        // Like spSaveData, the reply is "success" whatever remove did.
        sendToJs("spRemoveData", "success");
    }

    // 分享结果回调
    public void wxShareCb(int nErrCode) {
        // Wraps the error code as {"result":code}, so a code of 0 is sent as {"result":0}.
        JSONObject Obj = new JSONObject();

        try {
            Obj.put("result", nErrCode);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }

        String json = Obj.toString();
        Log.d("wxShare", json);
        sendToJs("wxShare", json);
    }

    public void initFinish(){
        mainActivity.initFinish();
    }
    /**
     * Reads the launch parameters from MainActivity and sends them to the game unchanged.
     */
    public void getParmes(){
        String msg = mainActivity.checkParams();
        Constants.Log("scheme获取的参数:getParmes=>"+msg);
        sendToJs("getParmes",msg);
    }


    /**
     * 侦测微信安装
     */
    public void checkWxApi(){
        // The reply is "1" when the WXLogin reports the app is not installed and an empty string
        // when it is. Only the not-installed case also records a register event tagged "youke"
        // through EventUtils.
        boolean installed = wxUtil.isWXAppInstalled();
        if(!installed){
            EventUtils.setRegister("youke",true);
        }
        sendToJs("isWXAppInstalled",!installed?"1":"");
    }

    /**
     * 结束登录
     */
    public void loginFinish(String msg){
        // Sends msg to the game unchanged under wxLogin, the same name the game used to start the
        // login.
        sendToJs("wxLogin",msg);
    }

    /**
     * 图片下载
     */
    public void downImg(String url,String savePath){
        //下载图片方法
        int result = NetWorkTask.downFileFromHttp(savePath, url) == null ? 0 : 1;

        JSONObject Obj = new JSONObject();
        try {
            Obj.put("result", result);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }

        String json = Obj.toString();
        Log.d("downImg===>", json);
        sendToJs("downImg", json);
    }


    /**
     * 创建广告
     */
    public void createAD(){
        // Called from the createAd handler; it sets up the reward-video handler in MainActivity
        // before MTGLoadVideo and MTGShowVideo are used.
        mainActivity.initRewardVideoHandler();
    }


    /**
     * 获取uuid
     */
    public String getUUID(){
        // MainActivity.getUUID is called once for the message and again for the return value.
        sendToJs("getUUID",mainActivity.getUUID());

        return mainActivity.getUUID();
    }


    /**
     * 视频被调用播放
     */
    public void  onVideoAdShow(){
        // Sent with a null parameter, so the game receives only the command name.
        sendToJs("MTGVideoAdShowResult",null);
    }

    /**
     * 视频播放完成后
     */
    public void  onVideoAdReward(int result){
        // Builds {"result":n}, where the reward listener passes 0 after a reward and -1 otherwise.
        JSONObject Obj = new JSONObject();
        try {
            Obj.put("result", result);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "onVideoAdReward ==>json构建失败!!");
        }

        String json = Obj.toString();
        Log.d("MTGVideoAdReward===>", json);

        sendToJs("MTGVideoAdReward",json);
    }


    // 视频被点击回调
    public void  onVideoAdClicked(){
        sendToJs("MTGVideoAdClicked",null);
    }


    // 视频被加载回调
    public void  onVideoAdLoad(int result){
        // The reward listener passes 0 when the video is cached and -1 on an error, so the game
        // sees {"result":0} or {"result":-1}.
        JSONObject Obj = new JSONObject();
        try {
            Obj.put("result", result);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "onVideoAdLoad ==>json构建失败!!");
        }

        String json = Obj.toString();
        Log.d("MTGVideoAdLoad===>", json);
        sendToJs("MTGVideoAdLoad",json);
    }

    /**
     * 设置剪贴板
     */
    public void setClipInfo(String msg){
        ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's primary clip with msg as plain text labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", msg));
    }
}
