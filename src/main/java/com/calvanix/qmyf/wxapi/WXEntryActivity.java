/*
 * Receives WeChat's answers. onCreate passes the launching intent to a new IWXAPI, with this
 * activity as the handler, and then finishes at once. The answer therefore survives only in
 * WXLogin's static fields until the game's next resume.
 */
package com.calvanix.qmyf.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.calvanix.qmyf.Constants;
import com.calvanix.qmyf.WXLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// 微信的回复只到这里：保存给 WXLogin，然后关闭
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Constants.Log("微信回复: " + resp.getType() + " " + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            // A login that is not OK stores an empty code rather than null, so the game is still
            // told the login ended. Response types other than login and share are ignored.
            WXLogin.authCode = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "";
        } else if (resp instanceof SendMessageToWX.Resp) {
            WXLogin.shareResult = resp.errCode;
        }
    }
}
