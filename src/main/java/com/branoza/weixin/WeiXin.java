/*
 * Bridges the WeChat open SDK and Unity. Unity passes an event ID and JSON arguments to
 * DispatchEvent, which runs login, the install check, the app-ID lookup or a mini-program launch;
 * the install check and app-ID lookup return a JSON string at once. Login results arrive later
 * through LoginResp and go to the Unity node and function named in the login request, which are
 * kept in static fields. Mini-program responses go to the fixed GameManager node. The shared api
 * is created in onCreate, so each call that uses it needs onCreate to have run first.
 */
package com.branoza.weixin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jaldemex.bbxiaodangjia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXin
{
	public static final String UNITY_NODEPATH = "GameManager/WeiXinObj";
	public static final String UNITY_FUNCTION = "EventNativeToLua";

	private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
	private static String LOGIN_ASYNID = "Login_ASynID";
	private static String NodeName = ""; // unity gameobject name
	private static String FunctionName = ""; // unity function name

	private static String ISWXAPPINSTALLED_SYNID = "IsWXAppInstalled_SynID";
	private static String GETWXAPPID_SYNID="GetWXAppID_SynID";
	private static String APP_OPEN_MINAPP_ASYNID = "APP_OPEN_MINAPP_ASYNID";

	/**
	 * Returns true only for the four event IDs handled by DispatchEvent, so a caller can test
	 * ownership before dispatching.
	 */
	public static boolean IsMyEvent( String eventID)
	{
		boolean ret = false;
		if (eventID.equals(LOGIN_ASYNID) || eventID.equals(ISWXAPPINSTALLED_SYNID) || eventID.equals(GETWXAPPID_SYNID) || eventID.equals(APP_OPEN_MINAPP_ASYNID))
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * The install check and app-ID lookup return a JSON string; login and mini-program launch
	 * return "" and answer later through a callback.
	 */
	public static String DispatchEvent(String eventID, JSONObject jsObj)
	{
		Log.i("Unity", "WeiXin DispatchEvent");
		String ret = "";
		if (eventID.equals(LOGIN_ASYNID))
		{
			// If a key is missing, the exception is logged and Login still runs; state may stay
			// empty, and the node and function keep their earlier values, which start out empty.
			String state = "";
			try {
				state = jsObj.getString("state");
				NodeName = jsObj.getString("nodeName");
				FunctionName = jsObj.getString("funName");

			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			Login(state);
		}
		else if(eventID.equals(ISWXAPPINSTALLED_SYNID))
		{
			ret = IsWXAppInstalled();
		}
		else if (eventID.equals(GETWXAPPID_SYNID))
		{
			ret = GetWXAppID();
		}
		else if (eventID.equals(APP_OPEN_MINAPP_ASYNID))
		{
			OpenWeChatMiniApp(jsObj);
		}
		return ret;
	}
	/**
	 * Serialises the response map to JSON and sends it to the node and function saved by the last
	 * login request.
	 */
	public static  void LoginHandler(Map<String, Object> dict)
	{
		JSONObject jsonObj = new JSONObject(dict);
		String strRet = jsonObj.toString();
		Log.i("Unity", "LoginHandler: " + strRet);
		Log.i("Unity", "NodeName: " + NodeName + " FunctionName:" + FunctionName);
		UnityPlayer.UnitySendMessage(NodeName, FunctionName, strRet);
	}


	private static IWXAPI api = null;
	/**
	 * Creates and registers the shared api, then hands it the activity's intent so any response
	 * carried there is dispatched with the activity as handler; a failure there is only logged.
	 */
	public static void onCreate(Bundle savedInstanceState, WXEntryActivity context)
	{
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
		try
		{
			api.handleIntent(context.getIntent(), context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.i("Unity", "WeiXin onCreate error");
		}
		Log.i("Unity", "WeiXin onCreate");
	}
	/**
	 * Throws NullPointerException if onCreate has not set api yet.
	 */
	public static void onNewIntent(Intent intent ,WXEntryActivity context)
	{
		api.handleIntent(intent, context);
	}

	/**
	 * Returns, for example, {"ret":true}.
	 */
	private static String IsWXAppInstalled()
	{
		boolean res = api.isWXAppInstalled();
		JSONObject jsonObj = new JSONObject();
		try
		{
			jsonObj.put("ret", res);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
	private static String GetWXAppID()
	{
		JSONObject jsonObj = new JSONObject();
		try
		{
			jsonObj.put("appId", APP_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
	private static void Login(String state)
	{
		Log.i("Unity", "WeiXin Login " + state);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = state;
		// The result of sendReq is only logged; the outcome of the login itself comes back through
		// LoginResp.
		boolean res = api.sendReq(req);
		Log.i("Unity", String.format("%b", res ));

	}
	/**
	 * Copies the auth response fields, including the code and the echoed state, into a map for
	 * LoginHandler.
	 */
	public static void LoginResp(final SendAuth.Resp resp)
	{
		Map<String, Object> retDict = new HashMap<String, Object>();
		retDict.put("type", resp.getType());
		retDict.put("errCode", resp.errCode);
		retDict.put("errStr", resp.errStr);
		retDict.put("code", resp.code);
		retDict.put("state", resp.state);
		LoginHandler(retDict);
	}

	//小程序
	public static void OpenWeChatMiniApp(JSONObject jsonObject)
	{
		try {
			// Both keys are required; if one is missing, the exception is caught below and nothing
			// is launched.
			String miniappid = jsonObject.getString("miniappid");
			String path = jsonObject.getString("path");

			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = miniappid; // 小程序原始id
			req.path = path;             //拉起小程序页面的可带参路径，不填默认拉起小程序首页
			// Always opens the release build of the mini-program.
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
			api.sendReq(req);
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The cast is unchecked, so only mini-program launch responses may be passed. extMsg must
	 * parse as a JSON object; otherwise the exception is logged and nothing reaches Unity.
	 */
	public static void MiniAppOpenAppResp(BaseResp resp)
	{
		WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
		String extraData = launchMiniProResp.extMsg;

		Log.i("Unity", "app-parameter:" + extraData);

		try {
			// Adds the eventid key so Unity can tell this message apart; {"a":1} gains
			// "eventid":"EVENT_NATIVE_MINI_OPEN_APP".
			JSONObject jsonObject = new JSONObject(extraData);
			jsonObject.put("eventid", "EVENT_NATIVE_MINI_OPEN_APP");
			extraData = jsonObject.toString();
			Log.i("Unity", "app-parameter eventid:" + extraData);

			UnityPlayer.UnitySendMessage(UNITY_NODEPATH, UNITY_FUNCTION, extraData);
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
