/*
 * Launches the app through GameHost before each test, then drives its event bridge with
 * Event.SendEvent. Synchronous return values are checked directly. Asynchronous answers reach
 * Unity as messages, and GameHost.await finds them by node and function name.
 */
package com.branoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldemex.bbxiaodangjia.GameHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Before
    public void launch() throws Exception {
        GameHost.launch();
    }

    @Test
    public void configSyncKeepsNonEmptyValuesOfTheLatestSync() {
        // A sync answers with an empty string. The second sync replaces the first one's values
        // wholly, which is why "old" falls back to the default, and its empty value is not kept.
        assertEquals("", Event.SendEvent("Config_Data_Synid", "{\"deviceId\":\"d-1\",\"old\":\"x\"}"));
        Event.SendEvent("Config_Data_Synid", "{\"deviceId\":\"d-2\",\"empty\":\"\",\"level\":7}");
        assertEquals("d-2", Event.GetConfigString("deviceId", "def"));
        // A number in the JSON is read back as its text, so 7 becomes "7".
        assertEquals("7", Event.GetConfigString("level", "def"));
        assertEquals("def", Event.GetConfigString("empty", "def"));
        assertEquals("def", Event.GetConfigString("old", "def"));
    }

    @Test
    public void handlerAnswersTheIdsThatItClaims() {
        // The handler claims only ids that start with Shop_. Shop_Buy is answered from its item
        // field, while an id no handler claims gets an empty string.
        Event.AddHandler(new IEventHandler() {
            public boolean isTriggered(String eventId) {
                return eventId.startsWith("Shop_");
            }

            public String dispatchEvent(String eventId, JSONObject jsObj) {
                return eventId + ":" + jsObj.optString("item");
            }
        });
        assertEquals("Shop_Buy:sword", Event.SendEvent("Shop_Buy", "{\"item\":\"sword\"}"));
        assertEquals("", Event.SendEvent("Nobody_Claims", "{}"));
    }

    @Test
    public void cameraAccessIsGrantedWhenTheCameraOpens() {
        assertEquals("{\"ret\":\"true\"}", Event.SendEvent("CameraAccess_SynID", ""));
    }

    @Test
    public void oppoLoginSendsTheAccountToTheRequestingNode() throws Exception {
        Event.SendEvent("OPPO_LOGIN_ASYNID", "{\"nodeName\":\"LoginObj\",\"funName\":\"OnOppo\"}");
        JSONObject answer = new JSONObject(GameHost.await("LoginObj", "OnOppo"));
        assertEquals("OPPO_LOGIN_ASYNID", answer.getString("EVENT_ID"));
        // userName is checked against "player" plus the returned ssoid, so the assertion holds for
        // whatever account is returned.
        assertEquals("player" + answer.getString("ssoid"), answer.getString("userName"));
        assertTrue(answer.getString("token").length() > 0);
        assertTrue(answer.getString("mobile").length() > 0);
    }

    @Test
    public void oppoPayAnswersUnpaid() throws Exception {
        Event.SendEvent("Oppo_Pay_ASynID", "{\"nodeName\":\"Shop\",\"funName\":\"OnPay\",\"amount\":600,\"str01\":\"60 gold\",\"str02\":\"gold\"}");
        assertEquals("{\"ret\":false,\"EVENT_ID\":\"Oppo_Pay_ASynID\"}", GameHost.await("Shop", "OnPay"));
    }

    @Test
    public void aiBeiPayOrdersForTheSyncedDeviceAndAnswersUnpaidOnce() throws Exception {
        Event.SendEvent("Config_Data_Synid", "{\"deviceId\":\"device-7\"}");
        Event.SendEvent("AiBei_Pay_ASynID", "{\"nodeName\":\"Shop\",\"funName\":\"OnAiBei\",\"waresId\":3}");
        // The second IAppPay log entry is the order. Its text after "startPay " is JSON that
        // carries the device id from the earlier config sync.
        JSONObject order = new JSONObject(ShadowLog.getLogsForTag("IAppPay").get(1).msg.substring("startPay ".length()));
        assertEquals("AIBEI_APP_ID_PLACEHOLDER", order.getString("appid"));
        assertEquals(3, order.getInt("waresid"));
        assertEquals("device-7", order.getString("appuserid"));
        assertEquals("{\"ret\":false}", GameHost.await("Shop", "OnAiBei"));
        // A single recorded message shows that the unpaid answer is sent only once.
        assertEquals(1, GameHost.messages().size());
    }
}
