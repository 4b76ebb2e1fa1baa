/*
 * Connects the Unity game to the Oppo GameCenterSDK for login and single payment. onCreate
 * initializes the SDK with the secret and stores the activity, which later calls need. Pay and
 * login events both record the Unity object and method for the reply in shared static fields, so
 * the latest request decides where any pending result goes. Login chains three asynchronous SDK
 * calls: doLogin, then token and ssoid, then user info. Only at the end does LoginHandler send
 * token, ssoid, userName and mobile to Unity. Payment success or failure is sent through
 * PayHandler with the pay event id.
 */
package com.branoza.oppo;

import android.os.Bundle;
import android.util.Log;

import com.jaldemex.bbxiaodangjia.wxapi.WXEntryActivity;
import com.branoza.Event;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Oppo 
{
    private static  final  String  AppSecret = "YOUR_APP_SECRET";
    
    /**
     * Null until onCreate runs. Login and Pay both hand it to the SDK.
     */
    private static WXEntryActivity context = null;
    private static String OPPO_PAY_ASYNID = "Oppo_Pay_ASynID";
    private static String OPPO_LOGIN_ASYNID = "OPPO_LOGIN_ASYNID";
    /**
     * Shared by login and pay, so a login request started during a payment redirects the payment
     * reply, and the reverse.
     */
    private static String NodeName = "";
    private static String FunctionName = "";
    
    public static void onCreate(Bundle savedInstanceState, WXEntryActivity context) 
    {
    	Oppo.context = context;
    	
    	GameCenterSDK.init(AppSecret,context);
    }
    
    public static boolean IsMyEvent(String eventId)
    {
    	boolean ret = false;
    	if(eventId.equals(OPPO_PAY_ASYNID) || eventId.equals(OPPO_LOGIN_ASYNID))
    	{
    		ret = true;
    	}
    	return ret;
    }
    
    public static String DispatchEvent(String eventId, JSONObject jsObj)
    {
    	if(eventId.equals(OPPO_PAY_ASYNID))
    	{
    		try
    		{
    			NodeName = jsObj.getString("nodeName");
    			FunctionName = jsObj.getString("funName");
    			int amount = jsObj.getInt("amount");
    			// str01 becomes the product description and str02 the product name.
    			String productDesc = jsObj.getString("str01");
    			String productName = jsObj.getString("str02");
    			Oppo.Pay(amount, productDesc, productName);
    		}
    		catch (JSONException e) 
			{
    			e.printStackTrace();
		    }
    	}
    	else if(eventId.equals(OPPO_LOGIN_ASYNID))
    	{
    		Oppo.Login(jsObj);
    	}
    	// The return is always empty. Results for both events arrive later through
    	// UnitySendMessage.
    	return "";
    }

    public static void Login(JSONObject jsObj)
    {
    	try
    	{
    		// If nodeName or funName is missing, doLogin is never called and nothing is sent to
    		// Unity.
    		NodeName = jsObj.getString("nodeName");
			FunctionName = jsObj.getString("funName");
	    	//1掉用登陆方法
	    	
			GameCenterSDK.getInstance().doLogin(context,new ApiCallback() {

			    @Override
			    public void onSuccess(String resultMsg) {

			        //登录成功
			    	Oppo.doGetTokenAndSsoid();
			    }

			    @Override
			    public void onFailure(String resultMsg, int resultCode) {

			        //登录失败
			    }
			});  		
    	}
    	catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    }
    
    ///2 判断登录方法返回成功后 获取ssoid和token
    public static void doGetTokenAndSsoid() 
    {

        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {

            @Override
            public void onSuccess(String resultMsg) {

                try {
                    // The result must be JSON with token and ssoid. A missing key prints the stack
                    // trace and stops the chain before user info is requested.
                    JSONObject json = new JSONObject(resultMsg);
                    String token = json.getString("token");
                    String ssoid = json.getString("ssoid");

                    doGetUserInfoByCpClient(token,ssoid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content, int resultCode) {

            }

        });
    }

    /**
     *
     * @param  token 必须 doGetTokenAndSsoid返回的token
     * @param ssoid 必须 doGetTokenAndSsoid返回的ssoid
     */

    private static void doGetUserInfoByCpClient(final String token, final  String ssoid) {

        // token and ssoid are final so this callback can pass them on to LoginHandler with the
        // user details.
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoid), new ApiCallback() {

            @Override
            public void onSuccess(String resultMsg) {
                try {
                    // Both userName and mobile are required. If either is absent, LoginHandler is
                    // not called.
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    String userName = jsonObject.getString("userName");
                    String mobile = jsonObject.getString("mobile");
                    Oppo.LoginHandler(token, ssoid, userName, mobile);
                    
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
            
        });
    }

	public static void Pay(int amount, String productDesc, String productName)
    {
    	//3进行支付调用
        PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "", amount);

        payInfo.setProductDesc(productDesc);                          //商品描述
        payInfo.setProductName(productName);          //商品名称
        payInfo.setType(3);
        payInfo.setUseCachedChannel(true);
        Log.i("Unity", "Pay: " + productDesc + "   " +  productName);
        GameCenterSDK.getInstance().doSinglePay(Oppo.context, payInfo, new SinglePayCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                Log.i("Unity", "onSuccess: " + resultMsg);
                Map<String, Object> dict = new HashMap<String, Object>();
    			dict.put("ret", true);
                PayHandler(dict);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Log.i("Unity", "onFailure: " + resultMsg);
                Map<String, Object> dict = new HashMap<String, Object>();
    			dict.put("ret", false);
                PayHandler(dict);
            }

            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean bySelectSMSPay) {
                Log.i("Unity", "onCallCarrierPay: ");
            }
        });
    }
    
    public static void PayHandler(Map<String, Object> dict)
    {

    	// Called straight from the SDK callbacks, with no post to the UI thread, unlike the
    	// IAppPay handler. The map is wrapped together with the pay event id.
    	String playInfo = Event.GenerateJson(OPPO_PAY_ASYNID, dict);
    	Log.i("Unity", "PayHandler: " + playInfo);
    	Log.i("Unity", "NodeName: " + NodeName + " FunctionName:" + FunctionName);
		UnityPlayer.UnitySendMessage(NodeName, FunctionName, playInfo);
    }

    public static void LoginHandler(String token, String ssoid, String userName,  String mobile)
    {
    	Map<String, Object> dict = new HashMap<String, Object>();
		dict.put("token", token);
		dict.put("ssoid", ssoid);
		dict.put("userName", userName);
		dict.put("mobile", mobile);
		// The login reply goes to the same shared NodeName and FunctionName as payments, tagged
		// with the login event id.
		UnityPlayer.UnitySendMessage(NodeName, FunctionName, Event.GenerateJson(OPPO_LOGIN_ASYNID, dict));
    }
}
