/*
 * Bridges the game to the WeChat OpenSDK. regToWx must run first to create the IWXAPI; login, text
 * share and pay then each build a request and only log whether sendReq accepted it. Answers come
 * back later through WXEntryActivity, which stores them in the static authCode and shareResult.
 * resume, called when the game page comes back, forwards each stored answer to the platform once
 * and then clears it.
 */
package com.calvanix.qmyf;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLogin {
    // 微信的回复由 WXEntryActivity 保存在这里，游戏页面恢复时交给游戏一次
    public static String authCode;
    public static Integer shareResult;

    protected IWXAPI api;
    protected QiDongPlatfrom platform;

    public void setPlatform(QiDongPlatfrom platform) {
        this.platform = platform;
    }

    // 注册到微信
    public void regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, true);
        api.registerApp(Constants.WX_APP_ID);
    }

    // 微信登录
    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "qmyf_wx_login";
        Constants.Log("wxLogin sendReq: " + api.sendReq(req));
    }

    // 文字分享到微信会话
    public void shareWx(String message) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = message;
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.description = message;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time keeps each share's transaction id distinct, down to the
        // millisecond.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        Constants.Log("wxShare sendReq: " + api.sendReq(req));
    }

    // 微信支付
    public void newRequestPay(String message) {
        try {
            JSONObject json = new JSONObject(message);
            PayReq req = new PayReq();
            // optString turns a missing field into an empty string and a number, such as a numeric
            // timestamp, into its text. The request is therefore sent even when fields are absent.
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            Constants.Log("wxPay sendReq: " + api.sendReq(req));
        } catch (JSONException e) {
            Constants.Log("wxPay 数据不是json: " + message);
        }
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    // 页面恢复时把微信的回复交给游戏
    public void resume() {
        // Clearing each answer after delivery stops a second resume from repeating it. platform
        // must be set by this point, or the call throws a NullPointerException.
        if (authCode != null) {
            platform.loginFinish(authCode);
            authCode = null;
        }
        if (shareResult != null) {
            platform.wxShareCb(shareResult);
            shareResult = null;
        }
    }
}
