/*
 * Connects the Unity game to the IAppPay payment SDK. onCreate stores the activity and initializes
 * the SDK with the configured app key, so it must run before any payment. A pay event records
 * which Unity object and method should get the result, then builds a signed order for a ware id
 * and starts the payment. The SDK callback turns the result code into a ret flag and posts it on
 * the activity's UI thread to that Unity target as JSON.
 */
package com.branoza.aibei;

import android.os.Bundle;
import android.util.Log;

import com.config.AppConfig;
import com.jaldemex.bbxiaodangjia.wxapi.WXEntryActivity;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.branoza.Event;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AaiBei {

    @Deprecated
	private static final String AppId = "YOUR_APP_ID";
    @Deprecated
    private static final String PrivateKey = "YOUR_PRIVATE_KEY";
    @Deprecated
    private static final String PublicKey = "YOUR_PUBLIC_KEY";
	
    /**
     * Null until onCreate runs. Pay passes it to startPay, and the result callback uses it for
     * runOnUiThread.
     */
    private static WXEntryActivity context = null;
    private static String AIBEI_PAY_ASYNID = "AiBei_Pay_ASynID";
    /**
     * NodeName and FunctionName are the Unity target for the next result. Each pay request
     * overwrites them, so a second request made before the first result arrives sends both results
     * to the newer target.
     */
    private static String NodeName = "";
    private static String FunctionName = "";
    
    public static void onCreate(Bundle savedInstanceState, WXEntryActivity context) 
    {
    	AaiBei.context = context;
    	
    	int orientation = 0;
    	IAppPay.init(AaiBei.context, orientation, AppConfig.AIBEI_APP_KEY);
    }
    
    public static boolean IsMyEvent(String eventId)
    {
    	boolean ret = false;
    	// A null eventId throws NullPointerException here rather than returning false.
    	if(eventId.equals(AIBEI_PAY_ASYNID))
    	{
    		ret = true;
    	}
    	return ret;
    }
    
    public static String DispatchEvent(String eventId, JSONObject jsObj)
    {
    	if(eventId.equals(AIBEI_PAY_ASYNID))
    	{
    		// Keys are read in order, so a missing funName leaves the new nodeName already stored.
    		// Any missing or mistyped key skips Pay, and the caller still gets an empty string.
    		try
    		{
    			NodeName = jsObj.getString("nodeName");
    			FunctionName = jsObj.getString("funName");
    			int waresId = jsObj.getInt("waresId");
    			AaiBei.Pay(waresId);
    		}
    		catch (JSONException e) 
			{
    			e.printStackTrace();
		    }
    	}
    	// The return is always empty, because the payment outcome reaches Unity later through
    	// UnitySendMessage.
    	return "";
    }

    /**
     * Fills an order with the app key, ware id, order id, user id and private info, then gets it
     * as transdata signed with the private key from AppConfig.
     */
    private static String getTransdata(String userid, String cpprivateinfo, int waresId, String cporderid)
    {
		IAppPayOrderUtils order = new IAppPayOrderUtils();
		order.setAppid(AppConfig.AIBEI_APP_KEY);		        	
		order.setWaresid(waresId);
		order.setCporderid(cporderid);
		order.setAppuserid(userid);
		order.setCpprivateinfo(cpprivateinfo);
		
		String transdata = order.getTransdata(AppConfig.AIBEI_PRIVATE);
		return transdata;
    }
    
    public static void Pay(int waresId)
    {
    	// The device id from config is the app user id. It is empty when that setting is absent.
    	String userid = Event.GetConfigString("deviceId", "");
    	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
    	// The order id has only second resolution, so two Pay calls within the same second produce
    	// identical cporderid values.
    	String cporderid = "orderid " + sDateFormat.format(new Date());  
    	String cpprivateinfo = "cpprivateinfo " + sDateFormat.format(new Date());  
    	String param = getTransdata(userid, cpprivateinfo, waresId, cporderid);
    	Log.i("Unity", "startPay param: " + param);
    	IAppPay.startPay(AaiBei.context, param ,iPayResultCallback);
    } 
    
    public static void PayHandler(Map<String, Object> dict)
    {
    	// Sends the bare map, for example {"ret":true}, with no event id attached.
    	JSONObject jsonObj = new JSONObject(dict); 
    	String playInfo = jsonObj.toString();
    	Log.i("Unity", "PayHandler: " + playInfo);
    	Log.i("Unity", "NodeName: " + NodeName + " FunctionName:" + FunctionName);
		UnityPlayer.UnitySendMessage(NodeName, FunctionName, playInfo);
    }
    
    static IPayResultCallback iPayResultCallback = new IPayResultCallback() 
    {
		
		@Override
		public void onPayResult(int resultCode, String signValue, String resultInfo) {
			final Map<String, Object> dict = new HashMap<String, Object>();
			
			// Only code 0 counts as success. Every other code gives ret false and is logged with
			// its sign value and info.
			switch(resultCode) {
			case 0:
				dict.put("ret", true);
				break;
			default:
				dict.put("ret", false);
				Log.i("Unity", " resultCode: " + resultCode + " signValue : " + signValue + " resultInfo" + resultInfo);
				break;
			}
			
			// PayHandler runs on the activity's UI thread whatever thread the SDK reports on. The
			// map is final so the Runnable can capture it.
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					 
					PayHandler(dict);
					
					
				}
			});
			
		}
	};
}
