/*
 * Checks the WeChat paths end to end under Robolectric, where no WeChat app is installed. The SDK
 * refuses every request, and answers are injected by calling WXEntryActivity.onResp directly.
 */
package com.calvanix.qmyf;

import static com.calvanix.qmyf.GameStart.call;
import static com.calvanix.qmyf.GameStart.launch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvanix.qmyf.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXLoginTest {
    private final ActivityController<MainActivity> controller = launch(true, null, null);
    private final MainActivity activity = controller.get();

    @Test
    public void isWXAppInstalledAnswersOneAndRegistersGuestWithoutWeChat() {
        assertEquals(asList("isWXAppInstalled 1"), call(activity, "isWXAppInstalled", ""));
        // The isWXAppInstalled call also registers a youke user, which is logged under EventUtils.
        assertEquals("register youke true", ShadowLog.getLogsForTag("EventUtils").get(0).msg);
    }

    @Test
    public void loginShareAndPayReachWeChatAndReportNothingWithoutIt() {
        assertEquals(Collections.emptyList(), call(activity, "wxLogin", ""));
        assertEquals(Collections.emptyList(), call(activity, "wxShare", "come and play"));
        assertEquals(Collections.emptyList(), call(activity, "wxPay", "{\"appid\":\"wx1\",\"partnerid\":\"p\","
                + "\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":1700000000,\"sign\":\"s\"}"));
        int refused = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            refused += item.msg.startsWith("sendReq failed") ? 1 : 0;
        }
        // Login, share and pay each log one refused sendReq under the SDK's own tag and send
        // nothing to the game.
        assertEquals(3, refused);
    }

    private static WXEntryActivity answer(BaseResp resp) {
        // create runs onCreate, which finishes the entry activity; the answer is then fed straight
        // to onResp.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void weChatAnswersReachTheGameOnNextResumeOnce() {
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "code-1";
        assertTrue(answer(login).isFinishing());
        // A single pause and resume delivers the stored login code.
        controller.pause().resume();
        assertEquals(asList("wxLogin code-1"), activity.nativeAndroid.sentToGame);

        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        refused.code = "ignored";
        answer(refused);
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(shared);
        controller.pause().resume().pause().resume();
        // The refused login arrives with an empty code and the cancelled share as -2, and the
        // first login is not sent a second time.
        assertEquals(asList("wxLogin code-1", "wxLogin ", "wxShare {\"result\":-2}"), activity.nativeAndroid.sentToGame);
    }
}
