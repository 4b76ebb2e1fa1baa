/*
 * Launches the app and checks what WXEntryActivity does at startup and in its onResp callbacks. At
 * startup that means the shipped AppConfig values, the init line each SDK logs, and the
 * synchronous answers for the WX app id and the install check. For onResp it means which Unity
 * node and function each kind of response reaches. Responses are built by hand and passed straight
 * to onResp, so no WX client is involved. Log checks search the whole ShadowLog for a tag.
 */
package com.jaldemex.bbxiaodangjia.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.branoza.Event;
import com.config.AppConfig;
import com.jaldemex.bbxiaodangjia.GameHost;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void startReadsShippedConfigAndStartsEachSdk() throws Exception {
        GameHost.launch();
        assertEquals("oppo_lianyun", AppConfig.CHANNEL_ID);
        assertEquals("AIBEI_APP_ID_PLACEHOLDER", AppConfig.AIBEI_APP_KEY);
        assertEquals("AIBEI_PRIVATE_KEY_PLACEHOLDER", AppConfig.AIBEI_PRIVATE);
        assertEquals("CSJ_APP_ID_PLACEHOLDER", AppConfig.CSJ_APP_ID);
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "appId = WX_APP_ID_PLACEHOLDER"));
        assertTrue(logged("IAppPay", "init appId=AIBEI_APP_ID_PLACEHOLDER"));
        assertTrue(logged("GameCenterSDK", "init"));
        assertTrue(logged("TTAdSdk", "init appId=CSJ_APP_ID_PLACEHOLDER appName=oppo_lianyun"));
        assertEquals("{\"appId\":\"WX_APP_ID_PLACEHOLDER\"}", Event.SendEvent("GetWXAppID_SynID", ""));
        assertEquals("{\"ret\":false}", Event.SendEvent("IsWXAppInstalled_SynID", ""));
    }

    @Test
    public void weChatLoginAnswerReachesTheRequestingNode() throws Exception {
        WXEntryActivity activity = (WXEntryActivity) GameHost.launch().get();
        // The login request answers at once with an empty string; its result arrives later,
        // through onResp.
        assertEquals("", Event.SendEvent("Login_ASynID", "{\"state\":\"s1\",\"nodeName\":\"LoginObj\",\"funName\":\"OnLogin\"}"));
        assertTrue(logged("Unity", "WeiXin Login s1"));
        // A request with a key missing still logs in, and the answer goes to the earlier node.
        Event.SendEvent("Login_ASynID", "{\"state\":\"s2\"}");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        resp.state = "s2";
        // The response matches the second request's state s2, and its code, errCode and state are
        // all carried into the JSON sent to Unity.
        activity.onResp(resp);
        JSONObject answer = new JSONObject(GameHost.await("LoginObj", "OnLogin"));
        assertEquals(1, answer.getInt("type"));
        assertEquals(0, answer.getInt("errCode"));
        assertEquals("auth-code", answer.getString("code"));
        assertEquals("s2", answer.getString("state"));
    }

    @Test
    public void miniProgramAnswerReachesWeiXinObjWithTheEventId() throws Exception {
        WXEntryActivity activity = (WXEntryActivity) GameHost.launch().get();
        assertEquals("", Event.SendEvent("APP_OPEN_MINAPP_ASYNID", "{\"miniappid\":\"gh_1\",\"path\":\"pages/a\"}"));
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // extMsg holds JSON, which is forwarded with an eventid field added.
        resp.extMsg = "{\"level\":3}";
        activity.onResp(resp);
        // The node here is fixed by the app; the mini-program request named none.
        assertEquals("{\"level\":3,\"eventid\":\"EVENT_NATIVE_MINI_OPEN_APP\"}",
                GameHost.await("GameManager/WeiXinObj", "EventNativeToLua"));
    }

    @Test
    public void answersThatUnityCannotTakeAreOnlyLogged() throws Exception {
        WXEntryActivity activity = (WXEntryActivity) GameHost.launch().get();
        WXLaunchMiniProgram.Resp notJson = new WXLaunchMiniProgram.Resp();
        // This extMsg is not JSON, so it cannot be forwarded. The SendMessageToWX response after
        // it is another kind that is only logged.
        notJson.extMsg = "level=3";
        activity.onResp(notJson);
        activity.onResp(new SendMessageToWX.Resp());
        assertTrue(logged("Unity", "onResp no"));
        // Zero messages shows that neither response reached Unity.
        assertEquals(0, GameHost.messages().size());
    }

    @Test
    public void newIntentReplacesTheIntentAndGoesToWeChat() throws Exception {
        ActivityController<?> controller = GameHost.launch();
        // The entries already logged under the WX API tag are counted first, so the assertion
        // below sees only what handling the new intent adds.
        int handled = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").size();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        controller.newIntent(intent);
        // Passes only if the activity stores the new intent, because otherwise getIntent would
        // still return the launch intent.
        assertSame(intent, controller.get().getIntent());
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").size() > handled);
    }
}
